/*
 * getView binds each row's title, handle, select icon, notes link and, for the first row, the tip
 * bubble, and sends row taps to the listener. onDrop and onRemove change the list directly and ask
 * for a redraw.
 */
package com.renriren.mobile.app.core.ui.child.allergyList.DragDrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.child.allergyList.AllergyListGroupItem;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyClickListener;

import java.util.ArrayList;

/**
 * Rows of the allergy list, kept by reference. The context is the screen and gets the row actions
 * (ChildAllergyClickListener). The first row carries the tip bubble until it is dismissed.
 */
public class ChildAllergyDragNDropAdapter extends BaseAdapter {

    private final ArrayList<AllergyListGroupItem> list;
    private final ChildAllergyClickListener listener;
    private final LayoutInflater inflater;

    public ChildAllergyDragNDropAdapter(Context context, ArrayList<AllergyListGroupItem> list, DragListener dragListener) {
        this.list = list;
        // The context has to implement ChildAllergyClickListener, or this cast throws a
        // ClassCastException during construction.
        this.listener = (ChildAllergyClickListener) context;
        this.inflater = LayoutInflater.from(context);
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
        // Ids are positions, so they change when rows move.
        return position;
    }

    public void onDrop(int from, int to) {
        // A drop with either index out of range is ignored.
        if (from >= 0 && from < list.size() && to >= 0 && to < list.size()) {
            // With 10 rows and Others at 9, a drop from 2 to 9 leaves 9 rows after the remove, and
            // min(9, 8) puts the row at 8 with Others still at 9.
            AllergyListGroupItem item = list.remove(from);
            // "Others" stays the last row: a row dropped on it goes just above it.
            list.add(Math.min(to, list.size() - 1), item);
            notifyDataSetChanged();
        }
    }

    /**
     * DragNDropListView starts drags only on a visible handle, and the Others handle is invisible,
     * so Others is not removed by a drag.
     */
    public void onRemove(int which) {
        if (which >= 0 && which < list.size()) {
            list.remove(which);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are reused, so each state below is set for both cases on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_allergy_list_row, parent, false);
        }
        AllergyListGroupItem item = list.get(position);
        final View bubble = convertView.findViewById(R.id.ll_bubble_allergy_group);
        TextView title = convertView.findViewById(R.id.tv_title_allergy_group);
        TextView notes = convertView.findViewById(R.id.tv_notes_allergy_group);
        ImageView select = convertView.findViewById(R.id.img_select_allergy_group);

        // The bubble shows only on the first row, and only while the stored bubble flag is false.
        bubble.setVisibility(position == 0 && !listener.getBubbleState() ? View.VISIBLE : View.GONE);
        // The bubble view of this row is passed along so that this exact view can be hidden.
        convertView.findViewById(R.id.tv_got_it_allergy_group).setOnClickListener(v -> listener.onGotItClicked(bubble));
        title.setText(item.getFoodTitle());
        convertView.findViewById(R.id.img_drag_allergy_group).setVisibility(item.isOthers() ? View.INVISIBLE : View.VISIBLE);
        select.setVisibility(item.isOthers() ? View.INVISIBLE : View.VISIBLE);
        select.setImageResource(item.isSelected() ? R.drawable.cga_selected_blue : R.drawable.cga_unselected_gray);
        // The notes link shows only on selected rows; its label comes from notesStatus.
        notes.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        notes.setText(item.isNotesStatus() ? R.string.cal_edit_notes : R.string.cal_add_notes);
        // position is captured when the row is bound; a reused view gets new listeners on each
        // bind.
        notes.setOnClickListener(v -> listener.onNotesClicked(position));
        convertView.findViewById(R.id.ll_row_allergy_group).setOnClickListener(v -> {
            // The list is read when the row is tapped, so the Others check uses the row currently
            // at that position.
            if (list.get(position).isOthers()) listener.onOthersClicked();
            else listener.onSelectionClick(position);
        });
        return convertView;
    }
}
