/*
 * Screen where the user picks one relationship from a list and moves on to the next step of a
 * child-contact, caregiver or admin flow. During creation, the extras of the incoming intent set a
 * mode (status) and a colour theme (bgColor). The presenter then supplies the relation names, and
 * they are shown as a single-choice list. Each tap updates the selection and asks the presenter to
 * restyle the Next button. Pressing Next passes the collected name, phone, relationship, status
 * and contact list to the presenter, which calls back into the navigate and enable methods here.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.caregiver.addMessage.CareGiverAddMessageActivity;
import com.renriren.mobile.app.core.ui.caregiver.addPhoto.CaregiverAddPhotoActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactActivity;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.core.ui.child.manualContact.ChildManualContactActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and also handles list taps and button clicks itself, so every user
 * event goes back through the presenter.
 */
public class ChildAddRelationshipActivity extends BaseActivity implements ChildAddRelationshipView, AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView imageView_back_header;
    private ImageView imageView_progress_header;
    private ImageView imageView_logo_header;
    private TextView textView_title_header;
    private ListView listView_relations;
    private TextView textView_heading;
    private ChildAddRelationshipPresenter presenter;
    private Button buttonNext;
    /**
     * Backing list shared with the adapter; it stays null until displayRelationsData runs, and its
     * items carry the per-row selected flag.
     */
    private List<ChildAddRelationshipItem> list;
    /**
     * Mirrors whether any row is currently selected; it is sent to the presenter both on taps and
     * on Next.
     */
    private boolean isSelected;
    private String relationship;
    private ChildAddRelationshipAdapter adapter;
    private String firstName = "";
    private String lastName = "";
    private String phoneNumber = "";
    /**
     * Mode code sent to the presenter on Next: 0 by default, 1 for admin or caregiver updates, 2
     * for child contact flows, 3 for the caregiver message flow.
     */
    private int status = 0;
    /**
     * Theme name given to the adapter and to updateSendStatus; it is "blue" in modes 1 and 3 and
     * "red" otherwise.
     */
    private String bgColor = "red";
    /**
     * Read from the extras and passed on unchanged to the emergency contacts screen.
     */
    private boolean isChildUpdate = false;

    private Child child;

    /**
     * Contacts handed over in bulk from the previous screen; it is null unless the extras carried
     * "contactList".
     */
    private ArrayList<ChildAddContactItem> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_add_relationship);
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        listView_relations = findViewById(R.id.lv_relations_car);
        textView_heading = findViewById(R.id.tv_title_car);
        buttonNext = findViewById(R.id.btn_next_car);

        // The presenter must be created and given its storage before init runs, because init may
        // already call presenter.doGetChildName.
        presenter = new ChildAddRelationshipPresenterImpl(this);
        presenter.inject(new StorageService(this));

        init();
        // Requests the relations; the presenter answers through displayRelationsData, which builds
        // the adapter using the bgColor that init has just chosen.
        presenter.getRelationData();
        listView_relations.setOnItemClickListener(this);
        imageView_back_header.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Darkens white by AppConstants.FACTOR_VALUE via ColorUtils to get the status bar
            // colour; this only applies on Lollipop and later.
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    /**
     * Styles the header as a close button only, then works out the mode from the intent extras.
     */
    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.GONE);
        imageView_back_header.setImageResource(R.drawable.cga_close_gray);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The keys are tested in this order and only the first match applies, so an intent
            // carrying several of these keys follows the earliest branch.
            if (bundle.containsKey("adminUpdate") || bundle.containsKey("caregiverUpdate")) {
                status = 1;
                bgColor = "blue";
            } else if (bundle.containsKey("CareGiverAddMessageActivityBundle")) {
                Bundle caregiverAddMessage = getIntent().getExtras().getBundle("CareGiverAddMessageActivityBundle");
                Caregiver caregiver = (Caregiver) caregiverAddMessage.getSerializable("BundleCaregiver");
                if (caregiver != null){
                    firstName = caregiver.firstName;
                    lastName = caregiver.lastName;
                    phoneNumber = caregiver.phoneNumber;
                    Log.e("Relation to : " , ";" + firstName);

                    status = 3;
                    bgColor = "blue";
                    // The child's name is fetched only when the caregiver has a non-empty first
                    // name; the presenter's answer arrives in displayChildName.
                    if (firstName != null && !TextUtils.isEmpty(firstName)) {
                        presenter.doGetChildName();
                    }
                }
            } else if (bundle.containsKey("ChildAddContactActivityBundle")) {
                Bundle childAddContact = getIntent().getExtras().getBundle("ChildAddContactActivityBundle");
                child = (Child) childAddContact.getSerializable("ChildAddContact");
                // In this branch child is only logged; status stays 0 and the theme stays red.
                if (child != null) {
                    Log.e("ChildAddContact" , ";" + child.firstName);
                }
            }
            else if (bundle.containsKey("selectedName")){
                firstName = bundle.getString("selectedName");
                phoneNumber = bundle.getString("selectedNumber");
                isChildUpdate = bundle.getBoolean("isChildUpdate");
                if(bundle.containsKey("childName")){
                    // Replaces the literal "user" in the heading layout text with the passed child
                    // name, e.g. "How is user related?" becomes "How is Ann related?".
                    textView_heading.setText(textView_heading.getText().toString().replace("user", bundle.getString("childName")));
                    Log.e("Child : " , ";" + bundle.getString("childName"));
                }

                status = 2;
                bgColor = "red";
            }
            else if(bundle.containsKey("contactList")) {
                isChildUpdate = bundle.getBoolean("isChildUpdate");
                Log.e("data", "isChildUpdate - " + isChildUpdate);
                selectedList = (ArrayList<ChildAddContactItem>) bundle.get("contactList");
                status = 2;
                bgColor = "red";
            }
        }
    }

    @Override
    public void displayRelationsData(List<String> relationsData) {
        // Wraps each relation string in an unselected item, keeping the presenter's order.
        list = new ArrayList<>(relationsData.size());
        for (int i = 0; i < relationsData.size(); i++) {
            ChildAddRelationshipItem item = new ChildAddRelationshipItem();
            item.setRelation(relationsData.get(i));
            list.add(item);
        }

        adapter = new ChildAddRelationshipAdapter(this, list, bgColor);
        listView_relations.setAdapter(adapter);
    }

    @Override
    public void navigateToEmergencyContactsScreen(String selectedName, String selectedNumber, String relation) {
        Intent intent = new Intent(ChildAddRelationshipActivity.this, ChildEmergencyContactsActivity.class);
        intent.putExtra("selectedName", selectedName);
        intent.putExtra("selectedNumber", selectedNumber);
        intent.putExtra("selectedRelation", relation);
        intent.putExtra("isChildUpdate",isChildUpdate);
        startActivity(intent);

        if (ChildEmergencyContactsActivity.activityTag != null) {
            ChildEmergencyContactsActivity.activityTag.finish();
        }

        if (ChildAddContactActivity.activityTag != null) {
            ChildAddContactActivity.activityTag.finish();
        }

        if (ChildManualContactActivity.activityTag != null) {
            ChildManualContactActivity.activityTag.finish();
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(ChildAddRelationshipActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToAdminProfileEditScreen(String relation) {
        Intent intent = new Intent();
        intent.putExtra("selectedRelation", relation);
        // Returns the relation with the fixed result code 103 and closes, so a caller that started
        // this screen for a result receives it there.
        setResult(103, intent);
        finish();
    }

    @Override
    public void navigateToCaregiverMessageScreen(Caregiver caregiver) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiver", caregiver);

        Intent intent = new Intent(this, CareGiverAddMessageActivity.class);
        // The extra key repeats the one this screen reads in init, so the message screen can
        // unpack the caregiver the same way.
        intent.putExtra("CareGiverAddMessageActivityBundle", bundle);

        startActivity(intent);

    }

    @Override
    public void displayChildName(String firstName) {
        // Uses the same "user" placeholder replacement as init; if the placeholder has already
        // been replaced, the call has no effect.
        textView_heading.setText(textView_heading.getText().toString().replace("user", firstName));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void enableBlueNext() {
        buttonNext.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
        buttonNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
        buttonNext.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void enableRedNext() {
        buttonNext.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
        buttonNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
        buttonNext.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row: a selected row becomes unselected and clears relationship, and
        // an unselected row becomes the chosen relationship.
        ChildAddRelationshipItem item = list.get(position);
        if (item.isStatus() == true) {
            item.setStatus(false);
            relationship = "";
            isSelected = false;
        } else {
            item.setStatus(true);
            relationship = item.getRelation();
            isSelected = true;
        }

        // Clears every other row so that at most one relation is ever selected. For example,
        // tapping row 2 while row 0 is selected leaves only row 2 set.
        for (int i = 0; i < list.size(); i++) {
            ChildAddRelationshipItem otherItem = list.get(i);
            if (i == position) {
                continue;
            }
            otherItem.setStatus(false);
        }
        adapter.notifyDataSetChanged();
        // Passes the new selection state and the theme to the presenter, which decides whether the
        // Next button is drawn enabled blue, enabled red or disabled.
        presenter.updateSendStatus(isSelected, bgColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_car:
                // Sends every value gathered in init plus the current selection; choosing the
                // route for the given status is left to the presenter.
                presenter.doOnRelationSelectedAction(firstName, lastName, phoneNumber, relationship, status, isSelected, selectedList);
                break;
            case R.id.img_left_header:
                // Even the close icon goes through the presenter, which can answer with
                // closeScreen.
                presenter.doBackAction();
                break;
        }
    }


    @Override
    public void disableNext() {
        // Grey background, grey arrow and grey text make the button look inactive; it stays
        // clickable, and Next still reaches the presenter with isSelected false.
        buttonNext.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        buttonNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        buttonNext.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
    }

    @Override
    public void navigateToCaregiverPhotoScreen(Caregiver caregiver) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiver", caregiver);

        Intent intent = new Intent(this, CaregiverAddPhotoActivity.class);
        // Uses the message screen's bundle key for the photo screen as well, so that screen must
        // read the caregiver under "CareGiverAddMessageActivityBundle".
        intent.putExtra("CareGiverAddMessageActivityBundle", bundle);

        startActivity(intent);
    }

    @Override
    public void navigateToEmergencyContactsScreen(ArrayList<ChildAddContactItem> selectedList) {
        Intent intent = new Intent(ChildAddRelationshipActivity.this, ChildEmergencyContactsActivity.class);
        intent.putExtra("selectedList", selectedList);
        intent.putExtra("isChildUpdate",isChildUpdate);

        if (ChildEmergencyContactsActivity.activityTag != null) {
            ChildEmergencyContactsActivity.activityTag.finish();
        }

        if (ChildAddContactActivity.activityTag != null) {
            ChildAddContactActivity.activityTag.finish();
        }

        if (ChildManualContactActivity.activityTag != null) {
            ChildManualContactActivity.activityTag.finish();
        }

        startActivity(intent);
        finish();
    }
}
