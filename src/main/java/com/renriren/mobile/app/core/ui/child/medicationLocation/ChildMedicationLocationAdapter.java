/*
 * Feeds the medication location list: each row shows the location text and either a decoded photo
 * or a drawable. Row clicks and delete taps reach the listener with the row position, and whatever
 * row sits in the last position is treated as the add row, regardless of its content.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;

import java.util.ArrayList;

/** Location rows with a delete control; the last row adds a location. */
public class ChildMedicationLocationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ChildMedicationLocationItem> list;
    private final ChildMedicationLocationSelectListener listener;

    public ChildMedicationLocationAdapter(Context context, ArrayList<ChildMedicationLocationItem> list,
                                          ChildMedicationLocationSelectListener listener) {
        this.context = context;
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
        // Rows are recycled, so every piece of view state below is set for both the add row and
        // ordinary rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_medication_location, parent, false);
        }
        ChildMedicationLocationItem item = list.get(position);
        // For a list of 3, position 2 is the add row; a single-row list has only the add row.
        boolean addRow = position == list.size() - 1;
        ImageView picture = convertView.findViewById(R.id.img_picture_cml_item);
        ImageView delete = convertView.findViewById(R.id.img_delete_cml_item);
        ((TextView) convertView.findViewById(R.id.tv_location_cml_item)).setText(item.getLocation());
        String data = item.getLocationImageData();
        // A data URI such as "data:image/jpeg;base64,..." is decoded from the text after its first
        // comma; empty or comma-less data falls back to the drawable.
        if (!TextUtils.isEmpty(data) && data.contains(",")) {
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            picture.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            picture.setImageResource(item.getPicture());
        }
        delete.setVisibility(addRow ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> listener.deleteLocation(position));
        // Setting null on ordinary rows clears an add listener left on a recycled view.
        convertView.setOnClickListener(addRow ? v -> listener.addNew(position) : null);
        return convertView;
    }
}
