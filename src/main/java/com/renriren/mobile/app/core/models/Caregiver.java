package com.renriren.mobile.app.core.models;

import java.io.Serializable;

/** A caregiver being added: filled screen by screen (contact, relationship, photo) and sent with its message. */
public class Caregiver implements Serializable {

    public String firstName = "";
    public String lastName = "";
    public String phoneNumber = "";
    public String relationship;
    /** A "data:image/jpeg;base64,..." picture, or null when none was chosen. */
    public String profilePicture;
}
