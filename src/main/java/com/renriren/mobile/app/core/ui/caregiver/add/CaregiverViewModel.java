package com.renriren.mobile.app.core.ui.caregiver.add;

import java.util.List;

/** The contacts shown on the add-caregiver screen. */
public class CaregiverViewModel {

    public List<CaregiverListItem> caregivers;

    public CaregiverViewModel(List<CaregiverListItem> caregivers) {
        this.caregivers = caregivers;
    }
}
