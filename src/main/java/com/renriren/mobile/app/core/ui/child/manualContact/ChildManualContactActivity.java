/*
 * Collects an emergency contact's name and number by hand and passes them on to the relationship
 * step. Clicks go to the presenter, which validates the text, looks up the stored child's first
 * name through its interactor and calls back navigateToAddRelationship, closeScreen or
 * showMessage. The isChildUpdate flag from the starting intent is only carried forward to the next
 * screen. The presenter must receive its StorageService before any Next click, which is why
 * onCreate injects it straight after building it.
 */
package com.renriren.mobile.app.core.ui.child.manualContact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

/** An emergency contact typed in by hand; its relationship is chosen on the next screen. */
public class ChildManualContactActivity extends BaseActivity implements ChildManualContactView, View.OnClickListener {

    /** The latest instance; the relationship screen finishes it. */
    public static Activity activityTag;

    private ChildManualContactPresenter presenter;
    private EditText editTextName, editTextNumber;
    private boolean isChildUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_manual_contact);
        // Static, so it holds the most recent instance across screens; each onCreate overwrites
        // it.
        activityTag = this;
        // Defaults to false when the starting intent has no such extra.
        isChildUpdate = getIntent().getBooleanExtra("isChildUpdate", false);

        ImageView imageViewBack = findViewById(R.id.img_left_header);
        // The header's left image becomes a close icon, and the logo and right image are hidden.
        imageViewBack.setImageResource(R.drawable.cga_close_gray);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        editTextName = findViewById(R.id.et_name_cmc);
        editTextNumber = findViewById(R.id.et_number_cmc);
        imageViewBack.setOnClickListener(this);
        findViewById(R.id.btn_next_cmc).setOnClickListener(this);

        presenter = new ChildManualContactPresenterImpl(this);
        presenter.inject(new StorageService(this));
    }

    @Override
    public void setStatusBarColour() {
        getWindow().setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            case R.id.btn_next_cmc:
                // Raw, untrimmed text; trimming and the blank checks happen in the presenter.
                presenter.doNextAction(editTextName.getText().toString(), editTextNumber.getText().toString());
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToAddRelationship(String name, String number, String childName) {
        Intent intent = new Intent(this, ChildAddRelationshipActivity.class);
        intent.putExtra("selectedName", name);
        intent.putExtra("selectedNumber", number);
        intent.putExtra("isChildUpdate", isChildUpdate);
        // The childName extra is left out entirely when no child name is stored.
        if (childName != null) {
            intent.putExtra("childName", childName);
        }
        // This screen is not finished here, so it stays below the relationship screen.
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
