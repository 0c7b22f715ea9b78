package com.dalrilin.wallpaper.photo.activity;

/**
 * Dialog callback that ignores the event it receives.
 */
class NoOpWallpaperCallback implements b.d.a.w {
    final MainActivity activity;

    NoOpWallpaperCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; the dialog event is ignored.
     */
    @Override
    public void a(b.d.a.g dialog) {
    }
}
