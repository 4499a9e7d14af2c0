/*
 * Lets the user pick a child's birthday as one step of a child setup flow. The Child arrives
 * inside the "ChildNameActivityBundle" extra, and an existing birth date is routed through the
 * presenter. A date picked in the dialog is formatted and sent to the presenter, which calls back
 * updateBirthday to show it and store it on the Child. Next hands the Child to the presenter,
 * which can open the allergy list screen with it.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChildBirthdayActivity extends BaseActivity implements
	ChildBirthdayView, View.OnClickListener {

    private TextView textView_title_header;
	private TextView textView_title;
	private TextView textView_birthday;
	private Button button_next;
	private ImageView imageView_logo_header;
	private ImageView imageView_back_header;
	private ImageView imageView_progress_header;
	private ChildBirthdayPresenter presenter;
	/**
	 * Mutated by updateBirthday and forwarded on Next; updateBirthday writes to it directly, so it
	 * must be non-null by then.
	 */
	private Child child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_birthday);

		textView_title = findViewById(R.id.tv_title_cb);
		textView_birthday = findViewById(R.id.tv_birthday_cb);
		button_next = findViewById(R.id.btn_next_cb);
		imageView_back_header = findViewById(R.id.img_left_header);
		imageView_progress_header = findViewById(R.id.img_right_header);
		imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);

		textView_birthday.setOnClickListener(this);
		imageView_back_header.setOnClickListener(this);
		button_next.setOnClickListener(this);

		presenter = new ChildBirthdayPresenterImpl(this);
		// The presenter gets its storage before init runs, since init may already call
		// doSetBirthday.
		presenter.inject(new StorageService(this));
		init();
	}

	private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);
        imageView_progress_header.setImageResource(R.drawable.cb_progress_two);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cn_header_title));

		// The Child is nested in a bundle under "ChildNameActivityBundle" rather than stored as a
		// top-level extra.
		Bundle bundle = getIntent().getExtras().getBundle("ChildNameActivityBundle");
		if (bundle != null) {
			child = (Child) bundle.getSerializable("ChildName");
			if(child!=null) {
				Log.e("Message", ";"+child.firstName+" : "+child.birthDate);
				textView_title.setText("When is\n"+child.firstName+"'s birthday?");
				// A prefilled date takes the same presenter path as a picked one, so the text
				// view, child.birthDate and the submit state update alike.
				if(!TextUtils.isEmpty(child.birthDate))
					presenter.doSetBirthday(child.birthDate);
			}
        }
	}

	@Override
	public void setStatusBarColour() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_birthday_cb:
			presenter.doCalendarClickedAction();
			break;

		case R.id.btn_next_cb:
			presenter.doNextAction(child);
			break;

		case R.id.img_left_header:
			presenter.doCloseAction();
			break;
		default:
			break;
		}
	}

	@Override
	public void showCalendar() {
		// The picker opens on today's date.
		Calendar mcurrentDate = Calendar.getInstance();
		// MM/dd/yyyy with zero padding; for example, year Y, month index 2, day 5 gives "03/05/Y".
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
				Calendar selecteddate = Calendar.getInstance();
				// Calendar months are zero-based like the picker's, so selectedmonth passes
				// through unchanged.
				selecteddate.set(selectedyear, selectedmonth, selectedday);
				presenter.doSetBirthday(dateFormatter.format(selecteddate.getTime()));
			}
		}, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
				mcurrentDate.get(Calendar.DAY_OF_MONTH));
		// Caps the picker at the current time so no future birthday can be chosen.
		mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
		mDatePicker.show();
	}

	@Override
	public void updateBirthday(String birthday) {
		textView_birthday.setText(birthday);
		// Stores the date on the Child so it travels to the next screen.
		child.birthDate = birthday;
		// Asks the presenter to switch the button to its enabled look once a date exists.
		presenter.toggleSubmitVisibility(true);
	}

	@Override
	public void enableSubmit() {
		button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
		button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
		button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
	}

	@Override
	public void disableSubmit() {
		button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
		button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
		button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
	}

	@Override
	public void closeScreen() {
		finish();
	}

	@Override
	public void navigateToFoodAllergies(Child child) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ChildBirthday", child);
		Intent intent = new Intent(this, ChildAllergyListActivity.class);
		intent.putExtra("ChildBirthdayActivityBundle", bundle);
		startActivity(intent);
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
    
}
