package com.renriren.mobile.app.core.ui.landing;

import com.renriren.mobile.app.core.models.Child;

import java.io.Serializable;
import java.util.ArrayList;

/** A child of the admin with its care network, as returned by the API. */
public class LandingChildListItem implements Serializable {

    public Child child;
    public ArrayList<LandingCaregiverListItem> caregiverList = new ArrayList<>();
}
