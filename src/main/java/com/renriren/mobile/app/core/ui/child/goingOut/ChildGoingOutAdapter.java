/*
 * Backs a list of food strings in which the last entry acts as an input row: its string is the
 * hint, its field is editable and its image is an add button. Every other row shows its string
 * read-only with a delete icon. Add and delete taps go to a ChildAddSnacksClickListener along with
 * the row position and row view. The shown code never modifies foodList itself.
 */
package com.renriren.mobile.app.core.ui.child.goingOut;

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

public class ChildGoingOutAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, so getCount reads the owner's current size each time the list asks.
     */
    private ArrayList<String> foodList;
    private Context context;
    private ChildAddSnacksClickListener listener;

    public ChildGoingOutAdapter(Context ctx, ArrayList<String> list, ChildAddSnacksClickListener listener) {
        foodList = list;
        context = ctx;
        this.listener = listener;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    /**
     * Returns the position, boxed, rather than the string; callers need foodList to get the text.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        final ViewHolder viewHolder ;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_add_snacks_list_row, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.editText_snacks_title = convertView.findViewById(R.id.et_food_title_cas);
            viewHolder.imageView_delete = convertView.findViewById(R.id.img_delete_cas);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the hint, text, enabled state, icon and click listener, so a recycled
        // row carries none of these over from its previous position.
        viewHolder.editText_snacks_title.clearFocus();
        // With three entries, position 2 becomes the input row and positions 0 and 1 show delete
        // icons; an empty list gives a count of 0, so no rows are built.
        if (position == foodList.size() - 1) {
            viewHolder.imageView_delete.setVisibility(View.VISIBLE);
            viewHolder.editText_snacks_title.setHint(foodList.get(position));
            viewHolder.editText_snacks_title.setHintTextColor(ContextCompat.getColor(context, R.color.colorWelcomeBlue));
            viewHolder.editText_snacks_title.setText("");
            viewHolder.editText_snacks_title.setEnabled(true);
            viewHolder.imageView_delete.setImageResource(R.drawable.cas_add_new);
            // convertView is reassigned above, so a final copy is needed for the anonymous
            // listeners to capture it.
            final View finalConvertView = convertView;

            viewHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addSnacks(position,finalConvertView);
                    InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after the listener has been told to add the item.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });

            viewHolder.editText_snacks_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action with non-empty text adds the item; returning true
                    // consumes the event, while false leaves other keys and empty input to the
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(viewHolder.editText_snacks_title.getText().toString())) {
                        listener.addSnacks(position, finalConvertView);
                        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
        }
        else {
            viewHolder.imageView_delete.setVisibility(View.VISIBLE);
            viewHolder.editText_snacks_title.setHint("");
            viewHolder.editText_snacks_title.setText(foodList.get(position));
            // Existing entries are disabled so their text cannot be edited in place; only removal
            // is offered.
            viewHolder.editText_snacks_title.setEnabled(false);
            viewHolder.imageView_delete.setImageResource(R.drawable.cas_snack_delete);
            final View finalConvertView = convertView;
            viewHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the captured position, which is the index this row had when it was
                    // bound.
                    listener.deleteSnacks(position,finalConvertView);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the two child views of a row so they are looked up once per inflated row.
     */
    private class ViewHolder {
        EditText editText_snacks_title;
        ImageView imageView_delete;
    }
}
