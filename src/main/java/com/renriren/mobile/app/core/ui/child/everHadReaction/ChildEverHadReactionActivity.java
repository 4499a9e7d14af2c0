/*
 * Asks whether a child has ever had a reaction, records the yes or no answer on the Child it
 * receives, and leaves the flow decisions to a presenter that calls back through the view methods
 * here. The Child arrives serialized in one of two intent bundles, and only the edit-profile
 * bundle turns on update mode. In update mode the progress image is hidden and a child returned by
 * the presenter's doFetchChildProcessData can replace the incoming one. Returning from the notes
 * screen with request code 2 copies the note text into child.reactionDetails.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.SafeFoodOptions.ChildSafeFoodOptionsActivity;
import com.renriren.mobile.app.core.ui.child.complete.ChildCompleteActivity;
import com.renriren.mobile.app.core.ui.child.landingFood.ChildLandingFoodActivity;
import com.renriren.mobile.app.core.ui.child.letKnowWhatHappened.ChildLetKnowWhatHappenedActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

public class ChildEverHadReactionActivity extends BaseActivity implements ChildEverHadReactionView, View.OnClickListener {


    private TextView textView_title, textView_yes, textView_no, textView_title_header;
    private Button button_next;
    private ImageView imageView_back_header, imageView_progress_header, imageView_logo_header;
    private ChildEverHadReactionPresenter presenter;
    /**
     * Holds "Yes" or "No", set by enableYes or enableNo, and stays null until one of them runs;
     * Next passes it to the presenter unchanged.
     */
    private String everHadReaction;
    /**
     * Stays null if neither intent bundle is present; enableYes, enableNo and onActivityResult
     * write to it directly, so they rely on it having been set.
     */
    private Child child;
    /**
     * Set to true only when the edit-profile bundle carried a non-null Child.
     */
    private boolean isChildUpdate = false;

    public ChildEverHadReactionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_ever_had_reaction);

        textView_title = findViewById(R.id.tv_title_cehr);
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);

        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_yes = findViewById(R.id.tv_yes_cehr);
        textView_no = findViewById(R.id.tv_no_cehr);
        textView_title_header = findViewById(R.id.tv_center_header);
        button_next = findViewById(R.id.btn_next_cehr);

        textView_yes.setOnClickListener(this);
        textView_no.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);
        button_next.setOnClickListener(this);

        // The storage service is injected before init runs, and init is the first code here that
        // calls presenter methods.
        presenter = new ChildEverHadReactionPresenterImpl(this);
        presenter.inject(new StorageService(this));

        init();

    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);

        imageView_progress_header.setImageResource(R.drawable.cehr_progress_four);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cehr_header_title));

        // The allergy-list bundle is checked first, so if both keys are present that bundle wins
        // and isChildUpdate stays false.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ChildAllergyListActivityBundle")) {
            Bundle bundle = getIntent().getExtras().getBundle("ChildAllergyListActivityBundle");

            child = (Child) bundle.getSerializable("ChildAllergyList");
            if (child != null) {
                Log.e("ChildEverHadReaction", ";" + child.firstName);
                // String.replace swaps every occurrence of "user" in the heading for the first
                // name, not just the first one.
                textView_title.setText(getString(R.string.cehr_heading).replace("user", child.firstName));

            }
        }
        else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ChildEditProfileActivityBundle")) {

            Bundle bundle = getIntent().getExtras().getBundle("ChildEditProfileActivityBundle");

            child = (Child) bundle.getSerializable("ChildEditProfileActivity");
            if (child != null) {
                Log.e("ChildEverHadReaction", ";" + child.firstName);
                textView_title.setText(getString(R.string.cehr_heading).replace("user", child.firstName));
                isChildUpdate = true;
            }
        }

        // The incoming child goes to the presenter first; if doFetchChildProcessData returns
        // non-null, that object replaces child and is passed again, so any stored data wins over
        // the intent copy.
        if (isChildUpdate){
            imageView_progress_header.setVisibility(View.GONE);
            presenter.doChildUpdateAction(child);
            if (presenter.doFetchChildProcessData() != null){
                child = presenter.doFetchChildProcessData();
                presenter.doChildUpdateAction(child);
            }
        }else {
            // On the new-profile path the child goes to the presenter only when a reaction is
            // already on record, for example everHadReaction true or non-empty reactionDetails;
            // false with "" skips the call.
            if (child != null && (child.everHadReaction || (child.reactionDetails != null && child.reactionDetails.length() > 0)))
                presenter.doChildUpdateAction(child);
        }

        // A profile that already has later steps filled in but no reaction recorded is shown as "No"
        if (child != null && (child.snacks.length() > 0 || child.cooking_in.length() > 0 || child.going_out.length() > 0
                || child.epinephrineType.length() > 0 || child.emergencyContactsList.length() > 0 || child.medication_location_text.length() > 0 || child.profilePicture.length() > 0)
                && !child.everHadReaction) {
            // This branch runs only when everHadReaction is already false, so the assignment keeps
            // that value, and the child then goes to the presenter, possibly after an earlier call
            // above. The condition calls length() on seven fields, so each of them must be
            // non-null whenever child is.
            child.everHadReaction = false;
            presenter.doChildUpdateAction(child);
        }

    }

    @Override
    public void setStatusBarColour() {
        // The status bar colour is set only on API 21 and later; older versions keep the theme
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ChildEverHadReactionActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWhite), AppConstants.FACTOR_VALUE));

        }

    }

    @Override
    public void onClick(View view) {
        // Yes sends code 1 and No sends code 2 to doReactionUpdatedAction, the same codes that
        // displayChildUpdateData forwards when restoring an answer.
        switch (view.getId()) {
            case R.id.btn_next_cehr:
                // The answer may still be null if neither option was tapped; the presenter
                // receives it with the child and the update flag.
                presenter.doNextAction(everHadReaction, child, isChildUpdate);
                break;
            case R.id.img_left_header:
                presenter.doBackAction(isChildUpdate, child);
                break;
            case R.id.tv_yes_cehr:
                presenter.doReactionUpdatedAction(1);
                break;
            case R.id.tv_no_cehr:
                presenter.doReactionUpdatedAction(2);
                break;
        }
    }

    @Override
    public void enableYes() {
        // Highlights Yes and records the choice twice, as the string sent with Next and as the
        // flag on the child, so a later save of the child carries it.
        textView_yes.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWhite));
        textView_yes.setBackgroundResource(R.drawable.cehr_yes_blue);
        everHadReaction = "Yes";
        child.everHadReaction = true;
    }

    @Override
    public void disableYes() {
        textView_yes.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorGrayText));
        textView_yes.setBackgroundResource(R.drawable.cehr_yes_gray);
    }

    @Override
    public void enableNo() {
        // The highlighted No uses the same blue background as the highlighted Yes, while the grey
        // states use separate drawables.
        textView_no.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWhite));
        textView_no.setBackgroundResource(R.drawable.cehr_yes_blue);
        everHadReaction = "No";
        child.everHadReaction = false;
    }

    @Override
    public void disableNo() {
        textView_no.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorGrayText));
        textView_no.setBackgroundResource(R.drawable.cehr_no_gray);
    }

    @Override
    public void enableNext() {
        // The label is the only text here given as a literal rather than a string resource.
        button_next.setText("Next");
        button_next.setBackgroundColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWelcomeBlue));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
        button_next.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWhite));

    }

    @Override
    public void enableFinish() {
        button_next.setText(getString(R.string.cehr_all_set));
        // Removes the trailing arrow, so the finish state shows text only, in the same colours as
        // Next.
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        button_next.setBackgroundColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWelcomeBlue));
        button_next.setTextColor(ContextCompat.getColor(ChildEverHadReactionActivity.this, R.color.colorWhite));

    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(ChildEverHadReactionActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLetKnowWhatHappened(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildEHR", child);
        Intent intent = new Intent(ChildEverHadReactionActivity.this, ChildLetKnowWhatHappenedActivity.class);
        intent.putExtra("CEHRActivityBundle", bundle);
        startActivity(intent);

    }

    @Override
    public void navigateToChildComplete(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildComplete", child);
        Intent intent = new Intent(ChildEverHadReactionActivity.this, ChildCompleteActivity.class);
        intent.putExtra("ChildCompleteActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void navigateToSafeFoodOptions(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildSafeFoodOptions", child);
        Intent intent = new Intent(ChildEverHadReactionActivity.this, ChildSafeFoodOptionsActivity.class);
        intent.putExtra("ChildSafeFoodOptionsActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void navigateToChildLandingFood(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildLandingFood", child);
        Intent intent = new Intent(ChildEverHadReactionActivity.this, ChildLandingFoodActivity.class);
        intent.putExtra("ChildLandingFoodActivityBundle", bundle);
        startActivity(intent);
        // finishAffinity closes this activity and the ones below it in the task, so Back from the
        // landing screen does not return into this flow.
        finishAffinity();
    }

    @Override
    public void displayChildUpdateData(Child child, int value) {
        // The child argument is ignored; the value goes back through doReactionUpdatedAction, so a
        // restored answer takes the same path as a tap on Yes or No.
        presenter.doReactionUpdatedAction(value);

    }

    @Override
    public void navigateToLetKnowWhatHappenedWithResult(Child child, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildEHR", child);
        Intent intent = new Intent(ChildEverHadReactionActivity.this, ChildLetKnowWhatHappenedActivity.class);
        intent.putExtra("CEHRActivityBundle", bundle);
        intent.putExtra("isChildUpdate", value);
        // Request code 2 must match the check in onActivityResult, which reads the note returned
        // from this screen.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so any return with an extras bundle
        // overwrites reactionDetails, with null if "anaphylactic_note" is absent.
        if (requestCode == 2) {
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle!= null){
                    Log.e("Notes", data.getExtras().getString("anaphylactic_note"));
                    child.reactionDetails = bundle.getString("anaphylactic_note");
                }
            }
        }
    }
}
