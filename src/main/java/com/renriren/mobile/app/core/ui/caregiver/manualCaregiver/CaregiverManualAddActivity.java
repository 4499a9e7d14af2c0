/*
 * Collects a caregiver's first name, last name and phone number as typed by the user and passes
 * them to the presenter. The presenter checks them and calls back to show a message, move on to
 * the relationship screen or close. The presenter needs no services, so onCreate only constructs
 * it.
 */
package com.renriren.mobile.app.core.ui.caregiver.manualCaregiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;

/** Add a caregiver by typing the name and number; goes on to the relationship as a picked contact does. */
public class CaregiverManualAddActivity extends BaseActivity implements CaregiverManualAddView, View.OnClickListener {

    private EditText editTextFirstName, editTextLastName, editTextNumber;
    private CaregiverManualAddPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caregiver_manual_add);
        editTextFirstName = findViewById(R.id.et_first_name_cgma);
        editTextLastName = findViewById(R.id.et_last_name_cgma);
        editTextNumber = findViewById(R.id.et_number_cgma);
        ImageView imageViewClose = findViewById(R.id.img_left_header);
        Button buttonNext = findViewById(R.id.btn_next_cgma);
        imageViewClose.setImageResource(R.drawable.cga_close_gray);
        imageViewClose.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        presenter = new CaregiverManualAddPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the Next button, in practice the header close image, closes the
        // screen.
        if (view.getId() == R.id.btn_next_cgma) {
            // The raw text is passed untrimmed; trimming and checks happen in the presenter.
            presenter.doNextAction(editTextFirstName.getText().toString(), editTextLastName.getText().toString(),
                    editTextNumber.getText().toString());
        } else {
            presenter.doCloseAction();
        }
    }

    @Override
    public void showMessage(String message) {
        // A short toast, which shows without blocking the form.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToAddRelationship(Caregiver caregiver) {
        Bundle bundle = new Bundle();
        // putSerializable needs Caregiver to be Serializable. These keys are the same ones
        // CareGiverAddMessageActivity reads its caregiver from.
        bundle.putSerializable("BundleCaregiver", caregiver);
        Intent intent = new Intent(this, ChildAddRelationshipActivity.class);
        intent.putExtra("CareGiverAddMessageActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
