/*
 * Shows one food list taken from the intent extra named by listKey in a ListView through
 * ChildCookingInAdapter. The adapter's row callbacks, addSnacks and deleteSnacks, change foodList
 * in place and then ask the adapter to redraw. Each way out goes through returnList, so the caller
 * always gets RESULT_OK with the current list.
 */
package com.renriren.mobile.app.core.ui.child.addSnacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.cookingIn.ChildCookingInAdapter;

import java.util.ArrayList;

/**
 * Edits one food list of the safe-food step (here the snacks, "snackList"). The list's last
 * element is the hint of the input row. Done, back and the header's back return the list with
 * "dataResult" naming it. ChildCookingInActivity and ChildGoingOutActivity edit the other two lists.
 */
public class ChildAddSnacksActivity extends BaseActivity implements ChildAddSnacksClickListener, View.OnClickListener {

    /**
     * Names the incoming extra and the returned extra, and is also the value stored under
     * "dataResult", so the caller can tell which list came back.
     */
    protected String listKey = "snackList";
    protected int titleRes = R.string.cas_header_title;
    protected int hintRes = R.string.cas_hint;
    protected ArrayList<String> foodList;
    protected BaseAdapter adapter;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_add_snacks);

        ImageView imageView_back_header = findViewById(R.id.img_left_header);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        findViewById(R.id.img_right_header).setVisibility(View.GONE);
        findViewById(R.id.img_logo_header).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_center_header)).setText(titleRes);
        // The header back and Done both reach onClick, which does not look at the view, so both
        // return the list.
        imageView_back_header.setOnClickListener(this);
        findViewById(R.id.btn_done_cas).setOnClickListener(this);

        foodList = getIntent().getStringArrayListExtra(listKey);
        // A missing or empty extra becomes a list holding only the hint, so the input row always
        // exists; for example null gives ["hint"], and adding "Apple" then gives ["Apple",
        // "hint"].
        if (foodList == null || foodList.isEmpty()) {
            foodList = new ArrayList<>();
            foodList.add(getString(hintRes));
        }
        listView = findViewById(R.id.lv_food_cas);
        adapter = new ChildCookingInAdapter(this, foodList, this);
        listView.setAdapter(adapter);
    }

    /** Adds the typed item before the input row; an empty one is ignored. */
    @Override
    public void addSnacks(int position, View view) {
        // The text comes from the row's input field, not from foodList; after trimming,
        // whitespace-only input counts as empty.
        String text = ((EditText) view.findViewById(R.id.et_food_title_cas)).getText().toString().trim();
        if (!text.isEmpty()) {
            // Inserting at size - 1 keeps the hint last: ["Apple", "hint"] plus "Pear" gives
            // ["Apple", "Pear", "hint"].
            foodList.add(foodList.size() - 1, text);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSnacks(int position, View view) {
        // position is expected to point at an item row; the hint element has to stay last for the
        // insert index in addSnacks to work.
        foodList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        returnList();
    }

    @Override
    public void onBackPressed() {
        // System back also returns the edited list with RESULT_OK, so there is no cancel result.
        returnList();
    }

    private void returnList() {
        Intent data = new Intent();
        data.putExtra("dataResult", listKey);
        // The returned list still ends with the hint element.
        data.putStringArrayListExtra(listKey, foodList);
        setResult(RESULT_OK, data);
        finish();
    }
}
