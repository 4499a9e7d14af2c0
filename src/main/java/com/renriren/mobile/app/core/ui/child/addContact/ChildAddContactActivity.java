/*
 * Shows the device's contacts, lets the user tap one, then narrows the choice to every entry
 * sharing that contact's name so that single numbers can be ticked before moving on. The activity
 * acts as the view. onCreate wires the widgets, hands a ContactService to a
 * ChildAddContactPresenterImpl and asks it to start the contact permission check. The screen is
 * then updated through the ChildAddContactView callbacks, such as displayContactData,
 * setContactSelected and the enable and disable methods. Taps on the full list go to the presenter
 * by position, while taps in the narrowed list toggle selection here. The isChildUpdate flag read
 * from the launching intent is passed on to whichever screen opens next.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.manualContact.ChildManualContactActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.ContactService;

import java.util.ArrayList;
import java.util.List;

public class ChildAddContactActivity extends BaseActivity implements ChildAddContactView, View.OnClickListener, ChildAddContactClickListener {

    private ChildAddContactAdapter adapter;
    private ChildAddContactItem selectedContactItem;
    private Button button_next;
    private ImageView imageView_back_header, imageView_progress_header, imageView_logo_header,imageView_manual_contact;
    private TextView textView_title_header, textView_manual_contact,textViewSave;
    private ListView listView_contact_list,listViewSelectedContacts;
    /**
     * Request code for the READ_CONTACTS request; onRequestPermissionsResult only acts on results
     * carrying this same value.
     */
    private int REQUEST_CODE = 102;
    /**
     * Shared by the next button and the save text. enableNext and enableSave set it true, and
     * disableNext and disableSave set it false, so it holds whichever of them ran last. onClick
     * hands it to the presenter for both views.
     */
    private boolean isNextEnabled;
    public static Activity activityTag;
    private ChildAddContactPresenter presenter;
    /**
     * The same list object passed to displayContactData. Positions from onContactTapped and
     * setContactSelected index into it.
     */
    private List<ChildAddContactItem> childAddContactItemList;
    private LinearLayout linearLayoutPicker;
    private ChildSelectedContactsAdapter selectedContactsAdapter;
    /**
     * Entries shown in the narrowed picker list. It stays null until the first setContactSelected
     * call, and each later call clears and refills it in place.
     */
    private ArrayList<ChildAddContactItem> selectedList;
   private boolean isChildUpdate = false;
   private Child child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_add_contact);
        // A public static field that holds the latest instance. Each onCreate replaces it, and
        // onDestroy clears it.
        activityTag = this;
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        listView_contact_list = findViewById(R.id.lv_contacts_cac);
        button_next = findViewById(R.id.btn_next_cac);
        textView_manual_contact = findViewById(R.id.tv_manual_cac);
        imageView_manual_contact = findViewById(R.id.img_manual_cac);
        linearLayoutPicker = findViewById(R.id.ll_picker_cac);
        listViewSelectedContacts = findViewById(R.id.lv_sc_cac);
        textViewSave = findViewById(R.id.tv_save_cac);
        init();
        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        textView_manual_contact.setOnClickListener(this);
        imageView_manual_contact.setOnClickListener(this);
        textViewSave.setOnClickListener(this);
        // The presenter gets its ContactService before the permission check starts, because that
        // check can lead straight to presenter.getContactList.
        presenter = new ChildAddContactPresenterImpl(this);
        presenter.inject(new ContactService(this));
        presenter.doContactPermissionCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen is not kept reachable through the static field.
        if (activityTag == this) activityTag = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            // The colour is white passed through ColorUtils.getFactorColor with
            // AppConstants.FACTOR_VALUE.
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.GONE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.GONE);
        imageView_back_header.setImageResource(R.drawable.cga_close_gray);
        // When the activity is launched without extras, isChildUpdate keeps its false default and
        // child stays null. Bundle.getBoolean also gives false when the key is absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle bundle = extras.getBundle("ChildAddContactActivityBundle");
            isChildUpdate = getIntent().getExtras().getBoolean("isChildUpdate");
            child = (Child) bundle.getSerializable("ChildAddContact");
            if(child != null){
                Log.e("ChildAddContact",";"+child.firstName+" ; "+isChildUpdate);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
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
    public void setContactSelected(int selected) {

        // Relies on displayContactData having stored the full list first. The tapped entry's name
        // is matched against the whole list ignoring case, so for names Ann, ann and Bob with
        // selected 0, ind is [0, 1] and both entries appear in the picker. Save is greyed first,
        // and checkSaveState turns it back on if a reused entry still carries isSelected from an
        // earlier pick.
        linearLayoutPicker.setVisibility(View.VISIBLE);
        ArrayList<Integer> ind = indexOfAll(childAddContactItemList.get(selected), childAddContactItemList);
        Log.e("Size","" + ind.size());
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        } else {
            selectedList.clear();
        }
        for (int i = 0; i < ind.size(); i++) {
            ChildAddContactItem childAddContactItem = childAddContactItemList.get(ind.get(i));
            Log.e("Selected options", childAddContactItem.getPhoneNumber());
            selectedList.add(childAddContactItem);
        }
        // A fresh adapter is bound on every call, so the picker shows the refilled list.
        selectedContactsAdapter = new ChildSelectedContactsAdapter(selectedList, this, this);
        listViewSelectedContacts.setAdapter(selectedContactsAdapter);
        disableSave();
        checkSaveState();
    }

    @Override
    public void displayContactData(List<ChildAddContactItem> childAddContactItemArrayList) {
              /* Storing the contacts to <List> ArrayList collection.*/
        childAddContactItemList = childAddContactItemArrayList;
              /* Passing the context and list to the adapter to bind the contact data.*/
        adapter = new ChildAddContactAdapter(ChildAddContactActivity.this, childAddContactItemArrayList, this);
              /* Applying the Adapter to the ListView to show the data */
        listView_contact_list.setAdapter(adapter);
    }

    @Override
    public void navigateToAddRelationShip(ArrayList<ChildAddContactItem> selectedContact) {
        Intent intent = new Intent(ChildAddContactActivity.this, ChildAddRelationshipActivity.class);
        intent.putExtra("contactList", selectedContact);
        // isChildUpdate is forwarded so the relationship screen runs in the same mode as this one.
        intent.putExtra("isChildUpdate", isChildUpdate);
        startActivity(intent);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void checkPermissionStatus() {
        // If READ_CONTACTS is already granted, the contacts load at once. Otherwise loading waits
        // for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ChildAddContactActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            presenter.getContactList();
        } else {
            ActivityCompat.requestPermissions(ChildAddContactActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
        }
    }

    @Override
    public void navigateToManualContact() {
        Intent intent = new Intent(ChildAddContactActivity.this, ChildManualContactActivity.class);
        // The manual entry screen receives the same isChildUpdate flag but no chosen contacts.
        intent.putExtra("isChildUpdate", isChildUpdate);
        startActivity(intent);
    }

    @Override
    public void enableSave() {
        textViewSave.setBackgroundResource(R.drawable.cec_save_selected);
        textViewSave.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        isNextEnabled = true;
    }

    @Override
    public void disableSave() {
        textViewSave.setBackgroundResource(R.drawable.cec_save_unselected);
        textViewSave.setTextColor(ContextCompat.getColor(this,R.color.colorGrayText));
        isNextEnabled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults array, which Android delivers when the request is cancelled,
            // is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.getContactList();
            } else {
                presenter.doOnPermissionDenied();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Save and next both pass the current flag and picker list to the presenter. selectedList
        // is still null here if no contact has been tapped yet.
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            case R.id.tv_manual_cac:
            case R.id.img_manual_cac:
                presenter.doManualContactAction();
                break;
            case R.id.tv_save_cac:
            case R.id.btn_next_cac:
                presenter.doNextAction(isNextEnabled,selectedList);
                break;
        }
    }

    @Override
    public void onContactTapped(int position) {
        // position indexes childAddContactItemList, the full list; the selection itself is decided
        // by the presenter.
        presenter.onContactSelect(position);
    }

    @Override
    public void onContactSelected(int position) {
        // position here indexes selectedList, not the full list. The toggle changes the shared
        // item object, so its state carries over when setContactSelected later rebuilds the picker
        // from the same items.
        ChildAddContactItem item = selectedList.get(position);
        if(item.isSelected()){
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }

        selectedContactsAdapter.notifyDataSetChanged();
        checkSaveState();
    }

    /**
     * Save is enabled as soon as one picker entry is selected, and disabled when none is,
     * including when the list is empty. Since enableSave and disableSave also write isNextEnabled,
     * this decides what the next tap passes to the presenter.
     */
    private void checkSaveState(){
        for(int i=0 ; i< selectedList.size(); i++){
            if(selectedList.get(i).isSelected()){
                enableSave();
                return;
            }
        }
        disableSave();
    }

    /**
     * Returns every position whose name equals obj's name ignoring case, with obj's own position
     * included when obj is in list. An empty list gives an empty result, and the order follows the
     * list.
     */
    static ArrayList<Integer> indexOfAll(ChildAddContactItem obj, List<ChildAddContactItem> list) {
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++)
            if (obj.getName().equalsIgnoreCase(list.get(i).getName()))
                indexList.add(i);
        return indexList;
    }

}
