/*
 * A static screen that inflates the privacy policy layout and whose only action closes it.
 */
package com.renriren.mobile.app.core.ui.privacyPolicy;

import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;

/** Shows the privacy text; Back returns to the caller. */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // finish removes this activity, so whichever screen opened it shows again; no result is
        // sent back.
        findViewById(R.id.tv_back_privacy).setOnClickListener(v -> finish());
    }
}
