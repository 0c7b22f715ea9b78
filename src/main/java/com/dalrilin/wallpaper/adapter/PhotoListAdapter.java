/*
 * Binds square RecyclerView tiles from assets. Each tile is inflated from layoutId and sized from
 * the itemWidth and itemHeight held by PhotoAdapter. Sizes apply only in onCreateViewHolder, so
 * the size setters must run before the first tiles are created. Binding sets the image, the viewer
 * count and the favorite icon. PhotoHolder sends taps to the shared listener together with the
 * current adapter position.
 */
package com.dalrilin.wallpaper.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.core.util.LogUtils;
import com.dalrilin.wallpaper.model.Photo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Square tiles showing the photo from assets, its view count and its favorite mark.
 */
public class PhotoListAdapter extends PhotoAdapter<PhotoListAdapter.PhotoHolder> {
    private final Context context;
    private final int layoutId;

    public PhotoListAdapter(List<Photo> items, Context context, int layoutId) {
        super(items);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The float sizes are truncated by the cast, so 359.7 becomes 359. If the setters were
        // never called, tiles get size 0.
        view.setLayoutParams(new RecyclerView.LayoutParams((int) itemWidth, (int) itemHeight));
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        Photo photo = items.get(position);
        // The bitmap is decoded from assets on every bind, on the calling thread.
        try (InputStream in = context.getAssets().open(photo.getPath())) {
            holder.photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtils.log("Cannot open " + photo.getPath() + ": " + e.getMessage());
        }
        holder.viewer.setText(String.valueOf(photo.getViewer()));
        // The icon is chosen from the flag on every bind, so a recycled holder never keeps the
        // previous photo's mark.
        holder.favorite.setImageResource(photo.isFavorite() ? R.drawable.ic_favorite_menu_pressed : R.drawable.ic_favorite_menu);
    }

    /**
     * A tap on the tile opens the photo; a tap on the mark toggles the favorite.
     */
    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView photo;
        final TextView viewer;
        final ImageView favorite;

        PhotoHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.imv_item_photo);
            viewer = view.findViewById(R.id.txt_item_viewer);
            favorite = view.findViewById(R.id.imv_item_favorite);
            // The root and the favorite mark share this listener; onClick tells them apart by the
            // view it receives.
            view.setOnClickListener(this);
            favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the item is being removed or a layout is
            // pending; such taps are dropped.
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) return;
            // A tap on the mark is handled by the mark's own listener, so it reaches
            // onFavoriteClick only.
            if (v == favorite) {
                listener.onFavoriteClick(items.get(position), position);
            } else {
                listener.onPhotoClick(items.get(position), position);
            }
        }
    }
}
