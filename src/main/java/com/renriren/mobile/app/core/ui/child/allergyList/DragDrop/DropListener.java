/*
 * Receives a finished drag: the row's old position and its target.
 */
package com.renriren.mobile.app.core.ui.child.allergyList.DragDrop;

public interface DropListener {
    void onDrop(int from, int to);
}
