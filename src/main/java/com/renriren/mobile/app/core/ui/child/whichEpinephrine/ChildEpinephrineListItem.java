package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

/** One epinephrine type row; status is the drawable of its check mark. */
public class ChildEpinephrineListItem {

    private final String type;
    private int status;

    public ChildEpinephrineListItem(String type, int status) {
        this.type = type;
        this.status = status;
    }

    public String getType() { return type; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }
}
