/*
 * Feeds the contact rows to an Android list. Count and item come straight from the list it was
 * given, and the position serves as the id. getView reuses a recycled row when one is offered and
 * otherwise inflates a new one, then fills in the name, the number and the selection drawable.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.List;

/** Rows of the contacts list: name, number and the selection mark. */
public class CaregiverListAdapter extends BaseAdapter {

    private final List<CaregiverListItem> caregivers;
    private final LayoutInflater inflater;

    public CaregiverListAdapter(Context context, List<CaregiverListItem> caregivers) {
        // The list is kept by reference, not copied, so an item whose mark changes shows the new
        // mark when its row is next drawn.
        this.caregivers = caregivers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return caregivers.size();
    }

    @Override
    public Object getItem(int position) {
        return caregivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows an earlier contact, so all three fields below are set again
        // every time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_caregiver_list_row, parent, false);
        }
        CaregiverListItem item = caregivers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name_cga)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_contact_number_cga)).setText(item.getPhoneNumber());
        ((ImageView) convertView.findViewById(R.id.img_select_cga)).setImageResource(item.getSelectStatus());
        return convertView;
    }
}
