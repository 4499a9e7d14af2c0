package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

public interface ChildEpinephrineClickListener {

    /** status is the position of the tapped row. */
    void onSelect(int status);
}
