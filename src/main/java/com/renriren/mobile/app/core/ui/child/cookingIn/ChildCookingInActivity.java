/*
 * Reuses the snacks editor as it is and swaps only the stored list key and the title and hint
 * strings it shows.
 */
package com.renriren.mobile.app.core.ui.child.cookingIn;

import android.os.Bundle;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.child.addSnacks.ChildAddSnacksActivity;

/** Edits the cooking-in list ("cookingInList"), as ChildAddSnacksActivity edits the snacks. */
public class ChildCookingInActivity extends ChildAddSnacksActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so they are in place during the parent's set-up.
        listKey = "cookingInList";
        titleRes = R.string.ccin_header_title;
        hintRes = R.string.ccin_hint;
        super.onCreate(savedInstanceState);
    }
}
