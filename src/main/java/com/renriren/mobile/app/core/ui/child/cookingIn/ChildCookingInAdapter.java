/*
 * Backs a list of food names where every row but the last shows a saved entry with a delete icon,
 * and the last row is an editable input whose hint is the last list element. Add and delete
 * actions go to a ChildAddSnacksClickListener together with the row position and view; the
 * listener is expected to change foodList and refresh the list.
 */
package com.renriren.mobile.app.core.ui.child.cookingIn;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.child.addSnacks.ChildAddSnacksClickListener;

import java.util.ArrayList;

/**
 * The last element of foodList is the input row's hint, not a food; for ["Rice", "Type a food"]
 * the count is 2, row 0 shows Rice locked with a delete icon and row 1 is an empty field hinted
 * Type a food with an add icon.
 */
public class ChildCookingInAdapter extends BaseAdapter {

    private ArrayList<String> foodList;
    private Context context;
    private LayoutInflater layoutInflater;
    private ChildAddSnacksClickListener listener;

    public ChildCookingInAdapter(Context context, ArrayList<String> foodList, ChildAddSnacksClickListener addSnacksClickListener) {
        this.foodList = foodList;
        this.context = context;
        listener = addSnacksClickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the string; callers needing the text read foodList
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;

        // Recycles rows through the ViewHolder tag, so every field and listener is set again below
        // on each bind, never only at inflation.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_add_snacks_list_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.editText_snacks_title = convertView.findViewById(R.id.et_food_title_cas);
            viewHolder.imageView_delete = convertView.findViewById(R.id.img_delete_cas);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled EditText may still hold focus from its previous row, so focus is cleared
        // before rebinding.
        viewHolder.editText_snacks_title.clearFocus();
        final View finalConvertView = convertView;

        // the last row is the input row for adding a new item
        if (position == foodList.size() - 1) {
            viewHolder.imageView_delete.setVisibility(View.VISIBLE);
            viewHolder.editText_snacks_title.setHint(foodList.get(position));
            viewHolder.editText_snacks_title.setHintTextColor(ContextCompat.getColor(context, R.color.colorWelcomeBlue));
            // Text is reset because a recycled row may still show a saved food name.
            viewHolder.editText_snacks_title.setText("");
            viewHolder.editText_snacks_title.setEnabled(true);
            viewHolder.imageView_delete.setImageResource(R.drawable.cas_add_new);

            viewHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the listener the row view itself along with the position, then closes
                    // the keyboard.
                    listener.addSnacks(position, finalConvertView);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });

            viewHolder.editText_snacks_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is handled; with empty text it returns false, so the
                    // event is not consumed and nothing is added.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        if (TextUtils.isEmpty(viewHolder.editText_snacks_title.getText().toString()))
                            return false;
                        else {
                            listener.addSnacks(position, finalConvertView);
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            return true;
                        }
                    }
                    return false;
                }
            });

        } else {
            viewHolder.imageView_delete.setVisibility(View.VISIBLE);
            // Hint is cleared and editing disabled so saved entries can only be removed, not
            // edited in place.
            viewHolder.editText_snacks_title.setHint("");
            viewHolder.editText_snacks_title.setText(foodList.get(position));
            viewHolder.editText_snacks_title.setEnabled(false);
            viewHolder.imageView_delete.setImageResource(R.drawable.cas_snack_delete);

            viewHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is captured when the row is bound, so the listener receives the
                    // index this row had at that time.
                    listener.deleteSnacks(position, finalConvertView);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        EditText editText_snacks_title;
        ImageView imageView_delete;
    }
}
