/*
 * Asked to bring a position into view while a drag nears an edge.
 */
package com.renriren.mobile.app.core.ui.child.allergyList.DragDrop;

public interface PositionListener {
    void tryToScrollInAndroid_1point5(int position);
}
