/*
 * Holds one caregiver's id, display data, last-seen value and priority flag, and is Serializable
 * so it can travel inside an Intent extra with its child's list.
 */
package com.renriren.mobile.app.core.ui.landing;

import java.io.Serializable;

/** One caregiver of a child's care network, as returned by the API. */
public class LandingCaregiverListItem implements Serializable {

    private String caregiverID;
    private String name;
    private String phoneNumber;
    private String relationship;
    private String profilePicture;
    private String last_seen;
    private boolean priority;

    public String getCaregiverID() {
        return caregiverID;
    }

    /** "First Last" */
    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public boolean isPriority() {
        return priority;
    }

    /**
     * This is the only setter, so the other fields are set only when the object is built from the
     * server's data, as getCareNetworkData does.
     */
    public void setPriority(boolean priority) {
        this.priority = priority;
    }
}
