/*
 * Fills the theme picker's cells from a list of ColorTheme. Each cell is inflated from item_theme,
 * or a recycled convertView is reused, and then its swatch background and label are set from the
 * theme at that position.
 */
package com.dalrilin.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.model.ColorTheme;

import java.util.List;

/**
 * The theme picker's cells: each theme's background with its label.
 */
public class DialogGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ColorTheme> themes;

    /**
     * isGrid: the dialog lays the cells out as a grid (its only form).
     */
    public DialogGridAdapter(Context context, boolean isGrid, List<ColorTheme> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; both of its fields are set again below, so no
        // earlier theme stays visible.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        // getBackgroundColor is used as a drawable or color resource id, not as a raw color value.
        ColorTheme theme = themes.get(position);
        ((ImageView) view.findViewById(R.id.imv_theme_color)).setBackgroundResource(theme.getBackgroundColor());
        ((TextView) view.findViewById(R.id.txt_theme_label)).setText(theme.getLabel());
        return view;
    }
}
