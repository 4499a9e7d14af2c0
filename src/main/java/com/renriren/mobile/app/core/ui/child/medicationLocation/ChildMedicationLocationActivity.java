/*
 * Shows the places where a child's medication is kept, lets the user add or delete entries, and
 * passes the joined result on. The child arrives under one of two bundle keys, and the
 * edit-profile key switches the screen into update mode. On create, the presenter supplies the
 * starting list and the screen seeds it from the child's saved comma-separated text. Locations
 * added on a separate screen come back through onActivityResult and are merged in by the same
 * presenter call. Row callbacks from the adapter for add and delete, and the next and back
 * buttons, all route through the presenter.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addLocation.ChildAddLocationActivity;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildMedicationLocationActivity extends BaseActivity implements ChildMedicationLocationView,
        ChildMedicationLocationSelectListener, View.OnClickListener {
    private ChildMedicationLocationPresenter presenter;
    //Adapter
    private ChildMedicationLocationAdapter adapter;
    // UI
    private TextView textView_title;
    private Button button_next;
    private ListView listView_location_list;

    // header UI
    private ImageView imageView_back_header;
    private ImageView imageView_progress_header;
    private ImageView imageView_logo_header;
    private TextView textView_title_header;

    //Data Model
    private ArrayList<ChildMedicationLocationItem> locationList;
    private Child child;
    /**
     * Set only when the child came from the edit-profile bundle. It decides whether next saves and
     * closes or moves on to emergency contacts.
     */
    private boolean isChildUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_medication_location);

        // find UI by id

        // header
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        // body
        textView_title = findViewById(R.id.tv_title_cml);
        button_next = findViewById(R.id.btn_next_cml);
        listView_location_list = findViewById(R.id.lv_list_cml);

        // UI
        init();

        // attach listener
        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        presenter = new ChildMedicationLocationPresenterImpl(this);
        presenter.inject(new StorageService(this));
        presenter.getLocationData();
    }

    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);
        // UI
        // header
        imageView_progress_header.setImageResource(R.drawable.cwe_progress_six);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cha_header_title));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ChildMedicationLocationActivityBundle")) {
            // Setup flow: the child is read from the nested bundle and the progress image stays
            // visible.
            child = (Child) getIntent().getExtras().getBundle("ChildMedicationLocationActivityBundle").getSerializable("ChildMedicationLocation");
            if (child != null) {
                Log.e("ChildComplete",";"+child.firstName);
                textView_title.setText(getString(R.string.cml_heading).replace("user",child.firstName));
            }
        }else if(bundle != null && bundle.containsKey("ChildEditProfileActivityBundle")){
            // Edit-profile entry: the same screen is reused in update mode, with the progress
            // image hidden but still taking up its space (INVISIBLE, not GONE).
            child = (Child) getIntent().getExtras().getBundle("ChildEditProfileActivityBundle").getSerializable("ChildEditProfileActivity");
            if (child != null) {
                Log.e("ChildComplete",";"+child.firstName +" : "+child.medication_location_text);
                textView_title.setText(getString(R.string.cml_heading).replace("user",child.firstName));
                isChildUpdate = true;
                imageView_progress_header.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void displayLocationData(ArrayList<ChildMedicationLocationItem> list) {
        // The presenter mutates and passes back the same list object, so after the first call only
        // a refresh is needed.
        locationList = list;
        if (adapter == null) {
            adapter = new ChildMedicationLocationAdapter(this, locationList, this);
            listView_location_list.setAdapter(adapter);
            // On the first display the saved location text is merged into the list. The presenter
            // then calls back here, and because the adapter now exists, that call only refreshes
            // the list.
            if(isChildUpdate){
                presenter.doUpdateLocationData(child.medication_location_text,locationList,"");
            }else if(child.medication_location_text.length()>0){
                presenter.doUpdateLocationData(child.medication_location_text,locationList,"");
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void navigateToSetLocation(Child child) {
        // Navigate to Add Location Screen
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildAddMedicationLocation", child);
        Intent intent = new Intent(this, ChildAddLocationActivity.class);
        intent.putExtra("ChildAddMedicationLocationActivityBundle", bundle);
        // Request code 2 is the one onActivityResult checks to merge the new location.
        startActivityForResult(intent,2);
    }

    @Override
    public void navigateToEmergencyContacts(Child child) {
        // Navigate to Child Emergency Contact
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildEmergencyContacts", child);
        Intent intent = new Intent(this, ChildEmergencyContactsActivity.class);
        intent.putExtra("ChildEmergencyContactsActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void deleteLocationFromList(int position) {
        // Removes by index from the list the adapter was built with, then redraws the rows.
        locationList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteLocation(int position) {
        presenter.doDeleteLocationAction(position);
    }

    @Override
    public void addNew(int position) {
        // The position is not passed on; any add row opens the add-location screen for the current
        // child.
        presenter.doAddLocationAction(child);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_cml:
                // The list passed here holds any seeded, added or deleted items; the presenter
                // joins them into the child's location text.
                presenter.doNextAction(locationList, child, isChildUpdate);
                break;
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled and the result code is not checked. A null intent, such
        // as from a screen closed without a result, is skipped, and an empty newLocation adds
        // nothing.
        if(requestCode == 2 && data != null){
            String newLocation = data.getStringExtra("newLocation");
            String base64Data = data.getStringExtra("base64Data");
            presenter.doUpdateLocationData(newLocation,locationList,base64Data);
        }
    }
}
