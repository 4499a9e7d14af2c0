/*
 * Receives the position of a row released in the list's right quarter.
 */
package com.renriren.mobile.app.core.ui.child.allergyList.DragDrop;

public interface RemoveListener {
    void onRemove(int which);
}
