/*
 * Reuses the snack-list screen for another list by setting its key and text resources before the
 * parent's onCreate, then swapping in its own adapter.
 */
package com.renriren.mobile.app.core.ui.child.goingOut;

import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.child.addSnacks.ChildAddSnacksActivity;

/** Edits the going-out list ("goingOutList"), as ChildAddSnacksActivity edits the snacks. */
public class ChildGoingOutActivity extends ChildAddSnacksActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listKey = "goingOutList";
        titleRes = R.string.cgo_header_title;
        hintRes = R.string.cgo_hint;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It builds a going-out adapter over the inherited foodList,
        // passing this activity as both the first and the third argument.
        adapter = new ChildGoingOutAdapter(this, foodList, this);
        listView.setAdapter(adapter);
    }
}
