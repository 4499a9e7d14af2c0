/*
 * Feeds the picker's list view. Each number has a red mark when its item is selected and a gray
 * mark otherwise. A tap goes to onContactSelected with the position, whereas the full contact list
 * uses onContactTapped.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.ArrayList;

/** The numbers of the tapped contact, each with its selected mark; a tap toggles it. */
public class ChildSelectedContactsAdapter extends BaseAdapter {

    private final ArrayList<ChildAddContactItem> list;
    private final Context context;
    private final ChildAddContactClickListener listener;

    public ChildSelectedContactsAdapter(ArrayList<ChildAddContactItem> list, Context context, ChildAddContactClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The number, the mark and the click handler are all set again
        // for the new position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.child_selected_contact_row, parent, false);
        ChildAddContactItem item = list.get(position);
        ((TextView) row.findViewById(R.id.tv_number_csc)).setText(item.getPhoneNumber());
        ((ImageView) row.findViewById(R.id.img_selected_csc)).setImageResource(
                item.isSelected() ? R.drawable.cwe_selected_red : R.drawable.cga_unselected_gray);
        // Only the position goes out; the item's flag is not changed here.
        row.setOnClickListener(v -> listener.onContactSelected(position));
        return row;
    }
}
