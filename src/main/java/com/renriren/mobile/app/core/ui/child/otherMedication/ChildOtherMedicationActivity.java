/*
 * Screen step where an optional other medication is entered for the child in set-up. The Child
 * arrives serialised inside a nested bundle; its current otherMedication fills the field and its
 * first name personalises the title. Next hands this same Child and the typed text to the
 * presenter, which stores the child and calls navigateToMedicationLocation, passing the child on
 * in the same bundle-in-intent form. Back only finishes.
 */
package com.renriren.mobile.app.core.ui.child.otherMedication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.medicationLocation.ChildMedicationLocationActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

/**
 * Asks which other medication the child takes (optional). Set-up: after the asthma step, before the
 * medication location.
 */
public class ChildOtherMedicationActivity extends BaseActivity implements ChildOtherMedicationView, View.OnClickListener {

    private EditText editText_medication;
    private Child child;
    private ChildOtherMedicationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_other_medication);

        ImageView imageView_back_header = findViewById(R.id.img_left_header);
        ImageView imageView_progress_header = findViewById(R.id.img_right_header);
        ((ImageView) findViewById(R.id.img_logo_header)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center_header)).setText(getString(R.string.cha_header_title));
        // The header's right image shows a progress step graphic.
        imageView_progress_header.setImageResource(R.drawable.cwe_progress_six);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        editText_medication = findViewById(R.id.et_medication_com);
        Button button_next = findViewById(R.id.btn_next_com);

        Bundle bundle = getIntent().getExtras();
        // The outer key names the bundle; the Child sits inside it under "ChildOtherMedication".
        if (bundle != null && bundle.containsKey("ChildOtherMedicationActivityBundle")) {
            child = (Child) bundle.getBundle("ChildOtherMedicationActivityBundle").getSerializable("ChildOtherMedication");
        }
        // Without a child, the title and the field keep their layout defaults.
        if (child != null) {
            ((TextView) findViewById(R.id.tv_title_com)).setText(getString(R.string.com_title).replace("user", child.firstName));
            // A null otherMedication shows as an empty field.
            editText_medication.setText(child.otherMedication);
        }

        imageView_back_header.setOnClickListener(this);
        button_next.setOnClickListener(this);
        presenter = new ChildOtherMedicationPresenterImpl(this);
        // Injected before any click can reach doNextAction, which saves through storage.
        presenter.inject(new StorageService(this));
    }

    @Override
    public void setStatusBarColour() {
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, hence
        // the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next_com) {
            // Passes the activity's own Child object; the presenter writes the medication into it
            // before saving.
            presenter.doNextAction(child, editText_medication.getText().toString());
        } else if (view.getId() == R.id.img_left_header) {
            presenter.doBackAction();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void navigateToMedicationLocation(Child child) {
        // Outer key "ChildMedicationLocationActivityBundle", inner key "ChildMedicationLocation";
        // this screen is not finished, so back returns here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildMedicationLocation", child);
        Intent intent = new Intent(this, ChildMedicationLocationActivity.class);
        intent.putExtra("ChildMedicationLocationActivityBundle", bundle);
        startActivity(intent);
    }
}
