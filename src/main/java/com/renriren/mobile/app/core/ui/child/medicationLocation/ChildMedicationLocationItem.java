package com.renriren.mobile.app.core.ui.child.medicationLocation;

/** A place where the medication is kept; picture is a drawable, locationImageData an optional data-URI photo. */
public class ChildMedicationLocationItem {

    private String location;
    private int picture;
    private String locationImageData = "";

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public int getPicture() { return picture; }

    public void setPicture(int picture) { this.picture = picture; }

    public String getLocationImageData() { return locationImageData; }

    public void setLocationImageData(String locationImageData) { this.locationImageData = locationImageData; }
}
