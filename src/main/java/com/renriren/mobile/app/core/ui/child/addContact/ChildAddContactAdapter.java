/*
 * Feeds a list view with the phone's contacts, one row per name and number, and reports each tap
 * to the click listener by position.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.List;

/** The phone's contacts, one row per number; a tap opens the picker for that contact. */
public class ChildAddContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChildAddContactItem> list;
    private final ChildAddContactClickListener listener;

    public ChildAddContactAdapter(Context context, List<ChildAddContactItem> list, ChildAddContactClickListener listener) {
        this.context = context;
        this.list = list;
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
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both texts and the click handler are set again below,
        // so nothing from its earlier position remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.child_add_contact_row, parent, false);
        ChildAddContactItem item = list.get(position);
        ((TextView) row.findViewById(R.id.tv_name_cac)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_number_cac)).setText(item.getPhoneNumber());
        // The listener gets the position, not the item, so it must index the same list this
        // adapter shows.
        row.setOnClickListener(v -> listener.onContactTapped(position));
        return row;
    }
}
