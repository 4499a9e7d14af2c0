package com.renriren.mobile.app.core.ui.disclaimer;

import android.content.Intent;
import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.admin.addPhoto.AdminAddPhotoActivity;
import com.renriren.mobile.app.core.ui.base.BaseActivity;

/** After the phone number: the user agrees to the disclaimer and goes on to the admin's photo. */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        findViewById(R.id.btn_agree_disclaimer).setOnClickListener(v -> {
            startActivity(new Intent(this, AdminAddPhotoActivity.class));
            finish();
        });
    }
}
