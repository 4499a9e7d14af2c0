/*
 * Lets the user type an allergen the list lacks. Next goes to the presenter, which toasts on blank
 * text or calls navigateToAllergyList with the trimmed text; that puts it in the result intent
 * with RESULT_OK and finishes. Back finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.renriren.mobile.app.core.ui.child.otherAllergy;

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

/** Takes an allergen that is not in the list and returns it to the allergy list as "otherAllergen". */
public class ChildOtherAllergyActivity extends BaseActivity implements ChildOtherAllergyView, View.OnClickListener {

    private EditText editText_allergen;
    private ChildOtherAllergyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_other_allergy);

        ImageView imageView_back_header = findViewById(R.id.img_left_header);
        // The header shows a white back arrow and the allergy title, with no logo or right image.
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center_header)).setText(R.string.cehr_header_title);
        editText_allergen = findViewById(R.id.et_allergen_coa);
        imageView_back_header.setOnClickListener(this);
        findViewById(R.id.btn_next_coa).setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra("ChildAllergyListActivityBundle");
        // Without the bundle or its Child, child stays null and the heading keeps its resource
        // text.
        Child child = bundle == null ? null : (Child) bundle.getSerializable("ChildAllergyList");
        // Every literal "user" in the heading string is replaced by the child's first name.
        if (child != null) {
            ((TextView) findViewById(R.id.tv_title_coa)).setText(getString(R.string.coa_heading).replace("user", child.firstName));
        }
        // The presenter gets no storage; this screen saves nothing itself.
        presenter = new ChildOtherAllergyPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_coa:
                // The untrimmed text; trimming happens in the presenter.
                presenter.doNextAction(editText_allergen.getText().toString());
                break;
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
        }
    }

    @Override
    public void navigateToAllergyList(String otherAllergen) {
        Intent intent = new Intent();
        intent.putExtra("otherAllergen", otherAllergen);
        // The result must be set before finish so that it reaches the calling screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
