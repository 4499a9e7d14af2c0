/*
 * Collects free-text food allergy notes for a child and routes them according to how the screen
 * was opened. If the launching intent carries an "allergyList" extra, the notes go back to the
 * caller as an activity result. Otherwise a Child read from "ChildAllergyListActivityBundle" is
 * passed to the presenter. Each edit of the notes field goes to the presenter through
 * afterTextChanged. The presenter drives the view callbacks that restyle or relabel the Next
 * button, close the screen or navigate.
 */
package com.renriren.mobile.app.core.ui.child.allergyNotes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.renriren.mobile.app.core.ui.child.allergyList.AllergyListGroupItem;
import com.renriren.mobile.app.core.ui.child.everHadReaction.ChildEverHadReactionActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;

import java.util.ArrayList;

public class ChildAllergyNotesActivity extends BaseActivity implements
		ChildAllergyNotesView,View.OnClickListener,TextWatcher {

	private TextView textView_title_header;
	private TextView textView_title;
	private EditText editText_notes;
	private ImageView imageView_logo_header;
	private ImageView imageView_back_header;
	private ImageView imageView_progress_header;
	private Button button_next;
	private ChildAllergyNotesPresenter presenter;
	private ArrayList<AllergyListGroupItem> allergyList;
	private int groupPosition;
	private int childPosition;
	private String foodTitle;
	/**
	 * Set only on the path without an "allergyList" extra; on the other path it stays null and is
	 * passed to the presenter as null.
	 */
	private Child child;
	/**
	 * Read from the "isChildUpdate" extra, so it is false when the extra is absent; when true the
	 * progress icon is hidden and the flag is forwarded to the presenter on Next.
	 */
	private boolean isChildUpdate;
	/**
	 * Stays -1 unless the "allergyList" path reads "position"; that call yields 0 if the key is
	 * missing. The value is echoed back in the result so the caller can tell which row the notes
	 * belong to.
	 */
	private int position=-1;
	/**
	 * Overwritten by the "allergenNotes" extra, which may be null; the checks in init guard
	 * against that before the value is used.
	 */
	private String allergenNotes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_allergy_notes);

		textView_title = findViewById(R.id.tv_title_can);
		imageView_back_header = findViewById(R.id.img_left_header);
		imageView_progress_header = findViewById(R.id.img_right_header);
		imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
		button_next = findViewById(R.id.btn_next_can);
		editText_notes = findViewById(R.id.et_notes_can);
		// The listener is registered before init fills in saved notes, so that setText also
		// reaches afterTextChanged and the presenter sees the prefilled text.
		editText_notes.addTextChangedListener(this);
		button_next.setOnClickListener(this);
		imageView_back_header.setOnClickListener(this);

		presenter = new ChildAllergyNotesPresenterImpl(this);
		init();
	}

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);
        imageView_progress_header.setImageResource(R.drawable.cal_progress_three);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cehr_header_title));


        // The presence of "allergyList" picks the mode: the caller passed the list and expects a
        // result, rather than passing a Child inside a nested bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isChildUpdate = bundle.getBoolean("isChildUpdate");
            if (bundle.containsKey("allergyList")) {
                allergyList = (ArrayList<AllergyListGroupItem>) bundle
                        .getSerializable("allergyList");
                isChildUpdate = bundle.getBoolean("isChildUpdate");
                position = bundle.getInt("position");
                allergenNotes = bundle.getString("allergenNotes");
                String childName = bundle.getString("childName");

                // Layout strings use "user" as a placeholder for the child's name in both the
                // title and the hint.
                if (childName!= null && childName.length() > 0) {
                    textView_title.setText(textView_title.getText().toString().replace("user", childName));
                    editText_notes.setHint(editText_notes.getHint().toString().replace("user", childName));
                }

                // Saved notes may hold the literal text "null" (any case), which is treated as
                // empty.
                if ((allergenNotes != null) && (allergenNotes.length() > 0) && (!allergenNotes.equalsIgnoreCase("null"))) {
                    editText_notes.setText(allergenNotes);
                    // Puts the cursor after the prefilled text so typing appends to it.
                    editText_notes.setSelection(allergenNotes.length());
                }
                Log.e("size", allergyList.size()+"");
            }else {
                Bundle allergyListbundle = getIntent().getExtras().getBundle("ChildAllergyListActivityBundle");
                if (allergyListbundle != null) {
                    child = (Child) allergyListbundle.getSerializable("ChildAllergyList");
                    if(child!=null){
                        Log.e("ChildAllergyNotes", ";"+child.firstName);
                        textView_title.setText(textView_title.getText().toString().replace("user", child.firstName));
                        editText_notes.setHint(editText_notes.getHint().toString().replace("user", child.firstName));
                        // Only exact lowercase "null" is filtered on this path, unlike the
                        // case-insensitive check above.
                        if(!TextUtils.isEmpty(child.foodNotes) && !child.foodNotes.equals("null"))
                            editText_notes.setText(child.foodNotes);
                    }
                }
            }
        }
        // Hides the step indicator when editing an existing child rather than walking through the
        // steps.
        if(isChildUpdate){
            imageView_progress_header.setVisibility(View.GONE);
        }
    }

	@Override
	public void setStatusBarColour() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Status bar colour is white adjusted by AppConstants.FACTOR_VALUE through ColorUtils.
			window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
		}
	}

	@Override
	public void closeScreen() {
		finish();
	}

	@Override
	public void enableNext() {
		button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
		button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
		button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
	}

	@Override
	public void disableNext() {
		button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
		button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
		button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
	}

	@Override
	public void navigateToAllergyList(String foodNote) {
		Intent intent = new Intent();
		intent.putExtra("foodNote",foodNote );
		intent.putExtra("position",position);
		setResult(2, intent);
		finish();
	}
	@Override
	public void navigateToEverHadReaction(Child child) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ChildAllergyList", child);
		Intent intent = new Intent(this, ChildEverHadReactionActivity.class);
		intent.putExtra("ChildAllergyListActivityBundle", bundle);
		startActivity(intent);
	}
	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showFinish() {
		button_next.setText(getString(R.string.vpn_next_button_text));
	}

	@Override
	public void showSkip() {
		// Hard-coded label, unlike showFinish, which uses a string resource.
		button_next.setText("Skip");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_next_can:
			// Sends the current text, the mode flag and the child (possibly null); the presenter
			// chooses which navigate callback to call.
			presenter.doNextAction(editText_notes.getText().toString(),isChildUpdate,child);
			break;

		case R.id.img_left_header:
			presenter.doCloseAction();
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Fires on every edit, including the programmatic setText in init.
		presenter.doOnNotesUpdateAction(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}
}
