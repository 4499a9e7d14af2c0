/*
 * Hosts the child name form: it wires the header and the Next button, builds its presenter with a
 * StorageService, and asks the presenter for the child to edit. That Child is kept in a field and
 * handed back on each Next tap, where the presenter fills in the names, stores the child and calls
 * navigateToBirthday. The intent's "profileState" extra is read once, in onCreate.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.birthday.ChildBirthdayActivity;
import com.renriren.mobile.app.services.StorageService;

/**
 * Start of the child set-up (its profile part): takes the child's name, then the birthday step
 * follows. Opened with "profileState" from a later step, it resumes the stored child.
 */
public class ChildProfileActivity extends BaseActivity implements ChildProfileView, View.OnClickListener {

    private EditText editText_first_name, editText_last_name;
    private ChildProfilePresenter presenter;
    private Child child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_profile);

        ImageView imageView_back_header = findViewById(R.id.img_left_header);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center_header)).setText(R.string.cn_header_title);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        editText_first_name = findViewById(R.id.et_first_name_cp);
        editText_last_name = findViewById(R.id.et_last_name_cp);
        imageView_back_header.setOnClickListener(this);
        findViewById(R.id.btn_next_cp).setOnClickListener(this);

        presenter = new ChildProfilePresenterImpl(this);
        presenter.inject(new StorageService(this));
        // Without a "profileState" extra the default of -1 reaches the presenter, which then
        // starts a fresh Child instead of reading storage.
        child = presenter.doReadChildData(getIntent().getIntExtra("profileState", -1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_cp:
                // Passes the held child, so the presenter edits the same object on every tap; a
                // rejected blank first name leaves it unchanged.
                presenter.doNextAction(editText_first_name.getText().toString(), editText_last_name.getText().toString(), child);
                break;
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
        }
    }

    @Override
    public void displayChildName(String firstName, String lastName) {
        editText_first_name.setText(firstName);
        editText_last_name.setText(lastName);
    }

    @Override
    public void navigateToBirthday(Child child) {
        Bundle bundle = new Bundle();
        // The whole Child is serialized into the bundle, and the next screen has to read it back
        // under both "ChildName" and "ChildNameActivityBundle".
        bundle.putSerializable("ChildName", child);
        Intent intent = new Intent(this, ChildBirthdayActivity.class);
        intent.putExtra("ChildNameActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {
        // Only this activity finishes, and the screen that started it shows again.
        finish();
    }
}
