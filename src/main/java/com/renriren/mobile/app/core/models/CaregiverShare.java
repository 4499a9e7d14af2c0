package com.renriren.mobile.app.core.models;

import java.io.Serializable;

/** The caregiver to add and the invitation text sent to them by SMS. */
public class CaregiverShare implements Serializable {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String relationship;
    public String profilePicture;
    public String message;
}
