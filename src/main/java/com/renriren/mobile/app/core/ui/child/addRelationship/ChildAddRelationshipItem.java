package com.renriren.mobile.app.core.ui.child.addRelationship;

/** One relation of the list and whether it is the selected one. */
public class ChildAddRelationshipItem {

    private String relation;
    private boolean status;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
