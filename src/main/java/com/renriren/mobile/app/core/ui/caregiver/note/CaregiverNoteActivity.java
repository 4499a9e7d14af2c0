/*
 * A screen for writing a note to go with a caregiver share before it is sent. It reads a
 * CaregiverShare from the launching intent and copies each edit of the note field into the share's
 * message. It reports the text length to a presenter, which decides whether the send button looks
 * enabled. Taps on send or back also go to the presenter, which calls navigateToCaregiverSend or
 * close, and sending hands the updated share to the send screen in a bundle.
 */
package com.renriren.mobile.app.core.ui.caregiver.note;

import android.app.Activity;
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
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.caregiver.send.CareGiverSendActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;

public class CaregiverNoteActivity extends BaseActivity implements CaregiverNoteView, TextWatcher, View.OnClickListener {


    private ImageView imageView_logo_header;
    private ImageView imageView_back_header;
    private TextView textView_title_header;
    private EditText editText_note;
    private Button button_send;

    private CaregiverShare caregiverShare;
    private CaregiverNotePresenter presenter;

    /**
     * Tracks the look set by enableSend and disableSend. The button stays clickable either way,
     * and this flag is passed to the presenter on each tap.
     */
    private boolean isSendEnabled = false;
    /**
     * Set in onCreate to the most recently created instance of this screen, cleared in onDestroy.
     */
    public static Activity activityTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caregiver_note);
        // The instance is recorded before its views are bound. onDestroy clears it only if no
        // newer instance has replaced it.
        activityTag = this;
        imageView_logo_header = findViewById(R.id.img_logo_header);
        imageView_back_header = findViewById(R.id.img_left_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        editText_note = findViewById(R.id.et_note_cgn);
        button_send = findViewById(R.id.btn_send_cgn);

        // The watcher writes into caregiverShare, which init sets later in this method, before any
        // user typing can reach the field.
        editText_note.addTextChangedListener(this);
        button_send.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);

        presenter = new CaregiverNotePresenterImpl(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen is not kept reachable through the static field.
        if (activityTag == this) activityTag = null;
    }

    private void init() {
        imageView_logo_header.setVisibility(View.INVISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);

        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cgn_header_title));

        // The intent must carry extras. The inner bundle may be absent, and then caregiverShare
        // stays null.
        Bundle bundle = getIntent().getExtras().getBundle("CareGiverNoteActivityBundle");
        if (bundle != null) {
            caregiverShare = (CaregiverShare) bundle.getSerializable("BundleCaregiverNote");
            Log.e("Message", ";" + caregiverShare.message);

        }
    }

    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //Nothing to do;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each edit replaces the whole message with the field's current text, so the share holds
        // what is on screen when send is tapped.
        caregiverShare.message = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the length is passed on, and the presenter answers with enableSend or disableSend.
        presenter.doTextUpdated(editable.length());
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableSend() {
        // The enabled look is a blue background, a blue next arrow and white text; disableSend
        // swaps in the gray variants.
        button_send.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
        button_send.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
        button_send.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        isSendEnabled = true;
    }

    @Override
    public void disableSend() {
        button_send.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_send.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_send.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
        isSendEnabled = false;
    }

    @Override
    public void navigateToCaregiverSend() {
        Bundle bundle = new Bundle();
        // The same share object, including the message typed here, is packed under these keys for
        // the send screen. This screen is not finished, so it stays on the back stack.
        bundle.putSerializable("BundleCaregiverShare", caregiverShare);

        Intent intent = new Intent(this, CareGiverSendActivity.class);
        intent.putExtra("CareGiverShareActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The send button and the back image both use this activity as their listener, so they are
        // told apart by view id.
        switch (view.getId()) {
            case R.id.btn_send_cgn:
                presenter.doSendAction(isSendEnabled);
                break;
            case R.id.img_left_header:
                presenter.doBackAction();
                break;
        }
    }


}
