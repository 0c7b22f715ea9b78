package com.dalrilin.wallpaper.photo.common.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrilin.wallpaper.photo.activity.LifecycleActivity;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class CropIoUtils {

    private CropIoUtils() {
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException ignored) {
            // Nothing useful can be done here
        }
    }

    /**
     * Returns the local file behind a "file" URI, or the MediaStore _data path of a "content"
     * URI; null when there is none.
     */
    public static File resolvePath(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index != -1) {
                        path = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // Providers without a _data column or without permission end up here
                CropLogger.logError("Cannot query " + uri, e);
            } finally {
                closeSilently(cursor);
            }
        }

        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The EXIF orientation as 0, 90, 180 or 270 degrees; 0 on a null file or any error.
     */
    public static int getRotation(File file) {
        if (file == null) {
            return 0;
        }

        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            CropLogger.logError("Error getting Exif data", e);
            return 0;
        }
    }

    /**
     * Copies only the EXIF orientation of input onto the already written output; the output
     * pixels are left alone. Saving fails, and is logged, for formats without EXIF such as PNG.
     */
    public static void copyFile(File input, File output) {
        if (input == null || output == null) {
            CropLogger.logError("Cannot copy Exif data: " + input + " -> " + output, null);
            return;
        }

        try {
            String orientation = new ExifInterface(input.getAbsolutePath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                ExifInterface exif = new ExifInterface(output.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                exif.saveAttributes();
            }
        } catch (Exception e) {
            CropLogger.logError("Error copying Exif data", e);
        }
    }

    /**
     * Shows a progress dialog while job runs on a new background thread. The dialog is dismissed
     * through handler when the job ends, or at once when the activity is destroyed.
     */
    public static void showDialog(LifecycleActivity activity, String title, String message, Runnable job, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, dialog, job, handler)).start();
    }

    private static final class BackgroundJob extends LifecycleActivity.LifecycleAdapter implements Runnable {
        private final LifecycleActivity activity;
        private final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;
        private boolean cleanedUp;
        private final Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's (main) thread, so the flag needs no locking
                if (!cleanedUp) {
                    cleanedUp = true;
                    activity.removeLifecycleListener(BackgroundJob.this);
                    dismissDialog();
                }
            }
        };

        BackgroundJob(LifecycleActivity activity, ProgressDialog dialog, Runnable job, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
            activity.addLifecycleListener(this);
        }

        private void dismissDialog() {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

        @Override
        public void run() {
            try {
                this.job.run();
            } finally {
                this.handler.post(this.cleanup);
            }
        }

        @Override
        public void onDestroyed(LifecycleActivity activity) {
            // The listener can't be removed while the activity iterates its listeners, so the
            // dialog goes now and the rest of the cleanup right after.
            this.dismissDialog();
            this.handler.post(this.cleanup);
        }
    }
}
