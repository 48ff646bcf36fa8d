/*
 * Fills a grid of food photo tiles, loading each thumbnail with Glide and rounded corners.
 * Position 0 serves as an add tile that shows the add icon and label instead of a photo, unless
 * hideAddTile is set, in which case every position loads its photo. Views are inflated through the
 * host fragment's inflater and reused through a holder kept in the view's tag.
 */
package com.zaldezo.provider.widget.adapter.food;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.List;

public class FoodPhotoAdapter extends ArrayAdapter<DataFoodLogPhotoResponse.Photo> {

  private BaseFragment host;
  private boolean hideAddTile;

  /**
   * hideAddTile stays false here, so position 0 is the add tile.
   */
  public FoodPhotoAdapter(Context c, int resourceId, List<DataFoodLogPhotoResponse.Photo> images,
      BaseFragment host) {
    super(c, resourceId, images);
    this.host = host;
  }

  public FoodPhotoAdapter(Context c, int resourceId, List<DataFoodLogPhotoResponse.Photo> images,
      BaseFragment host, boolean hideAddTile) {
    super(c, resourceId, images);
    this.host = host;
    this.hideAddTile = hideAddTile;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FoodPhotoHolder holder;
    if (convertView == null) {
      convertView =
          host.getLayoutInflater().inflate(R.layout.adapter_item_food_detail_photo, parent, false);
      holder = new FoodPhotoHolder();
      holder.photoView = (ImageView) convertView.findViewById(R.id.documentImage);
      holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add_icon);
      holder.pageLabel = (TextView) convertView.findViewById(R.id.tv_add_page);
      holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_image);
      convertView.setTag(holder);
    } else {
      holder = (FoodPhotoHolder) convertView.getTag();
    }

    // Clearing Glide's request on the recycled ImageView cancels any load still pending for the
    // row it showed before, so an old thumbnail cannot land in this tile. The bitmap reset blanks
    // the tile until the new load finishes.
    com.bumptech.glide.Glide.with(getContext()).clear(holder.photoView);
    holder.photoView.setImageBitmap(null);
    // On the add tile the item at position 0 is still fetched, but its thumbnail is not loaded.
    DataFoodLogPhotoResponse.Photo photo = getItem(position);
    // The first cell shows the add controls instead of a photo, unless hidden.
    if (position <= 0 && !hideAddTile) {
        holder.addIcon.setVisibility(View.VISIBLE);
        holder.pageLabel.setVisibility(View.VISIBLE);
        holder.imageFrame.setVisibility(View.VISIBLE);

    } else {
        holder.addIcon.setVisibility(View.GONE);
        holder.pageLabel.setVisibility(View.GONE);

        // RoundedCorners takes its radius in pixels, here 5.
        com.bumptech.glide.Glide.with(getContext())
                .load(photo.getThumbUrl())
                .apply(new RequestOptions().transform(new RoundedCorners(5)))
                .into(holder.photoView);
    }

    Log.d("getView", "pos-" + position);

    return convertView;
  }

  private class FoodPhotoHolder {
    ImageView photoView;
    ImageView addIcon;
    TextView pageLabel;
    FrameLayout imageFrame;
  }
}
