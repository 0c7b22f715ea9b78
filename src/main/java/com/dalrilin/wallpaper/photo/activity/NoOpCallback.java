package com.dalrilin.wallpaper.photo.activity;

/**
 * Dialog callback that ignores the event it receives.
 */
class NoOpCallback implements b.d.a.u {
    final MainActivity activity;

    NoOpCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; the dialog event is ignored.
     */
    @Override
    public void a(b.d.a.g dialog) {
    }
}
