package com.dalrilin.wallpaper.adapter;

import android.support.v7.widget.RecyclerView;

import com.dalrilin.wallpaper.model.Photo;

import java.util.List;

/**
 * Grid adapter base: holds the photos, the tile size and the listener that tile taps go to.
 */
public abstract class PhotoAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Receives taps on a tile and on its favorite mark.
     */
    public interface OnPhotoActionListener {
        void onPhotoClick(Photo photo, int position);

        void onFavoriteClick(Photo photo, int position);
    }

    final List<Photo> items;
    float itemWidth;
    float itemHeight;
    OnPhotoActionListener listener;

    PhotoAdapter(List<Photo> items) {
        this.items = items;
    }

    public List<Photo> getItems() {
        return items;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
