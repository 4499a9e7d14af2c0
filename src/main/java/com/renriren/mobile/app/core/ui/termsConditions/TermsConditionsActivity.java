/*
 * A static screen that inflates the terms layout and whose only action closes it.
 */
package com.renriren.mobile.app.core.ui.termsConditions;

import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;

/** Shows the terms of service; Back returns to the caller. */
public class TermsConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        // finish removes this activity, so whichever screen opened it shows again; no result is
        // sent back.
        findViewById(R.id.tv_back_terms).setOnClickListener(v -> finish());
    }
}
