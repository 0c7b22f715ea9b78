/*
 * Builds one ImageView per ViewPager page and decodes the photo's asset file synchronously inside
 * instantiateItem. The returned view is itself the page key, which isViewFromObject compares by
 * identity and destroyItem removes from the container.
 */
package com.dalrilin.wallpaper.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrilin.wallpaper.core.util.LogUtils;
import com.dalrilin.wallpaper.model.Photo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One full-screen page per photo, shown from assets.
 */
public class DetailPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Photo> photos;

    public DetailPagerAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getPath is opened relative to the assets folder. If it fails, the error is logged and
        // the blank ImageView is still added, so the pager keeps a view at that position.
        try (InputStream in = context.getAssets().open(photos.get(position).getPath())) {
            page.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtils.log("Cannot open " + photos.get(position).getPath() + ": " + e.getMessage());
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
