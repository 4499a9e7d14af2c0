/*
 * Collects a child's safe food choices in three categories, snacks, cooking in and going out, as a
 * step in the child setup flow. It reads a Child from the intent, builds the title from the
 * child's first name, and asks the presenter to refill the categories when any already has data.
 * Each category opens its editor activity with the current list under request code 2.
 * onActivityResult uses the "dataResult" extra to decide which presenter update method receives
 * the returned list. The set*Data callbacks store a list and write its comma-joined summary into
 * the label. Next passes the three label texts and the Child to the presenter, which either
 * reports incomplete data or moves on to the emergency plan screen.
 */
package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.addSnacks.ChildAddSnacksActivity;
import com.renriren.mobile.app.core.ui.child.cookingIn.ChildCookingInActivity;
import com.renriren.mobile.app.core.ui.child.goingOut.ChildGoingOutActivity;
import com.renriren.mobile.app.core.ui.child.landingEmergencyPlan.ChildLandingEmergencyActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/**
 * View for ChildSafeFoodOptionsPresenter. Both the image and the text of each category open the
 * same editor.
 */
public class ChildSafeFoodOptionsActivity extends BaseActivity implements ChildSafeFoodOptionsView, View.OnClickListener {

    // Reference Variables
    private ImageView imageView_back_header;
    private ImageView imageView_progress_header;
    private ImageView imageView_logo_header;
    private TextView textView_title_header;
    private TextView textView_title;
    private ImageView imageView_add_snacks;
    private ImageView imageView_cooking_in;
    private ImageView imageView_going_out;
    private TextView textView_add_snacks;
    private TextView textView_cooking_in;
    private TextView textView_going_out;

    // Member Variables
    private ChildSafeFoodOptionsPresenter mPresenter;
    /**
     * Null when the intent carries no child, and passed to doNextAction as is.
     */
    private Child child;

    /**
     * Each list stays null until its set*Data callback runs. The navigate methods send whatever
     * value the list holds at that moment.
     */
    private ArrayList<String> snackList;
    private ArrayList<String> cookingInList;
    private ArrayList<String> goingOutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_safe_food_options);

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header = findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);
        textView_title = findViewById(R.id.tv_title_csfo);

        imageView_add_snacks = findViewById(R.id.img_snacks_csfo);
        textView_add_snacks = findViewById(R.id.tv_snacks_csfo);

        textView_cooking_in = findViewById(R.id.tv_cooking_in_csfo);
        imageView_cooking_in = findViewById(R.id.img_cooking_in_csfo);

        textView_going_out = findViewById(R.id.tv_going_out_csfo);
        imageView_going_out = findViewById(R.id.img_going_out_csfo);

        textView_add_snacks.setOnClickListener(this);
        imageView_add_snacks.setOnClickListener(this);

        imageView_back_header.setOnClickListener(this);

        textView_cooking_in.setOnClickListener(this);
        imageView_cooking_in.setOnClickListener(this);

        textView_going_out.setOnClickListener(this);
        imageView_going_out.setOnClickListener(this);

        findViewById(R.id.btn_next_csfo).setOnClickListener(this);

        mPresenter = new ChildSafeFoodOptionsPresenterImpl(this);
        // Storage is injected before init because init may call updateSafeFoodOptionsData.
        mPresenter.inject(new StorageService(this));
        init();
    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);

        // The header progress image shows this screen's step in the setup flow.
        imageView_progress_header.setImageResource(R.drawable.csfo_progress_four);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.csfo_header_title));

        //Get data from Previous Activity
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Expects an outer bundle under "ChildSafeFoodOptionsActivityBundle" with the Child
            // under "ChildSafeFoodOptions".
            Bundle mainBundle = bundle.getBundle("ChildSafeFoodOptionsActivityBundle");
            child = (Child) mainBundle.getSerializable("ChildSafeFoodOptions");
            if (child != null) {
                Log.e("ChildComplete", ";" + child.firstName + " : " + child.snacks);

                // String.replace substitutes every occurrence of "user" in the heading with the
                // first name, so a heading "Foods user can eat" with firstName "Mia" becomes
                // "Foods Mia can eat".
                String title = getString(R.string.csfo_heading).replace("user", child.firstName);
                textView_title.setText(title);

                // Only called when at least one category is non-empty. Otherwise the labels keep
                // their layout text and the lists stay null.
                if (!TextUtils.isEmpty(child.snacks) || !TextUtils.isEmpty(child.cooking_in) || !TextUtils.isEmpty(child.going_out))
                    mPresenter.updateSafeFoodOptionsData(child);
            }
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
    public void navigateToAddSnacks() {
        Intent intent = new Intent(this, ChildAddSnacksActivity.class);
        intent.putStringArrayListExtra("snackList", snackList);
        // All three editors share request code 2; onActivityResult tells them apart by the
        // "dataResult" extra.
        startActivityForResult(intent, 2);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void setSnacksData(ArrayList<String> arrayList) {
        // Needs more than one element. The loop skips the last element and the trailing separator
        // is removed: ["A","B","X"] builds "A, B, " (length 6), trims to "A, B,", then keeps
        // characters 0 to 4 for "A, B".
        if (arrayList.size() > 1) {
            snackList = arrayList;
            textView_add_snacks.setText("");
            for (int i = 0; i < snackList.size(); i++) {
                if (i != snackList.size() - 1) {
                    textView_add_snacks.setText(textView_add_snacks.getText() + snackList.get(i));
                    textView_add_snacks.setText(textView_add_snacks.getText() + ", ");
                }
            }

            if (textView_add_snacks.getText().toString().trim().endsWith(",")) {
                textView_add_snacks.setText(textView_add_snacks.getText().toString().trim().substring(0, textView_add_snacks.getText().toString().length() - 2));
            }

        } else {
            // For zero or one element, the prompt text is restored and an empty list is stored for
            // the next editor launch.
            textView_add_snacks.setText(R.string.csfo_add_snacks);
            snackList = new ArrayList<>();
        }
    }

    @Override
    public void navigateToCookingIn() {
        Intent intent = new Intent(this, ChildCookingInActivity.class);
        intent.putStringArrayListExtra("cookingInList", cookingInList);
        startActivityForResult(intent, 2);
    }

    @Override
    public void setCookingInData(ArrayList<String> arrayList) {
        // Same joining as setSnacksData: the last element is left out of the label, and lists of
        // fewer than two elements reset the label.
        if (arrayList.size() > 1) {
            cookingInList = arrayList;
            textView_cooking_in.setText("");
            for (int i = 0; i < cookingInList.size(); i++) {
                if (i != cookingInList.size() - 1) {
                    textView_cooking_in.setText(textView_cooking_in.getText() + cookingInList.get(i));
                    textView_cooking_in.setText(textView_cooking_in.getText() + ", ");
                }
            }

            if (textView_cooking_in.getText().toString().trim().endsWith(",")) {
                textView_cooking_in.setText(textView_cooking_in.getText().toString().trim().substring(0, textView_cooking_in.getText().toString().length() - 2));
            }

        } else {
            textView_cooking_in.setText(R.string.csfo_add_cookin_in);
            cookingInList = new ArrayList<>();
        }
    }

    @Override
    public void navigateToGoingOut() {
        Intent intent = new Intent(this, ChildGoingOutActivity.class);
        intent.putStringArrayListExtra("goingOutList", goingOutList);
        startActivityForResult(intent, 2);
    }

    @Override
    public void setGoingOutData(ArrayList<String> arrayList) {
        // Same joining as setSnacksData, applied to the going-out label and list.
        if (arrayList.size() > 1) {
            goingOutList = arrayList;
            textView_going_out.setText("");
            for (int i = 0; i < goingOutList.size(); i++) {
                if (i != goingOutList.size() - 1) {
                    textView_going_out.setText(textView_going_out.getText() + goingOutList.get(i));
                    textView_going_out.setText(textView_going_out.getText() + ", ");
                }
            }

            if (textView_going_out.getText().toString().trim().endsWith(",")) {
                textView_going_out.setText(textView_going_out.getText().toString().trim().substring(0, textView_going_out.getText().toString().length() - 2));
            }

        } else {
            textView_going_out.setText(R.string.csfo_add_going_out);
            goingOutList = new ArrayList<>();
        }
    }

    @Override
    public void showIncompleteDataError() {
        Toast.makeText(this, "Incomplete data for Snacks/Cooking-in/Going-out!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLandingEmergency(Child child) {
        Bundle bundle = new Bundle();
        // Repeats the nested-bundle pattern this screen uses for its own input. finishAffinity
        // then finishes this activity together with the activities below it that share its
        // affinity.
        bundle.putSerializable("ChildLandingEmergency", child);

        Intent intent = new Intent(this, ChildLandingEmergencyActivity.class);
        intent.putExtra("ChildLandingEmergencyActivityBundle", bundle);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_header:
                mPresenter.doCloseAction();
                break;
            case R.id.btn_next_csfo:
                // The presenter receives the label texts, which may be the prompt strings, rather
                // than the lists.
                mPresenter.doNextAction(textView_add_snacks.getText().toString(), textView_cooking_in.getText().toString(), textView_going_out.getText().toString(), child);
                break;
            case R.id.img_snacks_csfo:
                mPresenter.doAddSnacksAction();
                break;
            case R.id.tv_snacks_csfo:
                mPresenter.doAddSnacksAction();
                break;
            case R.id.img_cooking_in_csfo:
                mPresenter.doAddCookingInAction();
                break;
            case R.id.tv_cooking_in_csfo:
                mPresenter.doAddCookingInAction();
                break;
            case R.id.img_going_out_csfo:
                mPresenter.doGoingOutAction();
                break;
            case R.id.tv_going_out_csfo:
                mPresenter.doGoingOutAction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the editor finishes without setting a result, and that case is
        // skipped. An unmatched "dataResult" value falls through without effect.
        if (requestCode == 2 && data != null) {
            //Get Caller info from data
            String result = data.getStringExtra("dataResult");
            switch (result) {
                case "snackList":
                    ArrayList<String> snackList = data.getStringArrayListExtra("snackList");
                    // The returned list goes to the presenter rather than straight to the label.
                    mPresenter.doUpdateSnacksData(snackList);
                    break;
                case "cookingInList":
                    ArrayList<String> cookingInList = data.getStringArrayListExtra("cookingInList");
                    mPresenter.doUpdateCookingInData(cookingInList);
                    break;
                case "goingOutList":
                    ArrayList<String> goingOutList = data.getStringArrayListExtra("goingOutList");
                    mPresenter.doUpdateGoingOutData(goingOutList);
                    break;
            }
        }
    }
}
