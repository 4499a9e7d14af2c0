/*
 * Sign-up screen that collects first name, last name, email, password, country and zip code and
 * passes them to the presenter, which answers through SignUpView with field errors, progress,
 * dialogs and navigation. onCreate builds the network-error and exit dialogs and routes all their
 * buttons and the form's clickable views to this activity's onClick. It then creates the presenter
 * and injects a NetworkService and a StorageService before init fills the country spinner and
 * links the terms text. Password visibility is kept in isShown, which a tap on the field's end
 * icon flips before the presenter calls showPassword or hidePassword. Back presses ask the
 * presenter for the exit popup instead of closing the screen, and that popup's buttons also go
 * back through the presenter.
 */
package com.renriren.mobile.app.core.ui.signUp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.TargetCountry;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.disclaimer.DisclaimerActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.privacyPolicy.PrivacyPolicyActivity;
import com.renriren.mobile.app.core.ui.termsConditions.TermsConditionsActivity;
import com.renriren.mobile.app.core.ui.verifyPhoneNumber.VerifyPhoneNumberActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class SignUpActivity extends BaseActivity implements SignUpView, View.OnClickListener, View.OnTouchListener {

    /**
     * Created non-cancelable in onCreate, so only hideProgress closes it once showProgress has
     * opened it.
     */
    private ProgressDialog progressDialog;
    private EditText editText_fname;
    private EditText editTextLname;
    private EditText editText_email;
    private EditText editText_password;
    private SignUpPresenter presenter;
    private Dialog dialogNetworkError;
    private Spinner spinnerCountryList;
    private EditText editTextZipCode;
    /**
     * Reuses the force-upgrade dialog layout; showAppExitPopup replaces its subtitle text each
     * time it opens.
     */
    private Dialog dialogAppExit;
    private TextView customTextViewOK;
    private TextView customTextViewCancel;
    private TextView customTextViewTitle;
    /**
     * Tracks whether the password is currently shown as plain text; it starts false to match the
     * field's masked default.
     */
    private boolean isShown = false;
    private TextView textView_terms_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        dialogNetworkError = new Dialog(this);
        dialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        dialogNetworkError.setCancelable(false);
        // getWindow can return null, so the background is only set when a window exists.
        if (dialogNetworkError.getWindow() != null) {
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Looked up on the dialog, not the activity, because the button lives in the dialog's
        // layout.
        CustomTextView textView_ok = dialogNetworkError.findViewById(R.id.tv_ok_ne);
        textView_ok.setOnClickListener(this);

        dialogAppExit = new Dialog(this);
        dialogAppExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAppExit.setContentView(R.layout.custom_dialog_force_upgrade);
        dialogAppExit.setCancelable(false);
        if (dialogAppExit.getWindow() != null) {
            dialogAppExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        customTextViewOK = dialogAppExit.findViewById(R.id.tv_ok_fu);
        customTextViewTitle = dialogAppExit.findViewById(R.id.tv_subtitle_fu);
        customTextViewCancel = dialogAppExit.findViewById(R.id.tv_cancel_fu);
        customTextViewOK.setOnClickListener(this);
        customTextViewCancel.setOnClickListener(this);

        editText_fname = findViewById(R.id.ed_fn_sign_up);
        editTextLname = findViewById(R.id.ed_ln_sign_up);
        editText_email = findViewById(R.id.ed_email_sign_up);
        editText_password = findViewById(R.id.ed_password_sign_up);
        textView_terms_privacy = findViewById(R.id.tv_terms_privacy_sign_up);
        spinnerCountryList = findViewById(R.id.spnr_country_list);
        editTextZipCode = findViewById(R.id.et_zipcode_su);
        // The sign-up and login views share onClick with the dialog buttons, so their ids must
        // differ from the dialog ids.
        findViewById(R.id.btn_signup_sign_up).setOnClickListener(this);
        findViewById(R.id.tv_login_sign_up).setOnClickListener(this);
        // A touch listener is used instead of a click listener because the code needs the touch
        // coordinates to tell an icon tap from a tap on the text.
        editText_password.setOnTouchListener(this);

        presenter = new SignUpPresenterImpl(this);

        NetworkService networkService = new NetworkService();
        networkService.inject(this);
        StorageService storageService = new StorageService(this);
        // The presenter gets its services before init and before the analytics event below, so
        // every later presenter call has them.
        presenter.inject(networkService, storageService);

        init();

        presenter.doTriggerAppcenterEvent("SignupScreen");
    }

    private void init() {
        // The spinner preselects United States only when that entry exists in the list; otherwise
        // it stays on its default first item.
        ArrayList<String> countries = TargetCountry.getCountries();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_layout_signup, countries);
        spinnerCountryList.setAdapter(arrayAdapter);
        if (countries.contains("United States")) {
            int countryIndex = countries.indexOf("United States");
            spinnerCountryList.setSelection(countryIndex);
        }

        // The spans use fixed character offsets into the trimmed layout text: 34 to 50 opens
        // terms, 55 to the end opens privacy. The string must be at least 55 characters long,
        // otherwise setSpan throws, and the offsets must follow any change to its wording.
        SpannableString termsSpannableString = new SpannableString(textView_terms_privacy.getText().toString().trim());
        ClickableSpan clickableSpan_terms = new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorWelcomeBlue));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                presenter.callTermsAndConditionsAction();
            }
        };

        ClickableSpan clickableSpan_privacy = new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorWelcomeBlue));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                presenter.callPrivacyPolicyAction();
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a span out of that link.
        termsSpannableString.setSpan(clickableSpan_terms, 34, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpannableString.setSpan(clickableSpan_privacy, 55, termsSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView_terms_privacy.setText(termsSpannableString);
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans.
        textView_terms_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored flash over a link when it is tapped.
        textView_terms_privacy.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from API 21, and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // flag is needed before the window applies the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void setEmailError() {
        editText_email.setError(getString( R.string.sign_up_email_error));
    }

    @Override
    public void setPasswordError() {
        editText_password.setError(getString(R.string.sign_up_password_error));
    }

    @Override
    public void setFirstNameError() {
        editText_fname.setError(getString(R.string.sign_up_fname_error));
    }

    @Override
    public void setUsernameFormatError() {
        // The format error is shown on the first-name field.
        editText_fname.setError(getString(R.string.sign_up_username_format_error));
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes sign-up from the back stack, so Back from login does not return here.
        finish();
    }

    @Override
    public void navigateToVerifyPhoneNumber() {
        Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void showMessage(String Message) {
        // The application context keeps the toast independent of this activity's lifetime.
        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPassword() {
        // The end icon is swapped to hide_password so it shows the action the next tap will take;
        // hidePassword does the reverse.
        editText_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide_password, 0);
    }

    @Override
    public void hidePassword() {
        editText_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_password, 0);
    }

    @Override
    public void navigateToTermsAndConditions() {
        Intent intent = new Intent(this, TermsConditionsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup_sign_up:
                // Every value is trimmed before validation, including the password, so leading and
                // trailing spaces are dropped from it.
                presenter.startUserSignUpProcess(editText_fname.getText().toString().trim(), editTextLname.getText().toString().trim(),
                        editText_email.getText().toString().trim(), editText_password.getText().toString().trim(),
                        spinnerCountryList.getSelectedItem().toString().trim(), editTextZipCode.getText().toString().trim());
                break;
            case R.id.tv_login_sign_up:
                presenter.callOnLoginClicked();
                break;
            case R.id.tv_ok_ne:
                presenter.doNetworkDialogCloseAction();
                break;
            // The tv_*_fu ids belong to the exit dialog and tv_ok_ne to the network dialog; all of
            // them reach this shared handler.
            case R.id.tv_cancel_fu:
                presenter.doHideAppExitPopup();
                break;
            case R.id.tv_ok_fu:
                presenter.doExitAppAction();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Toggle password visibility when the trailing drawable is tapped
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The screen X of the touch is compared with the field's right edge minus the width of
            // the end drawable, which is index 2 of the left, top, right, bottom array. For
            // example, with a right edge of 1000 and a 60-pixel icon, lifts at x 940 or more count
            // as icon taps. A right drawable must exist, and showPassword and hidePassword always
            // set one.
            if (event.getRawX() >= (editText_password.getRight() - editText_password.getCompoundDrawables()[2].getBounds().width())) {
                // On an empty field the tap is ignored and falls through to normal editing.
                if (editText_password.getText().length() > 0) {
                    if (isShown) {
                        isShown = false;
                    } else {
                        isShown = true;
                    }
                    // The presenter receives the new state and calls back showPassword or
                    // hidePassword.
                    presenter.togglePasswordVisibility(isShown);
                    // Consuming the up event keeps the EditText from also handling the icon tap as
                    // an ordinary touch.
                    return true;
                }

            }
        }
        // All other touches return false so the EditText still handles focus and cursor placement.
        return false;
    }

    @Override
    public void showNetworkErrorDialog() {
        dialogNetworkError.show();
    }

    @Override
    public void hideNetworkErrorDialog() {
        dialogNetworkError.dismiss();
    }

    @Override
    public void navigateToDisclaimer() {
        Intent intent = new Intent(this, DisclaimerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setLastNameError() {
        editTextLname.setError(getString(R.string.sign_up_fname_error));
    }

    @Override
    public void setZipCodeError() {
        editTextZipCode.setError("Zip code cannot be left empty");
    }

    @Override
    public void showAppExitPopup() {
        customTextViewTitle.setText(getString(R.string.landing_exit_app));
        // The isShowing guard keeps repeated back presses from showing the same dialog again.
        if (!dialogAppExit.isShowing()) {
            dialogAppExit.show();
        }
    }

    @Override
    public void exitApp() {
        // Exit here means finishing this activity.
        finish();
    }

    @Override
    public void hideAppExitPopup() {
        // Dismiss runs only when the dialog is showing, so either button path can call this
        // without checking first.
        if (dialogAppExit.isShowing()) {
            dialogAppExit.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; only the presenter's
        // exit path through exitApp does.
        presenter.doShowAppExitPopup();
    }
}
