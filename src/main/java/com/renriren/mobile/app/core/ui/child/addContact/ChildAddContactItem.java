/*
 * Holds one contact row. Its name and number are fixed when it is built. The selected flag is read
 * when Next filters the picker's numbers. The relationship is written onto each picked row by the
 * relationship step. Both start unset.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import java.io.Serializable;

/** One (name, number) row of the phone's contacts. */
public class ChildAddContactItem implements Serializable {

    private String name;
    private String phoneNumber;
    private String relationship;
    private boolean selected;

    public ChildAddContactItem(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
