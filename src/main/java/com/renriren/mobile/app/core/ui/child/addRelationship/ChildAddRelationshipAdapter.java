/*
 * Feeds the relations list view. Each row shows a relation and a mark, in the flow's color when
 * its status is set and gray otherwise. The color is fixed when the adapter is built: only the
 * exact string "blue" picks blue, and any other bgColor, null included, picks red.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;

import java.util.List;

/** Rows of the relations list; the selected one is marked in the flow's colour ("blue" or "red"). */
public class ChildAddRelationshipAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChildAddRelationshipItem> relations;
    private final boolean blue;

    public ChildAddRelationshipAdapter(Context context, List<ChildAddRelationshipItem> relations, String bgColor) {
        this.context = context;
        this.relations = relations;
        this.blue = "blue".equals(bgColor);
    }

    @Override
    public int getCount() {
        return relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. Every field below is set each time, so a
        // reused row keeps nothing from its last position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_relation_list_row, parent, false);
        }
        ChildAddRelationshipItem item = relations.get(position);
        TextView textView = convertView.findViewById(R.id.tv_relation_car);
        ImageView imageView = convertView.findViewById(R.id.img_select_car);
        textView.setText(item.getRelation());
        int selectedColor = blue ? R.color.colorWelcomeBlue : R.color.colorRed;
        // A selected row's text takes the flow color; for example, a blue flow with status true
        // gives colorWelcomeBlue. An unselected row's text is colorGrayText in both flows.
        textView.setTextColor(ContextCompat.getColor(context, item.isStatus() ? selectedColor : R.color.colorGrayText));
        // An unselected row is checked first and gets the gray drawable. A selected row gets the
        // blue or red selected drawable.
        imageView.setImageResource(!item.isStatus() ? R.drawable.cga_unselected_gray
                : blue ? R.drawable.cga_selected_blue : R.drawable.cwe_selected_red);
        return convertView;
    }
}
