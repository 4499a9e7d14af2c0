/*
 * Lets the user pick one phone contact as a caregiver, or move on to manual entry, while a
 * presenter makes the decisions. onCreate wires the views, gives the presenter the contact and
 * storage services, fires the add-caregiver event, and then asks for the contacts permission. Once
 * it is granted, the presenter loads the contacts and displayContactData fills the list. A tap on
 * a row goes through the presenter to setContactSelected, which keeps at most one row selected and
 * reports whether that row has both a name and a phone number. enableNext and disableNext keep the
 * button's look and the isNextEnabled flag in step, and that flag goes to the presenter when Next
 * is tapped.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.caregiver.manualCaregiver.CaregiverManualAddActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.ContactService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.List;

public class CaregiverAddActivity extends BaseActivity implements CaregiverAddView, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView imageView_close_header, imageView_logo_header;
    private TextView textViewSubTitle;
    private Button button_next;
    private ListView listView_contact_list;
    private LinearLayout linearLayoutManualAdd;
    /**
     * Replaced by the view model's list in displayContactData. Until then it is empty.
     */
    private List<CaregiverListItem> caregiverList = new ArrayList<>();
    private CaregiverListAdapter adapter;
    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    private int lastPosition = -1;
    private boolean isNextEnabled = false;
    private CaregiverAddPresenter presenter;
    private ContactService contactService;
    /**
     * The same value is checked in onRequestPermissionsResult to pick out this screen's permission
     * reply.
     */
    private int REQUEST_CODE = 102;
    /**
     * This is public, static and reassigned on every onCreate. It refers to the most recently
     * created instance until that instance is destroyed.
     */
    public static Activity activityTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caregiver_add);
        activityTag = this;

        imageView_close_header = findViewById(R.id.img_left_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        listView_contact_list = findViewById(R.id.lv_contacts_cga);
        button_next = findViewById(R.id.btn_next_cga);
        linearLayoutManualAdd = findViewById(R.id.ll_manual_cga);
        textViewSubTitle = findViewById(R.id.tv_st_cga);

        listView_contact_list.setOnItemClickListener(this);
        imageView_close_header.setOnClickListener(this);
        button_next.setOnClickListener(this);
        linearLayoutManualAdd.setOnClickListener(this);

        presenter = new CaregiverAddPresenterImpl(this);

        contactService = new ContactService(this);

        // Injected before init, because the presenter calls made there may use these services.
        presenter.inject(contactService, new StorageService(this));

        /* triggering the add caregiver event */
        presenter.doTriggerAddCaregiverEvent("AddCaregiver");

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen is not kept reachable through the static field.
        if (activityTag == this) activityTag = null;
    }

    /**
     * Sets up the header and triggers the permission check and child name display.
     */
    private void init() {
        imageView_logo_header.setVisibility(View.INVISIBLE);
        imageView_close_header.setVisibility(View.VISIBLE);
        imageView_close_header.setImageResource(R.drawable.cga_close_gray);

        // The contact list loads at once if permission is already held, or later from
        // onRequestPermissionsResult after the user answers.
        presenter.doContactPermissionCheck();

        presenter.doDisplayChildNameAction();
    }


    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite),
                    AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selectedPosition, long l) {
        // The row index is forwarded unchanged. setContactSelected uses it to index caregiverList.
        presenter.onContactSelect(selectedPosition);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        isNextEnabled = true;
    }

    @Override
    public void disableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
        isNextEnabled = false;
    }

    @Override
    public void setContactSelected(int newPosition) {
        String firstName = "", phoneNumber = "";
        // Trace: tapping row 2 with nothing selected marks it, and lastPosition becomes 2. Tapping
        // row 2 again clears it and resets lastPosition to -1. Tapping row 5 next clears row 2,
        // marks row 5, and lastPosition becomes 5.
        if (lastPosition == -1) { // initial Condition (no selection)
            CaregiverListItem item = caregiverList.get(newPosition);
            firstName = item.getName();
            phoneNumber = item.getPhoneNumber();
            item.setSelectStatus(R.drawable.cga_selected_blue);
            adapter.notifyDataSetChanged();
            lastPosition = newPosition;

        } else {
            // On deselection firstName and phoneNumber stay empty, so the presenter is told the
            // selection is not valid.
            if (lastPosition == newPosition) {
                caregiverList.get(newPosition).setSelectStatus(R.drawable.cga_unselected_gray);
                adapter.notifyDataSetChanged();
                lastPosition = -1;
            } else {
                caregiverList.get(lastPosition).setSelectStatus(R.drawable.cga_unselected_gray);

                CaregiverListItem item = caregiverList.get(newPosition);
                item.setSelectStatus(R.drawable.cga_selected_blue);

                adapter.notifyDataSetChanged();

                firstName = item.getName();
                phoneNumber = item.getPhoneNumber();
                lastPosition = newPosition;

            }
        }

        Log.e("Selected firstName", ": " + firstName);
        // A contact with a name but no phone number, or the reverse, counts as not valid, the same
        // as having no selection.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(phoneNumber)) {
            presenter.verifyContactStatus(true);
        } else {
            presenter.verifyContactStatus(false);
        }

    }

    @Override
    public void displayContactData(CaregiverViewModel viewModel) {
        // setContactSelected uses adapter, so this must run before any row can be selected.
        // Building the adapter over the new list lets the later notifyDataSetChanged calls redraw
        // these items.
        caregiverList = viewModel.caregivers;
        adapter = new CaregiverListAdapter(this, caregiverList);
        listView_contact_list.setAdapter(adapter);
    }

    @Override
    public void navigateToAddRelationship(Caregiver approvedCaregiverModel) {
        Bundle bundle = new Bundle();
        // The Caregiver is passed by serialization inside a nested bundle. The receiving screen
        // must read "CareGiverAddMessageActivityBundle" first and then "BundleCaregiver" from it.
        bundle.putSerializable("BundleCaregiver", approvedCaregiverModel);
        Intent i = new Intent(this, ChildAddRelationshipActivity.class);
        i.putExtra("CareGiverAddMessageActivityBundle", bundle);
        startActivity(i);
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    public void checkPermissionStatus() {
        // When permission is missing, only the request is sent here. The reply comes back
        // asynchronously to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            presenter.getContactList(); // update view on response

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);

        }
    }

    @Override
    public void navigateToCaregiverAddManual() {
        Intent i = new Intent(this, CaregiverManualAddActivity.class);
        startActivity(i);
    }

    @Override
    public void displayChildName(String childName) {
        // Every "User" in the resource string is replaced, so the heading text must hold that word
        // where the child's name goes.
        textViewSubTitle.setText(getString(R.string.cga_sub_heading).replace("User", childName));
    }


    @Override
    public void onClick(View view) {
        // Clicks from any view not listed here are ignored.
        switch (view.getId()) {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;

            case R.id.btn_next_cga:
                presenter.doNextAction(isNextEnabled);
                break;

            case R.id.ll_manual_cga:
                presenter.doManualAddAction();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Replies for other request codes are ignored, apart from the super call.
        if (requestCode == REQUEST_CODE) {

            // An empty result array, which a cancelled request gives, is treated as a denial and
            // goes to the presenter's denied path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.getContactList();
            } else {
                presenter.doOnPermissionDenied();

            }
        }

    }
}
