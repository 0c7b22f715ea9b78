package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

import dalrilin.tattoo.ideas.forgirls.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * Takes clicks on the theme dialog's header and footer: the close button closes it.
 */
class OptionClickListener implements OnClickListener {
    final MainActivity activity;

    OptionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        if (view.getId() == R.id.btn_dialog_close) {
            dialog.dismiss();
        }
    }
}
