/*
 * Shows the epinephrine type list, one row per ChildEpinephrineListItem with its label and check
 * mark image, and reports row taps through the listener.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.List;

public class ChildWhichEpinephrineAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChildEpinephrineListItem> list;
    private final ChildEpinephrineClickListener listener;

    public ChildWhichEpinephrineAdapter(Context context, List<ChildEpinephrineListItem> list, ChildEpinephrineClickListener listener) {
        this.context = context;
        // Keeps the caller's list itself, so status changes made on its items show on the next
        // redraw.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when none is offered, and the text, the
        // image and the click listener are all set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_epinephrine, parent, false);
        }
        ChildEpinephrineListItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_type_cwe_item)).setText(item.getType());
        ((ImageView) convertView.findViewById(R.id.img_status_cwe_item)).setImageResource(item.getStatus());
        // Captures this call's position, so a recycled row reports the row it now shows.
        convertView.setOnClickListener(v -> listener.onSelect(position));
        return convertView;
    }
}
