/*
 * Shows the invitation text for a caregiver passed in the intent and sends the user on to write a
 * note, to send it, or back. onCreate wires the header back image and the edit and send views to
 * onClick. It then builds the presenter, injects a StorageService and asks the presenter to fill
 * in the invitation. The presenter calls back through the view methods here to show the text,
 * start the next screen or finish.
 */
package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.caregiver.note.CaregiverNoteActivity;
import com.renriren.mobile.app.core.ui.caregiver.send.CareGiverSendActivity;
import com.renriren.mobile.app.services.StorageService;

/** Shows the invitation for the new caregiver; it is sent as is, or the user writes their own note. */
public class CareGiverAddMessageActivity extends BaseActivity implements CareGiverAddMessageView, View.OnClickListener {

    /**
     * Filled by displayMessage once the presenter has formatted the invitation.
     */
    private TextView textViewMessage;
    private CareGiverAddMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_giver_add_message);
        textViewMessage = findViewById(R.id.tv_message_cgam);
        ImageView imageViewBack = findViewById(R.id.img_left_header);
        imageViewBack.setImageResource(R.drawable.cgm_back_white);
        imageViewBack.setOnClickListener(this);
        findViewById(R.id.tv_edit_cgam).setOnClickListener(this);
        findViewById(R.id.btn_send_cgam).setOnClickListener(this);

        // inject must run before doPrepareMessageAction, because the presenter creates its
        // interactor there and needs it to read the child's name.
        presenter = new CareGiverAddMessagePresenterImpl(this);
        presenter.inject(new StorageService(this));
        // Both keys must match the ones the starting screen used; CaregiverManualAddActivity
        // writes these same two keys.
        Bundle bundle = getIntent().getBundleExtra("CareGiverAddMessageActivityBundle");
        Caregiver caregiver = (Caregiver) bundle.getSerializable("BundleCaregiver");
        presenter.doPrepareMessageAction(caregiver, getString(R.string.cgam_message));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any other clicked view, in practice the header back image, falls through to the back
        // action.
        if (id == R.id.tv_edit_cgam) {
            presenter.doEditMessageAction();
        } else if (id == R.id.btn_send_cgam) {
            presenter.doNextAction();
        } else {
            presenter.doBackAction();
        }
    }

    @Override
    public void displayMessage(String message) {
        textViewMessage.setText(message);
    }

    @Override
    public void navigateToCaregiverNote(CaregiverShare caregiverShare) {
        // The note and send screens each read their own pair of bundle keys, so these two methods
        // are not interchangeable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiverNote", caregiverShare);
        Intent intent = new Intent(this, CaregiverNoteActivity.class);
        intent.putExtra("CareGiverNoteActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void navigateToCaregiverSend(CaregiverShare caregiverShare) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BundleCaregiverShare", caregiverShare);
        Intent intent = new Intent(this, CareGiverSendActivity.class);
        intent.putExtra("CareGiverShareActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
