/*
 * The last screen of the admin's sign-up; its single button opens the child profile screen and
 * closes this one.
 */
package com.renriren.mobile.app.core.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.profile.ChildProfileActivity;

/** The end of the admin's sign-up steps; leads on to the child set-up. */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_start_welcome).setOnClickListener(v -> {
            startActivity(new Intent(this, ChildProfileActivity.class));
            // Finishing here keeps Back on the child profile screen from returning to this one.
            finish();
        });
    }
}
