/*
 * Lets the user crop an image given in the launching intent and sets the result as the device
 * wallpaper. onCreate builds the views, reads the crop options and decodes a down-sampled preview
 * from the input URI, then shows the preview and a wait dialog. CropRectInitializer later places
 * the first crop frame on that preview. performCrop decodes the chosen region again from the
 * full-size file, scales it to the maximum size, shows it and asks for confirmation. saveBitmap
 * writes a bitmap to the output URI and applies it as wallpaper, and failures are stored as the
 * activity result with the throwable under "error".
 */
package com.dalrilin.wallpaper.photo.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.databinding.BaseCropBinding;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.AppUtils;
import com.dalrilin.wallpaper.photo.common.crop.CropBitmap;
import com.dalrilin.wallpaper.photo.common.crop.CropImageView;
import com.dalrilin.wallpaper.photo.common.crop.CropIoUtils;
import com.dalrilin.wallpaper.photo.common.crop.CropLogger;
import com.dalrilin.wallpaper.photo.common.crop.CropRectHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends LifecycleActivity {
    CropImageView cropView;
    final Handler handler = new Handler();
    private BaseCropBinding binding;
    /**
     * Requested aspect ratio; when either part is zero the first crop frame is square and the
     * helper is told not to keep an aspect.
     */
    private int aspectX;
    private int aspectY;
    private Uri inputUri;
    private Uri outputUri;
    /**
     * Upper bound for the output size in pixels; the limit applies only when both values are above
     * zero.
     */
    private int maxX;
    private int maxY;
    private boolean saveAsPng;
    /**
     * Rotation in degrees read from the input file; both the preview and the crop region are
     * corrected by it.
     */
    private int rotation;
    /**
     * Set by the first performCrop call, so any later call does nothing.
     */
    private boolean cropping;
    /**
     * Power-of-two factor that the preview was decoded with.
     */
    private int sampleSize;
    private CropBitmap cropImage;
    /**
     * performCrop does nothing while this is null.
     */
    CropRectHelper rectHelper;

    /**
     * Reads only the image bounds, then returns the smallest power of two that brings both sides
     * within the texture limit; for a 5000x3000 image and a 4096 limit the loop stops at 2, which
     * gives 2500x1500.
     */
    private int calculateSampleSize(Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = null;

        try {
            stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            CropIoUtils.closeSilently(stream);
        }

        int maxSize = this.maxTextureSize();

        // Double the sample size until the decoded image fits into a texture
        int result;
        for (result = 1; options.outHeight / result > maxSize || options.outWidth / result > maxSize; result <<= 1) {
        }

        return result;
    }

    /**
     * Decodes the rectangle from the full-size input file, not from the preview, and shrinks it to
     * at most outWidth by outHeight. The preview is released first to free memory. IO and memory
     * errors are logged, set as the result and give null, while a region outside the image raises
     * IllegalArgumentException for performCrop to handle.
     */
    private Bitmap cropBitmap(Rect rect, int outWidth, int outHeight) {
        InputStream stream = null;
        Bitmap croppedImage = null;
        this.releaseCropImage();

        try {
            stream = getContentResolver().openInputStream(this.inputUri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            Rect region;
            if (this.rotation != 0) {
                // Map the crop rectangle back onto the unrotated image
                Matrix matrix = new Matrix();
                matrix.setRotate(-this.rotation);
                RectF mapped = new RectF();
                matrix.mapRect(mapped, new RectF(rect));
                // Rotating about the origin can leave the box at negative coordinates, so it is
                // moved back by a full side. With rotation 90, a 400x300 image and rect
                // (0,0,100,50), the mapped box is (0,-100,50,0), and the shift by 300 gives
                // (0,200,50,300).
                mapped.offset(mapped.left < 0.0F ? width : 0.0F, mapped.top < 0.0F ? height : 0.0F);
                region = new Rect((int) mapped.left, (int) mapped.top, (int) mapped.right, (int) mapped.bottom);
                // The output size is upright; at 90 and 270 the unrotated region lies sideways.
                if (this.rotation % 180 != 0) {
                    int upright = outWidth;
                    outWidth = outHeight;
                    outHeight = upright;
                }
            } else {
                region = rect;
            }

            try {
                croppedImage = decoder.decodeRegion(region, new BitmapFactory.Options());
                // Only downscales: a region no larger than the output size keeps its original
                // pixels.
                if (croppedImage != null && (region.width() > outWidth || region.height() > outHeight)) {
                    Matrix scale = new Matrix();
                    scale.postScale((float) outWidth / region.width(), (float) outHeight / region.height());
                    croppedImage = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), scale, true);
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Rectangle " + region + " is outside of the image (" + width + "," + height + "," + this.rotation + ")", e);
            }
        } catch (IOException e) {
            CropLogger.logError("Error cropping image: " + e.getMessage(), e);
            this.setErrorResult(e);
        } catch (OutOfMemoryError e) {
            CropLogger.logError("OOM cropping image: " + e.getMessage(), e);
            this.setErrorResult(e);
        } finally {
            CropIoUtils.closeSilently(stream);
        }

        return croppedImage;
    }

    /**
     * A null bitmap means the crop failed and the error result is already set, so the activity
     * just closes.
     */
    private void confirmSetWallpaper(Bitmap bitmap) {
        if (bitmap != null) {
            CropIoUtils.showDialog(this, this.getResources().getString(R.string.setting_wallpaper), this.getResources().getString(R.string.setting_wallpaper_message_dialog),
                    new SetCroppedBitmapRunnable(this, bitmap), this.handler);
        } else {
            this.finish();
        }

    }

    /**
     * cropView is bound here, and both startCropping and releaseCropImage need it.
     */
    private void setupViews(Bundle savedInstanceState) {
        this.binding = DataBindingUtil.setContentView(this, R.layout.crop__activity_crop);
        this.setSupportActionBar(this.binding.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.binding.toolbar.setNavigationOnClickListener(new ExitClickListener(this));
        this.cropView = this.binding.cropImage;
        this.cropView.cropActivity = this;
        this.cropView.setRecycler(new BitmapRecycleCallback(this));
        this.binding.backButton.setOnClickListener(new CloseClickListener(this));
        this.binding.setButton.setOnClickListener(new SetWallpaperClickListener(this));
        this.applyThemeColor();
    }

    private void showMessage(String message) {
        // Posts the toast to the UI thread, so it can be called from any thread.
        this.runOnUiThread(new ShowToastRunnable(this, message));
    }

    private void setErrorResult(Throwable error) {
        // Stores the throwable under "error" with result code 404; the activity keeps running, and
        // the caller decides whether to finish.
        this.setResult(404, (new Intent()).putExtra("error", error));
    }

    /**
     * Writes the bitmap to the output URI as PNG or JPEG at quality 90, a value PNG ignores. It
     * then calls copyFile with the resolved input and output paths and applies the output as
     * wallpaper. Without an output URI nothing is written, but in every case the bitmap is
     * released through the handler and the activity closes.
     */
    void saveBitmap(Bitmap bitmap) {
        if (this.outputUri != null) {
            OutputStream stream = null;

            try {
                stream = this.getContentResolver().openOutputStream(this.outputUri);
                if (stream != null) {
                    bitmap.compress(this.saveAsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
                }
            } catch (IOException e) {
                this.setErrorResult(e);
                CropLogger.logError("Cannot open file: " + this.outputUri, e);
            } finally {
                CropIoUtils.closeSilently(stream);
            }

            CropIoUtils.copyFile(CropIoUtils.resolvePath(this, this.getContentResolver(), this.inputUri), CropIoUtils.resolvePath(this, this.getContentResolver(), this.outputUri));
            this.applyWallpaper(this.outputUri);
        }

        this.handler.post(new ReleaseBitmapRunnable(this, bitmap));
        this.finish();
    }

    private void applyWallpaper(Uri uri) {
        this.setWallpaperFromFile(uri);
    }

    private void setWallpaperFromFile(Uri uri) {
        // Decodes from the URI's path, so the output must name a local file.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (!this.isFinishing()) {
            try {
                // The current wallpaper is cleared before the new bitmap is set; an IOException
                // from either call is shown as a toast.
                WallpaperManager.getInstance(this.getApplicationContext()).clear();
                WallpaperManager.getInstance(this.getApplicationContext()).setBitmap(bitmap);
                this.showMessage(this.getResources().getString(R.string.wallpaper_set));
            } catch (IOException e) {
                this.showMessage(e.getMessage());
            }

        }
    }

    /**
     * Clears the view before recycling so it no longer draws the recycled bitmap, then requests a
     * GC to make room for the full-size decode in cropBitmap.
     */
    private void releaseCropImage() {
        this.cropView.clear();
        if (this.cropImage != null) {
            this.cropImage.recycle();
        }

        System.gc();
    }

    /**
     * A reading of zero falls back to 2048; any other value is capped at 4096.
     */
    private int maxTextureSize() {
        int size = this.queryMaxTextureSize();
        return size == 0 ? 2048 : Math.min(size, 4096);
    }

    private int queryMaxTextureSize() {
        int[] values = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, values, 0);
        return values[0];
    }

    /**
     * Reads the crop options from the extras, which may be absent, then decodes the preview at the
     * computed sample size and wraps it with the file's rotation. If there is no data, or if an IO
     * or memory error is thrown, cropImage stays null and onCreate closes the activity.
     */
    private void loadInputImage() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.aspectX = extras.getInt("aspect_x");
            this.aspectY = extras.getInt("aspect_y");
            this.maxX = extras.getInt("max_x");
            this.maxY = extras.getInt("max_y");
            this.saveAsPng = extras.getBoolean("as_png", false);
            this.outputUri = extras.getParcelable("output");
        }

        this.inputUri = intent.getData();
        if (this.inputUri != null) {
            this.rotation = CropIoUtils.getRotation(CropIoUtils.resolvePath(this, this.getContentResolver(), this.inputUri));
            InputStream stream = null;

            try {
                this.sampleSize = this.calculateSampleSize(this.inputUri);
                stream = this.getContentResolver().openInputStream(this.inputUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = this.sampleSize;
                this.cropImage = new CropBitmap(BitmapFactory.decodeStream(stream, null, options), this.rotation);
            } catch (IOException e) {
                CropLogger.logError("Error reading image: " + e.getMessage(), e);
                this.setErrorResult(e);
            } catch (OutOfMemoryError e) {
                CropLogger.logError("OOM reading image: "
                        + e.getMessage(), e);
                this.setErrorResult(e);
            } finally {
                CropIoUtils.closeSilently(stream);
            }
        }

    }

    private void applyThemeColor() {
        if (AppSettings.theme != null) {
            this.binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, AppSettings.theme.getButtonColor()));
            AppUtils.setStatusBarColor(this, AppSettings.theme.getIconColor());
        }

    }

    /**
     * Shows the preview, then hands ScaleAndCropRunnable and the handler to a dialog with the wait
     * message.
     */
    private void startCropping() {
        if (!this.isFinishing()) {
            this.cropView.setCropBitmap(this.cropImage, true);
            CropIoUtils.showDialog(this, null, this.getResources().getString(R.string.crop__wait),
                    new ScaleAndCropRunnable(this), this.handler);
        }

    }

    public boolean isCropping() {
        return this.cropping;
    }

    /**
     * Crops at most once: the flag is set before any work, so a second call returns at once.
     */
    public void performCrop() {
        if (this.rectHelper != null && !this.cropping) {
            this.cropping = true;
            // The rectangle goes straight to the region decoder over the full-size file, which is
            // why the preview's sample size is passed in.
            Rect rect = this.rectHelper.computeRect(this.sampleSize);
            int width = rect.width();
            int height = rect.height();
            // Shrink to the requested maximum size, keeping the aspect ratio
            if (this.maxX > 0 && this.maxY > 0 && (width > this.maxX || height > this.maxY)) {
                float ratio = (float) width / height;
                width = this.maxX;
                height = this.maxY;
                // For a 3000x2000 crop with limits 1080x1920 the ratio is 1.5; 1080/1920 is
                // smaller, so the width stays 1080 and the height becomes 720.
                if ((float) width / height > ratio) {
                    width = (int) (height * ratio + 0.5F);
                } else {
                    height = (int) (width / ratio + 0.5F);
                }
            }

            Bitmap croppedImage;
            try {
                croppedImage = this.cropBitmap(rect, width, height);
            } catch (IllegalArgumentException e) {
                this.setErrorResult(e);
                this.finish();
                return;
            }

            if (croppedImage != null) {
                // The result replaces the preview, centred, and the crop frames are removed.
                this.cropView.setCropBitmap(new CropBitmap(croppedImage, this.rotation), true);
                this.cropView.centerImage();
                this.cropView.rectHelpers.clear();
            }

            this.confirmSetWallpaper(croppedImage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.theme != null) {
            AppUtils.setStatusBarColor(this, AppSettings.theme.getIconColor());
        }
        this.setupViews(savedInstanceState);
        this.loadInputImage();
        if (this.cropImage == null) {
            this.finish();
        } else {
            this.startCropping();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.wallpaper, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cropImage != null) {
            this.cropImage.recycle();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The set action goes through WallpaperPermissionHelper, which also receives the
        // permission results below.
        if (item.getItemId() == R.id.action_set) {
            WallpaperPermissionHelper.requestWallpaper(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WallpaperPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false blocks the search UI on this screen.
        return false;
    }

    /**
     * Places the first crop frame, centred on the preview, with 4/5 of the short side as the
     * frame's longer side. For example, a 1000x800 image with aspect 16:9 gives a 640x360 frame at
     * (180,220), and 9:16 gives 360x640 at (320,80). The aspect is kept only when both parts are
     * non-zero.
     */
    class CropRectInitializer {
        final CropImageActivity activity = CropImageActivity.this;

        final void initCropRect() {
            if (cropImage != null) {
                CropRectHelper helper = new CropRectHelper(cropView);
                int width = cropImage.getWidth();
                int height = cropImage.getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                // The initial crop area spans 4/5 of the shorter side
                int cropWidth = Math.min(width, height) * 4 / 5;
                int cropHeight;
                if (aspectX != 0 && aspectY != 0) {
                    if (aspectX > aspectY) {
                        cropHeight = aspectY * cropWidth / aspectX;
                    } else {
                        int adjustedWidth = aspectX * cropWidth / aspectY;
                        cropHeight = cropWidth;
                        cropWidth = adjustedWidth;
                    }
                } else {
                    cropHeight = cropWidth;
                }

                int left = (width - cropWidth) / 2;
                int top = (height - cropHeight) / 2;
                RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
                boolean keepAspect;
                if (aspectX != 0 && aspectY != 0) {
                    keepAspect = true;
                } else {
                    keepAspect = false;
                }

                helper.initialize(cropView.getUnrotatedMatrix(), imageRect, cropRect, keepAspect);
                cropView.addRectHelper(helper);
            }

        }

        /**
         * Posts the setup to the handler, so it runs on a later pass of the looper rather than
         * inside the caller.
         */
        public void scheduleCropRectInit() {
            handler.post(new InitCropRectRunnable(this));
        }
    }
}
