/*
 * Collects a free-text description of a child's reaction and hands it to a presenter, which
 * chooses where the flow goes next. The child and an update flag arrive inside an intent bundle,
 * and the text box is prefilled from the child's saved details. Every edit is forwarded to the
 * presenter as the whole current text. The presenter answers through the view methods here, which
 * recolour or relabel the next button, close the screen, open a following screen, or hand the note
 * back to the caller as a result.
 */
package com.renriren.mobile.app.core.ui.child.letKnowWhatHappened;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

public class ChildLetKnowWhatHappenedActivity extends BaseActivity implements ChildLetKnowWhatHappenedView,
        TextWatcher,
        View.OnClickListener {

    private ChildLetKnowWhatHappenedPresenter presenter;

    // UI
    private EditText editText_description;
    private Button button_next;

    // header UI
    private ImageView imageView_back_header;
    private ImageView imageView_progress_header;
    private ImageView imageView_logo_header;
    private TextView textView_title_header;

    //Data Model
    private Child child;
    /**
     * True when an existing child is being edited; it stays false unless the outer bundle also
     * carries the isChildUpdate key.
     */
    private boolean isChildUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_let_know_what_happened);

        // find UI by id
        // header
        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        // body
        editText_description = findViewById(R.id.et_description_clkwh);
        button_next = findViewById(R.id.btn_next_clkwh);

        // attach listener
        editText_description.addTextChangedListener(this);
        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);

        // The presenter must exist before init, because the prefilled text set in init triggers
        // afterTextChanged, which calls the presenter.
        presenter = new ChildLetKnowWhatHappenedPresenterImpl(this);
        presenter.inject(new StorageService(this));

        init();
    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);
        // UI
        // header
        imageView_progress_header.setImageResource(R.drawable.cehr_progress_four);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cehr_header_title));

        Bundle bundle = getIntent().getExtras();
        // Nothing is loaded unless the outer extras contain this key; the child itself is read
        // from the nested bundle stored under the same key.
        if (bundle != null && bundle.containsKey("CEHRActivityBundle")) {
            if (bundle.containsKey("isChildUpdate")) {
                isChildUpdate = bundle.getBoolean("isChildUpdate");
            }
            child = (Child) getIntent().getExtras().getBundle("CEHRActivityBundle").getSerializable("ChildEHR");
            if (child != null) {
                Log.e("LetKnowWhatHappened",";"+child.everHadReaction);
                // Replaces every literal "user" in the hint string with the child's first name.
                editText_description.setHint(getString(R.string.clkwh_reaction_hint).replace("user",child.firstName));
            }
            // In update mode the progress image is hidden and the saved details are written even
            // if empty. Otherwise text is set only when non-empty, so the hint stays visible for a
            // blank entry.
            if(isChildUpdate){
                imageView_progress_header.setVisibility(View.GONE);
                editText_description.setText(child.reactionDetails);
            }else if(child != null && child.reactionDetails != null && child.reactionDetails.length()>0){
                editText_description.setText(child.reactionDetails);
            }
        }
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Sends the full current text, not the changed range, so the presenter always sees the
        // latest value, including the programmatic fill from init.
        presenter.doDetailsUpdatedAction(editable.toString());
    }

    @Override
    public void enableFinish() {

        // Only colours change here and in disableFinish; the button stays clickable in both
        // states, so the presenter still receives every tap.
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void disableFinish() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
    }


    @Override
    public void showMessage(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void navigateToChildComplete(Child child) {
        // Navigate to Child Complete Screen
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildComplete", child);
        Intent intent = new Intent(this, ChildCompleteActivity.class);
        intent.putExtra("ChildCompleteActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void navigateToSafeFoodOptions(Child child) {
        // Navigate to Safe Food Options Screen
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildSafeFoodOptions", child);
        Intent intent = new Intent(this, ChildSafeFoodOptionsActivity.class);
        intent.putExtra("ChildSafeFoodOptionsActivityBundle", bundle);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_clkwh:
                // The current text is read at tap time and passed along with the child and the
                // update flag, so the child's stored details are not relied on.
                presenter.doFinishAction(child, editText_description.getText().toString(), isChildUpdate);
                break;
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void navigateToChildLandingFood(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildLandingFood", child);
        Intent intent = new Intent(this, ChildLandingFoodActivity.class);
        intent.putExtra("ChildLandingFoodActivityBundle", bundle);
        startActivity(intent);
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so back cannot return into the setup screens.
        finishAffinity();
    }

    @Override
    public void navigateToEverHadReaction(Child child) {
        Intent returnIntent = new Intent();
        // Returns the child's reaction details to the launching activity under key
        // anaphylactic_note with result code 2, then closes.
        returnIntent.putExtra("anaphylactic_note",child.reactionDetails);
        setResult(2,returnIntent);
        finish();
    }

    @Override
    public void showFinish() {
        button_next.setText(R.string.cehr_all_set);
    }

    @Override
    public void showSkip() {
        // Together with showFinish, relabels the same button, so its click still goes to
        // doFinishAction whichever label is shown.
        button_next.setText("Skip");
    }
}
