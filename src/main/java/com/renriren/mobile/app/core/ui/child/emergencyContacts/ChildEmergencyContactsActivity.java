/*
 * Lists the child's emergency contacts, lets the user add more through the add-contact or
 * manual-contact screens, then continue or save. onCreate works out from the intent's extras where
 * the child comes from and which contacts were just added, and hands both to the presenter;
 * displayContactsData renders whatever list it is given. The isChildUpdate flag is set by the
 * edit-profile path or carried back from the add screens. It relabels the button and is passed on
 * to the presenter and to each add screen.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.core.ui.child.complete.ChildCompleteActivity;
import com.renriren.mobile.app.core.ui.child.manualContact.ChildManualContactActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.List;

/**
 * The child's emergency contacts. Opened with the child (set-up or edit profile), or by the
 * relationship screen with the contact(s) just picked, in which case the child is the stored one.
 */
public class ChildEmergencyContactsActivity extends BaseActivity implements ChildEmergencyContactsView, View.OnClickListener {

    /** The latest instance; the relationship screen finishes it before opening a new one. */
    public static Activity activityTag;

    private ChildEmergencyContactsPresenter presenter;
    private ListView listViewContacts;
    private ProgressDialog progressDialog;
    private Child child;
    /**
     * True when an existing child is being edited rather than set up; it changes the button label
     * and goes with the child to the add screens and to the presenter's next action.
     */
    private boolean isChildUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_emergency_contacts);
        activityTag = this;

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        ImageView imageViewBack = findViewById(R.id.img_left_header);
        imageViewBack.setImageResource(R.drawable.cgm_back_white);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        listViewContacts = findViewById(R.id.lv_contacts_cec);
        Button buttonNext = findViewById(R.id.btn_next_cec);
        TextView textViewTitle = findViewById(R.id.tv_title_cec);
        imageViewBack.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        findViewById(R.id.tv_add_contact_cec).setOnClickListener(this);
        findViewById(R.id.tv_manual_cec).setOnClickListener(this);

        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        presenter = new ChildEmergencyContactsPresenterImpl(this);
        presenter.inject(new StorageService(this), networkService);

        // Stays empty unless the extras carry contacts just picked or typed in; it is passed to
        // the presenter in every case.
        ArrayList<ChildAddContactItem> added = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // Three sources are checked in order: a set-up bundle under
        // ChildEmergencyContactsActivityBundle, then the edit-profile bundle, which also turns on
        // update mode, and otherwise the child read from storage.
        if (extras != null && extras.containsKey("ChildEmergencyContactsActivityBundle")) {
            child = (Child) extras.getBundle("ChildEmergencyContactsActivityBundle").getSerializable("ChildEmergencyContacts");
        } else if (extras != null && extras.containsKey("ChildEditProfileActivityBundle")) {
            child = (Child) extras.getBundle("ChildEditProfileActivityBundle").getSerializable("ChildEditProfileActivity");
            isChildUpdate = true;
        } else {
            // Back from the relationship screen: one typed-in contact or the picked numbers.
            child = presenter.doReadChildData();
            if (extras != null) {
                // A missing key reads as false, so a return from set-up stays in set-up mode.
                isChildUpdate = extras.getBoolean("isChildUpdate");
                if (extras.containsKey("selectedList")) {
                    // The picked list takes precedence; the single name, number and relation
                    // extras are read only when it is absent.
                    added.addAll((ArrayList<ChildAddContactItem>) extras.getSerializable("selectedList"));
                } else if (extras.containsKey("selectedName")) {
                    // A missing name or number extra comes through getString as null.
                    ChildAddContactItem item = new ChildAddContactItem(extras.getString("selectedName"), extras.getString("selectedNumber"));
                    item.setRelationship(extras.getString("selectedRelation"));
                    added.add(item);
                }
            }
        }
        // In update mode the button reads as save instead of its layout text.
        if (isChildUpdate) {
            buttonNext.setText(R.string.cec_save);
        }
        // Every occurrence of user in the heading text is replaced by the first name; child must
        // be non-null here, whichever source supplied it.
        textViewTitle.setText(getString(R.string.cec_heading).replace("user", child.firstName));
        presenter.doAddContactsAction(child, added);
    }

    @Override
    public void setStatusBarColour() {
        // The red colour resource, adjusted by ColorUtils.getFactorColor with the shared factor,
        // tints the status bar.
        getWindow().setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorRed), AppConstants.FACTOR_VALUE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            case R.id.tv_add_contact_cec:
                presenter.doAddFromContactsAction(child);
                break;
            case R.id.tv_manual_cec:
                presenter.doManualContactAction();
                break;
            case R.id.btn_next_cec:
                // The child and the update mode both go to the presenter for the next step.
                presenter.doNextAction(child, isChildUpdate);
                break;
        }
    }

    @Override
    public void displayContactsData(List<ChildAddContactItem> contacts) {
        List<String> rows = new ArrayList<>();
        for (ChildAddContactItem item : contacts) {
            // Each row reads as name (relationship), with the phone number on a second line, e.g.
            // Ann (Aunt) followed by her number.
            rows.add(item.getName() + " (" + item.getRelationship() + ")\n" + item.getPhoneNumber());
        }
        // A new adapter replaces the old one on each call, so the rows show exactly the list
        // given.
        listViewContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void navigateToAddContact(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildAddContact", child);
        Intent intent = new Intent(this, ChildAddContactActivity.class);
        intent.putExtra("ChildAddContactActivityBundle", bundle);
        // The update flag goes as its own extra, the same isChildUpdate key that onCreate reads.
        intent.putExtra("isChildUpdate", isChildUpdate);
        startActivity(intent);
    }

    @Override
    public void navigateToManualContact() {
        // No child is sent, only the update flag; when this screen reopens without a child bundle,
        // the child is read back from storage.
        Intent intent = new Intent(this, ChildManualContactActivity.class);
        intent.putExtra("isChildUpdate", isChildUpdate);
        startActivity(intent);
    }

    @Override
    public void navigateToChildComplete(Child child) {
        // The child goes under ChildComplete in ChildCompleteActivityBundle; this screen is not
        // finished and stays beneath.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildComplete", child);
        Intent intent = new Intent(this, ChildCompleteActivity.class);
        intent.putExtra("ChildCompleteActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
