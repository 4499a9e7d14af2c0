package com.renriren.mobile.app.core.ui.caregiver.add;

/** One (name, number) row of the phone's contacts and its selection mark (a drawable id). */
public class CaregiverListItem {

    private final String name;
    private final String phoneNumber;
    private int selectStatus;

    public CaregiverListItem(String name, String phoneNumber, int selectStatus) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.selectStatus = selectStatus;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
