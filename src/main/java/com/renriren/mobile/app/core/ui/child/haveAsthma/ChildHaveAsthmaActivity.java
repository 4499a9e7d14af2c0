/*
 * Asks whether a child has asthma and, if so, whether the child has an inhaler, recording the
 * answers on the Child passed in the launching intent. The activity is the view half of a
 * presenter pair: clicks become numbered options for the presenter, which calls back the
 * enable/disable methods here, and those callbacks are what write the answers into the Child, the
 * two answer strings and the Next button state. Next either saves and closes in edit mode or opens
 * the other-medication screen with the same Child. init must run before the presenter replays any
 * stored answers, because it supplies child and isChildUpdate.
 */
package com.renriren.mobile.app.core.ui.child.haveAsthma;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addLocation.ChildAddLocationActivity;
import com.renriren.mobile.app.core.ui.child.medicationLocation.ChildMedicationLocationActivity;
import com.renriren.mobile.app.core.ui.child.otherMedication.ChildOtherMedicationActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

public class ChildHaveAsthmaActivity extends BaseActivity implements ChildHaveAsthmaView, View.OnClickListener {


    private ImageView imageView_back_header;
    private ImageView imageView_progress_header;
    private ImageView imageView_logo_header;

    private TextView textView_title_header;
    private TextView textView_title;
    private TextView textView_aasthma_yes;
    private TextView textView_aasthma_no;
    private TextView textView_inhaler_title;
    private TextView textView_inhaler_yes;
    private TextView textView_inhaler_no;

    private LinearLayout linearLayout_inhaler_section;

    Button button_next;

    private Child child;
    private ChildHaveAsthmaPresenter presenter;

    /**
     * Answer chosen on screen: empty until a choice is made, then "yes" or "no". The presenter's
     * Next check only tests whether it is empty, not its value.
     */
    private String haveAsthma = "";
    /**
     * Same rule for the inhaler question; it is cleared back to empty whenever the inhaler section
     * is hidden.
     */
    private String haveInhaler = "";
    /**
     * True only when init found the edit-profile bundle. It hides the progress icon and makes Next
     * save and close instead of moving forward.
     */
    boolean isChildUpdate ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_have_asthma);

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);

        textView_title = findViewById(R.id.tv_title_cha);
        textView_aasthma_yes = findViewById(R.id.tv_aasthma_yes_cha);
        textView_aasthma_no = findViewById(R.id.tv_aasthma_no_cha);
        textView_inhaler_title = findViewById(R.id.tv_second_title_cha);
        textView_inhaler_yes = findViewById(R.id.tv_inhaler_yes_cha);
        textView_inhaler_no = findViewById(R.id.tv_inhaler_no_cha);
        linearLayout_inhaler_section = findViewById(R.id.ll_second_cha);
        button_next = findViewById(R.id.btn_next_cha);

        // Runs before the listener and presenter setup because it loads child, which the replay
        // checks below read.
        init();

        textView_aasthma_yes.setOnClickListener(this);
        textView_aasthma_no.setOnClickListener(this);
        textView_inhaler_yes.setOnClickListener(this);
        textView_inhaler_no.setOnClickListener(this);
        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);

        // The presenter keeps this activity as its view; the StorageService is handed on to the
        // interactor, which saves the Child in edit mode.
        presenter = new ChildHaveAsthmaPresenterImpl(this);
        presenter.inject(new StorageService(this));

        // In edit mode the stored answers are always replayed; otherwise only when the Child
        // already holds some asthma-related data. The second branch reads child without a null
        // check, so a bundled Child is expected here.
        if(isChildUpdate){
            presenter.doDisplayDataAction(child);
        }
        else if(child.haveAsthma || child.haveInhaler || child.otherMedication.length() > 0){
            presenter.doDisplayDataAction(child);
        }
        // A Child that already has contacts, a medication location text or a picture but no asthma
        // is replayed as a "no" answer, so it shows No selected and Next enabled.
        if(child != null && (child.emergencyContactsList.length() > 0 || child.medication_location_text.length() > 0
                || child.profilePicture.length() > 0) && child.haveAsthma == false) {
            child.haveAsthma =false;
            presenter.doDisplayDataAction(child);
        }
    }

    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // White is passed through ColorUtils.getFactorColor with AppConstants.FACTOR_VALUE
            // before use. The status bar colour call exists only from Lollipop, hence the version
            // guard.
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    /**
     * Sets up the shared header for this step and loads the Child from whichever of the two intent
     * bundles is present; the edit-profile bundle also turns on isChildUpdate. If neither key is
     * present, child stays null.
     */
    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);

        imageView_progress_header.setImageResource(R.drawable.cwe_progress_six);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cha_header_title));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ChildHaveAsthmaActivityBundle")) {
            child = (Child) bundle.getBundle("ChildHaveAsthmaActivityBundle").getSerializable("ChildHaveAsthma");
            if (child != null) {
                Log.e("ChildComplete", ";" + child.firstName);
                // Every literal "user" in the title resources is replaced by the child's first
                // name.
                textView_title.setText(getString(R.string.cha_title).replace("user", child.firstName));
                textView_inhaler_title.setText(getString(R.string.cha_second_title).replace("user", child.firstName));

            }
        }
        else if (bundle != null && bundle.containsKey("ChildEditProfileActivityBundle")) {
            child = (Child) bundle.getBundle("ChildEditProfileActivityBundle").getSerializable("ChildEditProfileActivity");
            if (child != null) {
                Log.e("ChildComplete", ";" + child.firstName);
                textView_title.setText(getString(R.string.cha_title).replace("user", child.firstName));
                textView_inhaler_title.setText(getString(R.string.cha_second_title).replace("user", child.firstName));
                isChildUpdate = true;
                // INVISIBLE rather than GONE hides the progress step in edit mode but keeps its
                // place in the header layout.
                imageView_progress_header.setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * Besides styling the Yes button, records the answer on both haveAsthma and child, shows the
     * inhaler question and greys out Next until that question is answered.
     */
    @Override
    public void enableAsthmaYes() {
        textView_aasthma_yes.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorWhite));
        textView_aasthma_yes.setBackgroundResource(R.drawable.cha_yes_red);
        haveAsthma = "yes";
        child.haveAsthma = true;
        presenter.toggleInhalerSectionVisibility(true);
        presenter.toggleSubmitVisibility(false);
    }

    @Override
    public void disableAsthmaYes() {
        textView_aasthma_yes.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayText));
        textView_aasthma_yes.setBackgroundResource(R.drawable.cha_no_gray);
    }

    /**
     * Choosing No records the answer, hides the inhaler section (which also clears the inhaler
     * choice) and enables Next at once, since no second answer is needed.
     */
    @Override
    public void enableAsthmaNo() {
        textView_aasthma_no.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorWhite));
        textView_aasthma_no.setBackgroundResource(R.drawable.cha_yes_red);
        haveAsthma = "no";
        child.haveAsthma = false;
        presenter.toggleInhalerSectionVisibility(false);
        presenter.toggleSubmitVisibility(true);
    }

    @Override
    public void disableAsthmaNo() {
        textView_aasthma_no.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayText));
        textView_aasthma_no.setBackgroundResource(R.drawable.cha_no_gray);
    }

    @Override
    public void enableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorRed));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cgi_next_white, 0);
        button_next.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorWhite));
    }

    @Override
    public void disableNext() {
        button_next.setBackgroundColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayButton));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_next.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayText));
    }

    @Override
    public void closeScreen() {
        ChildHaveAsthmaActivity.this.finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(ChildHaveAsthmaActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Child, already carrying the answers set by the callbacks above, is serialized into a
     * nested bundle. This is the same two-level layout that init reads on this screen.
     */
    @Override
    public void navigateToOtherMedication(Child child) {
        Bundle basicBundles = new Bundle();
        basicBundles.putSerializable("ChildOtherMedication", child);
        Intent toMedication = new Intent(ChildHaveAsthmaActivity.this, ChildOtherMedicationActivity.class);
        toMedication.putExtra("ChildOtherMedicationActivityBundle", basicBundles);
        startActivity(toMedication);
    }

    @Override
    public void showInhalerSection() {
        linearLayout_inhaler_section.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the section's space in the layout. Option 0 falls to the presenter's default
     * case and greys both inhaler buttons. child.haveInhaler keeps its earlier value, but the
     * presenter only reads it when haveAsthma is true.
     */
    @Override
    public void hideInhalerSection() {
        linearLayout_inhaler_section.setVisibility(View.INVISIBLE);
        presenter.doInhalerUpdatedAction(0);
        haveInhaler = "";
    }

    /**
     * Records the inhaler answer on the field and on the Child and enables Next; enableInhalerNo
     * below does the same with false and "no".
     */
    @Override
    public void enableInhalerYes() {
        textView_inhaler_yes.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorWhite));
        textView_inhaler_yes.setBackgroundResource(R.drawable.cha_yes_red);
        haveInhaler = "yes";
        child.haveInhaler = true;
        presenter.toggleSubmitVisibility(true);
    }

    @Override
    public void disableInhalerYes() {
        textView_inhaler_yes.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayText));
        textView_inhaler_yes.setBackgroundResource(R.drawable.cha_no_gray);
    }

    @Override
    public void enableInhalerNo() {
        textView_inhaler_no.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorWhite));
        textView_inhaler_no.setBackgroundResource(R.drawable.cha_yes_red);
        haveInhaler = "no";
        child.haveInhaler = false;
        presenter.toggleSubmitVisibility(true);
    }

    @Override
    public void disableInhalerNo() {
        textView_inhaler_no.setTextColor(ContextCompat.getColor(ChildHaveAsthmaActivity.this, R.color.colorGrayText));
        textView_inhaler_no.setBackgroundResource(R.drawable.cha_no_gray);
    }

    /**
     * Asthma must be applied before inhaler. Example: with haveAsthma and haveInhaler both true,
     * asthma option 1 shows the section and disables Next, then inhaler option 1 enables it again;
     * in the reverse order Next would end greyed out. With asthma option 2 and inhaler -1, the
     * second call just greys both inhaler buttons again.
     */
    @Override
    public void displayUpdateData(int haveAsthmaOption, int haveInhalerOption) {
        presenter.doAsthmaUpdatedAction(haveAsthmaOption);
        presenter.doInhalerUpdatedAction(haveInhalerOption);
    }

    /**
     * Uses the same two-level extras layout to open the medication location screen.
     */
    @Override
    public void navigateToMedicationLocation(Child child) {
        Bundle basicBundles = new Bundle();
        basicBundles.putSerializable("ChildMedicationLocation", child);
        Intent toMedicationLocation = new Intent(ChildHaveAsthmaActivity.this, ChildMedicationLocationActivity.class);
        toMedicationLocation.putExtra("ChildMedicationLocationActivityBundle", basicBundles);
        startActivity(toMedicationLocation);
    }

    /**
     * Same layout again, with its own key names, for the add-location screen.
     */
    @Override
    public void navigateToAddMedicationLocation(Child child) {
        Bundle basicBundles = new Bundle();
        basicBundles.putSerializable("ChildAddMedicationLocation", child);
        Intent toAddMedicationLocation = new Intent(ChildHaveAsthmaActivity.this, ChildAddLocationActivity.class);
        toAddMedicationLocation.putExtra("ChildAddMedicationLocationActivityBundle", basicBundles);
        startActivity(toAddMedicationLocation);
    }

    @Override
    public void onClick(View view) {
        // Each Yes maps to option 1 and each No to option 2. Next passes the current answer
        // strings and the mode so the presenter can check them.
        switch (view.getId()) {
            case R.id.tv_aasthma_yes_cha:
                presenter.doAsthmaUpdatedAction(1);
                break;
            case R.id.tv_aasthma_no_cha:
                presenter.doAsthmaUpdatedAction(2);
                break;
            case R.id.tv_inhaler_yes_cha:
                presenter.doInhalerUpdatedAction(1);
                break;
            case R.id.tv_inhaler_no_cha:
                presenter.doInhalerUpdatedAction(2);
                break;
            case R.id.btn_next_cha:
                presenter.doNextAction(child, haveAsthma, haveInhaler, isChildUpdate);
                break;
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
        }
    }
}
