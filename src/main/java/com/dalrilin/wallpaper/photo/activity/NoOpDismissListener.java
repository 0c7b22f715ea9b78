/*
 * Handles the dismiss event of a DialogPlus dialog by doing nothing, so dismissing has no further
 * effect on the main activity.
 */
package com.dalrilin.wallpaper.photo.activity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class NoOpDismissListener implements OnDismissListener {
    final MainActivity activity;

    NoOpDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogPlus dialog) {
    }
}
