/*
 * Lets the user feather the edges of the image in BitmapHolder.sourceBitmap with a seek bar. On
 * save, it stores what the image view shows back into BitmapHolder and opens the editing screen
 * chosen by MainActivity.photoEditMode, sometimes after an ad. Each nonzero progress change runs
 * featherBitmap on a worker thread behind a modal dialog, and the result is shown once the dialog
 * is dismissed. featherBitmap blurs the source's alpha mask by the progress value, then clips the
 * colour copy in originalBitmap with an enlarged and a shrunk copy of that mask. House ad
 * activities started on save come back through onActivityResult with request code 100.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.BitmapHolder;

public class FeatherActivity extends Activity implements View.OnClickListener {

    private static Bitmap resultBitmap;                 //image shown to the user when we change feather value
    private Bitmap originalBitmap;
    private Bitmap previewBitmap = null;
    private ImageView imageView;
    private FeatherActivity activity;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views, listeners and bitmap copies are set up on every start, a restore included.
        {

            activity = this;

            findViewById(R.id.btn_back).setOnClickListener(this);
            findViewById(R.id.btn_img_back).setOnClickListener(this);
            findViewById(R.id.save_layout).setOnClickListener(this);
            findViewById(R.id.save_image_btn).setOnClickListener(this);

            imageView = findViewById(R.id.main_img);

            // If the source is null or cannot be copied, the error is only printed and
            // originalBitmap stays null, so later featherBitmap calls return null.
            try {
                originalBitmap = BitmapHolder.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                resultBitmap = BitmapHolder.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            imageView.post(() -> {
                try {
                    imageView.setImageBitmap(BitmapHolder.sourceBitmap);
                } catch (Exception ignored) {

                }
            });

            // Progress is set to 1 before the listener is attached, so no feathering runs at
            // start; the plain source stays on screen until the user moves the bar.
            SeekBar seekBar = findViewById(R.id.seek_bar);
            seekBar.setProgress(1);
            seekBar.setOnSeekBarChangeListener(new FeatherSeekBarListener());
        }
    }

    /**
     * Recycles only the per-instance bitmaps; the static resultBitmap may be the shared source
     * itself (see onStopTrackingTouch), so it is left alone.
     */
    @Override
    protected void onDestroy() {
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_image_btn:
            case R.id.save_layout:
                // The capture is the view as drawn, at the view's size and with its current
                // scaling, not resultBitmap at full resolution.
                imageView.invalidate();
                captureView(imageView);
                showAdThenNavigate();
                break;
            case R.id.btn_back:
            case R.id.btn_img_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only the request code is checked, so a house ad closed by its close button or by a click
     * leads on in the same way; other request codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            navigateToNextScreen();
        }
    }

    /**
     * Offline, goes straight on. Online, AdManager.nativeCount cycles 0, 1, 2: on 0 the
     * interstitial is shown if loaded, on 2 a house ad is shown if AdCache.adDetails is set, and
     * otherwise the next screen opens directly. The count advances after each online save and
     * wraps after 2, so three saves give interstitial, none, house ad.
     */
    private void showAdThenNavigate() {
        if (NetworkChecker.isConnected()) {
            if (AdManager.nativeCount == 0) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new InterstitialCallback(this));
                } else {
                    navigateToNextScreen();
                }
            } else if (AdManager.nativeCount == 2) {
                // to show our ads
                if (AdCache.adDetails != null) {
                    // adMode picks the house ad layout: 1 basic, 2 gradient, 3 round-rect. Value 3
                    // is reset to 0 so the increment below makes it 1, giving the cycle 1, 2, 3,
                    // 1.
                    if (AdManager.adMode == 1) {
                        startActivityForResult(new Intent(FeatherActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 100),
                                100);
                    } else if (AdManager.adMode == 2) {
                        startActivityForResult(new Intent(FeatherActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 100),
                                100);
                    } else if (AdManager.adMode == 3) {
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(FeatherActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 100),
                                100);
                    }
                    AdManager.adMode++;
                } else {
                    navigateToNextScreen();
                }
            } else {
                navigateToNextScreen();
            }

            AdManager.nativeCount++;
            if (AdManager.nativeCount > 2) {
                AdManager.nativeCount = 0;
            }
        } else {
            navigateToNextScreen();
        }
    }

    /**
     * Starts the screen for the current edit mode without finishing this one; an unlisted mode
     * starts nothing.
     */
    final void navigateToNextScreen() {
        switch (MainActivity.photoEditMode) {
            case PHOTO_EDIT:
                startActivity(new Intent(activity, ImageEditingActivity.class));
                break;
            case BLUR_3D:
                startActivity(new Intent(activity, ShapeBlurActivity.class));
                break;
            case BLUR_SHAPE:
                startActivity(new Intent(activity, ShapeBwActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Feathering runs on every nonzero change, so a drag starts one worker and one dialog per
     * step. Progress 0 is skipped because BlurMaskFilter needs a radius above 0; it is handled
     * when the touch ends, by showing the unfeathered source.
     */
    class FeatherSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress != 0) {
                try {
                    applyEffectAsync(BitmapHolder.sourceBitmap, seekBar.getProgress());
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (seekBar.getProgress() == 0) {
                    resultBitmap = BitmapHolder.sourceBitmap;
                    imageView.setImageBitmap(resultBitmap);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * A lambda cannot assign a local, so the worker stores its result in the one-element array and
     * then dismisses the dialog from its own thread. A dismiss from off the main thread is posted
     * to the dialog's handler, so the listener set below is already in place when it runs and
     * shows the result on the main thread. A null result clears the image.
     */
    private void applyEffectAsync(final Bitmap bitmap, final int progress) {
        final ProgressDialog progressDialog = ProgressDialog.show(FeatherActivity.this, "", getString(R.string.processing_image), true);
        progressDialog.setCancelable(false);
        final Bitmap[] afterBitmap = new Bitmap[1];
        new Thread(() -> {
            afterBitmap[0] = featherBitmap(bitmap, progress);
            progressDialog.dismiss();
        }).start();
        progressDialog.setOnDismissListener(dialogInterface -> {
            resultBitmap = afterBitmap[0];
            imageView.setImageBitmap(resultBitmap);
        });
    }

    /**
     * Returns a same-size bitmap with the input scaled down by size on every side and drawn at
     * (size, size), leaving a transparent border size pixels wide. For example, 100x80 with size 5
     * draws a 90x70 copy at (5, 5). If twice size reaches the width or height, createScaledBitmap
     * throws.
     */
    private Bitmap shrinkBitmap(Bitmap bitmap, int size) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - (size << 1), bitmap.getHeight() - (size << 1), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(newBitmap);
        canvas.drawBitmap(bitmap, size, size, null);
        return newBitmap;
    }

    /**
     * Scales the input up by size on every side and draws it at (-size, -size), cropping size
     * pixels off each edge; for example, 100x80 with size 5 becomes 110x90, cut back to 100x80.
     */
    private Bitmap enlargeBitmap(Bitmap bitmap, int size) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + (size << 1), bitmap.getHeight() + (size << 1), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(newBitmap);
        canvas.drawBitmap(bitmap, -size, -size, null);
        return newBitmap;
    }

    // blurred alpha mask of the image, returned shrunk and enlarged by the feather size
    private Bitmap[] createBlurLayers(Bitmap originalBitmap, int featherSize) {

        // extractAlpha keeps only the alpha channel, and drawing it with the blur filter softens
        // the mask's edges over featherSize pixels. Index 0 of the result is the shrunk mask,
        // index 1 the enlarged one.
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Bitmap alpha = originalBitmap.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        Paint ptBlur = new Paint();
        ptBlur.setAntiAlias(true);
        ptBlur.setMaskFilter(new BlurMaskFilter(featherSize, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(alpha, 0f, 0f, ptBlur);

        Bitmap bmShrink = shrinkBitmap(bitmap, featherSize);
        Bitmap bmEnlarge = enlargeBitmap(bitmap, featherSize);

        return new Bitmap[]{bmShrink, bmEnlarge};
    }

    /**
     * Two SRC_IN passes: the colour copy is clipped to the enlarged mask, then that result is
     * clipped to the shrunk mask, so alpha fades toward the edges while the interior stays opaque.
     * Any Throwable, including OutOfMemoryError or a featherSize too large for shrinkBitmap, is
     * printed and gives null.
     */
    private Bitmap featherBitmap(Bitmap originalBitmap, int featherSize) {
        try {
            int w = originalBitmap.getWidth();
            int h = originalBitmap.getHeight();

            //bitmap for changing size to image sized canvas
            Bitmap bitmap = Bitmap.createBitmap(w, h, originalBitmap.getConfig());
            // Scales the field copy to the source's size, so the masks taken from the parameter
            // line up pixel for pixel with the colours taken from this copy. This runs on the
            // worker thread and replaces the shared field.
            this.originalBitmap = Bitmap.createScaledBitmap(this.originalBitmap, bitmap.getWidth(), bitmap.getHeight(), false);

            Bitmap[] featherLayers = createBlurLayers(originalBitmap, featherSize);
            Canvas canvas1 = new Canvas();

            canvas1.setBitmap(bitmap);
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            canvas1.drawBitmap(featherLayers[1], 0f, 0f, paint1);
            // SRC_IN keeps the colours only where the mask just drawn has alpha, scaled by that
            // alpha.
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(this.originalBitmap, 0f, 0f, paint1);

            Bitmap bmOut = Bitmap.createBitmap(w, h, originalBitmap.getConfig());
            Canvas canvas2 = new Canvas();
            canvas2.setBitmap(bmOut);
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            canvas2.drawBitmap(featherLayers[0], 0f, 0f, paint2);
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(bitmap, 0f, 0f, paint2);

            featherLayers[0].recycle();
            featherLayers[1].recycle();
            return bmOut;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws v with its background into a new view-sized ARGB_8888 bitmap and makes it
     * BitmapHolder.sourceBitmap, the input of the next screen; a view with zero width or height
     * makes createBitmap throw.
     */
    private void captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        BitmapHolder.sourceBitmap = bitmap;
    }
}
