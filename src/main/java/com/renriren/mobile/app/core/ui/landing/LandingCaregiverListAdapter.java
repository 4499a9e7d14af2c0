/*
 * Feeds a ListView with one row per caregiver in the list it is given, reusing row views. The list
 * is held by reference, not copied, so changes to it appear once the adapter is told its data
 * changed. The activity is both the inflater's context and the object that draws each picture.
 */
package com.renriren.mobile.app.core.ui.landing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.ArrayList;

/** Rows of the home screen's caregiver list: circular picture, name and relationship. */
class LandingCaregiverListAdapter extends BaseAdapter {

    private final LandingActivity activity;
    private final ArrayList<LandingCaregiverListItem> caregiverList;

    LandingCaregiverListAdapter(LandingActivity activity, ArrayList<LandingCaregiverListItem> caregiverList) {
        this.activity = activity;
        this.caregiverList = caregiverList;
    }

    @Override
    public int getCount() {
        return caregiverList.size();
    }

    @Override
    public Object getItem(int position) {
        return caregiverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, because the ListView adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.custom_landing_caregiver_list_row, parent, false);
        }
        // Every field is set on each call, since a reused row still shows the caregiver it held
        // before.
        LandingCaregiverListItem item = caregiverList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_landing_row)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_relationship_landing_row)).setText(item.getRelationship());
        activity.loadCircularPicture((ImageView) convertView.findViewById(R.id.img_dp_landing_row),
                item.getProfilePicture(), R.drawable.landing_header_right);
        return convertView;
    }
}
