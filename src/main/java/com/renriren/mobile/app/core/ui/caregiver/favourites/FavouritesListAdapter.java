/*
 * Turns each caregiver into a row showing the name, last-seen text, a round profile picture and a
 * favourite star, and reports star taps to the listener with the row position. It keeps the list
 * reference given to its constructor, so getCount and getView both read that same list object.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class FavouritesListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LandingCaregiverListItem> caregiverList;
    private LayoutInflater layoutInflater;
    /**
     * Receives the row position when a star is tapped; the activity passes itself here.
     */
    private CaregiverFavouritesClickListener listener;

    FavouritesListAdapter(Context context, ArrayList<LandingCaregiverListItem> caregiverList, CaregiverFavouritesClickListener listener) {
        this.context = context;
        this.caregiverList = caregiverList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return caregiverList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final LandingCaregiverListItem item = caregiverList.get(position);

        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder from its tag, so every field below must be set on each bind to overwrite the
        // earlier item's values.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_favourites_caregivers_list_row, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textView_name = convertView.findViewById(R.id.tv_contact_name_cf);
            viewHolder.textView_number = convertView.findViewById(R.id.tv_contact_number_cf);
            viewHolder.imageView_dp = convertView.findViewById(R.id.img_dp_cf);
            viewHolder.imageViewFavourites = convertView.findViewById(R.id.img_favourite_cf);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView_name.setText(item.getName());

        // The image load is posted so that it runs after layout, when the image view has a
        // measured width and height to use as Glide's decode size.
        viewHolder.imageView_dp.post(new Runnable() {
            @Override
            public void run() {
                int imageWidth = viewHolder.imageView_dp.getMeasuredWidth();
                int imageHeight = viewHolder.imageView_dp.getMeasuredHeight();

                // The bitmap is center-cropped to the measured size, with a placeholder shown
                // while it loads, and the custom target turns it into a circular drawable.
                Glide.with(context)
                        .asBitmap()
                        .load(item.getProfilePicture())
                        .centerCrop()
                        .placeholder(R.drawable.landing_header_right)
                        .override(imageWidth, imageHeight)
                        .into(new BitmapImageViewTarget(viewHolder.imageView_dp) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // A null bitmap leaves the view showing whatever it already had,
                                // such as the placeholder.
                                if (resource == null)
                                    return;

                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                viewHolder.imageView_dp.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        });
        // The literal text "null" is handled like a missing value, so both null and "null" show
        // the not-reviewed text. Any other value is shown after "Last seen ".
        if (item.getLast_seen() != null && !item.getLast_seen().equals("null"))
            viewHolder.textView_number.setText("Last seen " + item.getLast_seen());
        else
            viewHolder.textView_number.setText("Hasn't reviewed profile");
        // Both branches set a drawable, so a recycled row never keeps the star state of an earlier
        // item.
        if (item.isPriority()) {
            viewHolder.imageViewFavourites.setImageResource(R.drawable.cf_star_selected);
        } else {
            viewHolder.imageViewFavourites.setImageResource(R.drawable.cf_star_unselected);
        }
        // A new listener is attached on each bind, so the captured position matches the item the
        // row now shows.
        viewHolder.imageViewFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFavouritesClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView textView_name;
        TextView textView_number;
        ImageView imageView_dp;
        ImageView imageViewFavourites;
    }
}
