/*
 * Handles the cancel event of a DialogPlus dialog by doing nothing, so cancelling has no further
 * effect on the main activity.
 */
package com.dalrilin.wallpaper.photo.activity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

class NoOpCancelListener implements OnCancelListener {
    final MainActivity activity;

    NoOpCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogPlus dialog) {
    }
}
