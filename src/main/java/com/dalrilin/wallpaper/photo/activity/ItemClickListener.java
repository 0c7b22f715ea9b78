/*
 * Applies the theme picked in a DialogPlus list. The item's position selects from the activity's
 * themes list, and that theme becomes the global AppSettings.theme. It is then applied to the
 * activity, its four colors are saved, it is passed to whichever fragments exist, and the dialog
 * is closed.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.PrefsHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
        // position must be a valid index into themes.
        AppSettings.theme = this.activity.themes.get(position);
        this.activity.applyTheme();
        PrefsHelper.saveColors(this.activity, AppSettings.theme.getButtonColor(), AppSettings.theme.getShineColor(), AppSettings.theme.getIconColor(), AppSettings.theme.getBackgroundColor());
        if (this.activity.mainFragment != null) {
            this.activity.mainFragment.applyTheme(AppSettings.theme);
        }

        if (this.activity.favoriteFragment != null) {
            this.activity.favoriteFragment.applyTheme(AppSettings.theme);
        }

        dialog.dismiss();
    }
}
