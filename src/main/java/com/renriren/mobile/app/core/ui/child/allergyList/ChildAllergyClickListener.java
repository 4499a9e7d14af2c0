package com.renriren.mobile.app.core.ui.child.allergyList;

import android.view.View;

/** Row actions of the allergy list, called by ChildAllergyDragNDropAdapter on its context. */
public interface ChildAllergyClickListener {
    void onSelectionClick(int position);

    void onOthersClicked();

    void onNotesClicked(int position);

    void onGotItClicked(View view);

    boolean getBubbleState();
}
