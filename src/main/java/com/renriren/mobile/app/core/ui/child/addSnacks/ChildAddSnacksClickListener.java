package com.renriren.mobile.app.core.ui.child.addSnacks;

import android.view.View;

/** Row actions of the food-list adapters; view is the row (it holds et_food_title_cas). */
public interface ChildAddSnacksClickListener {
    void addSnacks(int position, View view);

    void deleteSnacks(int position, View view);
}
