package com.renriren.mobile.app.core.models;

import java.io.Serializable;

/** The signed-in account holder, as returned by the API. */
public class Admin implements Serializable {

    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String phoneNumber;
    public String relationship;
    public String country;
    public String zip;
    public String profilePicture;
}
