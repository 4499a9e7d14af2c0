/*
 * Receives the list position of a tapped epinephrine type row.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

public interface ChildEpinephrineClickListener {

    void onSelect(int position);
}
