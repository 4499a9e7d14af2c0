/*
 * Lets the user pick one or more epinephrine types for a child, keeps the picks as a JSON string
 * on the child, and moves on or saves. The child arrives in the intent extras, and the
 * edit-profile extra switches on update mode. The presenter supplies the list and calls back into
 * this screen. Taps and restored picks both go through `setEpinephrineTypeSelected`, which keeps
 * `AutoInjectors` and `child.epinephrineType` in step.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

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
import com.renriren.mobile.app.core.ui.child.haveAsthma.ChildHaveAsthmaActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Main class for Choose Your Epinephrine(CYE) screen
 */

public class ChildWhichEpinephrineActivity extends BaseActivity implements ChildEpinephrineClickListener, ChildWhichEpinephrineView, View.OnClickListener{

    // Declarations
    private ImageView imageView_back_header, imageView_progress_header, imageView_logo_header;
    private TextView textView_title, textView_title_header;
    private ListView listView_epinephrine_types;
    private Button button_next;
    private ChildWhichEpinephrinePresenter presenter;
    private List<ChildEpinephrineListItem> childEpinephrineList;
    private ChildWhichEpinephrineAdapter adapter;
    private Child child;
    /**
     * Holds the selected types in the order they were added and mirrors the list in
     * `child.epinephrineType`.
     */
    private ArrayList<String> AutoInjectors = new ArrayList<String>();
    private int lastPosition = -1;
    private boolean isChildUpdate;

    /**
     * Lifecycle method. Used to initialize the views.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_which_epinephrine);
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        textView_title = findViewById(R.id.tv_title_cwe);
        listView_epinephrine_types = findViewById(R.id.lv_list_cwe);
        button_next = findViewById(R.id.btn_next_cwe);
        // `init` must run before the presenter is built, so that `child` and `isChildUpdate` are
        // set before `displayEpinephrineTypeData` reads them.
        init();
        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        presenter = new ChildWhichEpinephrinePresenterImpl(this);
        // Storage is injected before any data is asked for. In update mode, `doNextAction` saves
        // through the interactor, which depends on it.
        presenter.inject(new StorageService(this));
        presenter.getEpinephrineData();
    }

    /**
     * Initializing the views
     */

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);
        imageView_progress_header.setImageResource(R.drawable.cwe_progress_six);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cwe_header_title));
        Bundle arguments = getIntent().getExtras();
        // The wizard extra is checked first, so if both keys are present the edit-profile bundle
        // is ignored and update mode stays off.
        if (arguments != null && arguments.containsKey("ChildWhichEpinephrineActivityBundle")) {
            child = (Child) getIntent().getBundleExtra("ChildWhichEpinephrineActivityBundle").getSerializable("ChildWhichEpinephrine");
            if(child != null) {
                Log.e("ChildComplete", ";" + child.firstName);
                // Every occurrence of the literal text "user" in the title resource is replaced
                // with the child's first name.
                textView_title.setText(getString(R.string.cwe_title).replace("user", child.firstName));
            }
        } else if (arguments != null && arguments.containsKey("ChildEditProfileActivityBundle")) {
            child = (Child) getIntent().getBundleExtra("ChildEditProfileActivityBundle").getSerializable("ChildEditProfileActivity");
            if(child != null) {
                Log.e("ChildComplete", ";" + child.firstName +" : " + child.epinephrineType);
                textView_title.setText(getString(R.string.cwe_title).replace("user", child.firstName));
                isChildUpdate = true;
                // INVISIBLE rather than GONE hides the wizard progress image when editing, but
                // keeps the header layout unchanged.
                imageView_progress_header.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Used to set the status bar colour
     */
    @Override
    public void setStatusBarColour() {
        int  themeBackground;
        // Status bar colouring needs API 21 or later. On older devices the default colour is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            themeBackground = ContextCompat.getColor(this, R.color.colorWhite);
            window.setStatusBarColor(ColorUtils.getFactorColor(themeBackground, AppConstants.FACTOR_VALUE));
        }
    }

    /**
     * Callback action when any of the list item is clicked
     *
     * @param position
     */

    @Override
    public void onSelect(int position) {
        presenter.doEpinephrineTypeSelectedAction(position);
    }

    /**
     * Used to display a toast message when there is a failure in the current activity
     *
     * @param message
     */

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Used to enable the next button
     */

    @Override
    public void enableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    /**
     * Used to disable the next button
     */

    @Override
    public void disableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
    }

    /**
     * Callback action when any of the epinephrine type is selected
     *
     * @param position
     */

    @Override
    public void setEpinephrineTypeSelected(int position) {
        ChildEpinephrineListItem item = childEpinephrineList.get(position);
        // The match is by type string, so a tap toggles that type in or out whichever row it came
        // from.
        if(!AutoInjectors.contains(item.getType())){
            AutoInjectors.add(item.getType());
            item.setStatus(R.drawable.cwe_selected_red);
            adapter.notifyDataSetChanged();
        }else{
            AutoInjectors.remove(item.getType());
            item.setStatus(R.drawable.cga_unselected_gray);
            adapter.notifyDataSetChanged();
        }
        // The presenter ignores the text argument and decides only by whether the list is empty.
        presenter.toggleNextVisibility("", AutoInjectors);
        // The child is rewritten after every toggle, so it always reflects the current picks. An
        // empty list stores "".
        presenter.updateEpinephrineData(AutoInjectors);
    }

    /**
     * Used to display the epinephrine type list
     *
     * @param childEpinephrineListItems
     */

    @Override
    public void displayEpinephrineTypeData(ArrayList<ChildEpinephrineListItem> childEpinephrineListItems) {
        childEpinephrineList = childEpinephrineListItems;
        adapter = new ChildWhichEpinephrineAdapter(this, childEpinephrineList, this);
        listView_epinephrine_types.setAdapter(adapter);
        if(isChildUpdate){
            // In update mode this runs even when the stored type is empty. The presenter's JSON
            // decode then fails, its exception is caught, and nothing is preselected.
            presenter.doUpdateEpinephrineSelection(child.epinephrineType, childEpinephrineListItems);
        }else{
            // In the wizard flow, restoring only happens when the child already has a stored
            // selection.
            if(child.epinephrineType != null && child.epinephrineType.length() > 0){
                presenter.doUpdateEpinephrineSelection(child.epinephrineType, childEpinephrineListItems);
            }
        }
    }

    /**
     * Used to navigate to Do You Have Asthma(DYHA) page by passing the passing(Child class)
     *
     * @param child
     */

    @Override
    public void navigateToHaveAsthma(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildHaveAsthma", child);
        Intent intent = new Intent(this, ChildHaveAsthmaActivity.class);
        intent.putExtra("ChildHaveAsthmaActivityBundle", bundle);
        startActivity(intent);
    }

    /**
     * Closing the current activity
     */

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Used to set the position of the item to be displayed
     *
     * @param position
     */

    @Override
    public void setDisplayPosition(int position) {
        // The presenter passes -1 when no list item matches a stored type, so unknown stored types
        // are skipped.
        if(position != -1){
            // Restoring reuses the tap path, which rebuilds `AutoInjectors` and re-encodes the
            // child. Stored types are visited last to first: for stored [A, B], B is toggled and
            // then A, giving `AutoInjectors` [B, A]. A type stored twice is toggled on and then
            // off again.
            presenter.doEpinephrineTypeSelectedAction(position);
        }
    }

    /**
     * Used to update the Epinephrine data
     *
     * @param injectors
     */

    @Override
    public void updateChildData(String injectors) {
        // The value is a JSON array of objects, each holding `injector_type`, or "" when nothing
        // is selected. `doNextAction` checks for that empty string.
        child.epinephrineType = injectors;
    }

    /**
     * Used to handle click events
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
            case R.id.btn_next_cwe:
                // `enableNext` and `disableNext` only restyle the button and never disable it. A
                // click with no selection still reaches the presenter, which shows a toast.
                // Otherwise it saves and closes in update mode, or opens the asthma screen in the
                // wizard while this activity stays on the back stack.
                presenter.doNextAction(child, isChildUpdate);
                break;
        }
    }

}
