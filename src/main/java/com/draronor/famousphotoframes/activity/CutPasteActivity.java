/*
 * Hosts the cut-out editor. A CutDrawView shows BitmapHolder.sourceBitmap scaled to the screen
 * width and is driven by a tool bar and three sliders. onCreate looks up the views, wires the
 * listeners and posts initCutView, which builds the drawing views and seeds the sliders. Each tool
 * click in onClick swaps the button icons, shows the slider rows that tool uses, and sets the
 * view's mode and touch handling. Save writes the cut result back to BitmapHolder.sourceBitmap,
 * then showAdThenNavigate decides whether an ad runs before FeatherActivity opens.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.views.CutDrawView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.gesture.TransformTouchListener;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.BitmapHolder;
import app.utils.ImageDownloader;

public class CutPasteActivity extends Activity implements View.OnClickListener
{
    private int screenWidth;
    /**
     * Static, so it outlives this instance and is replaced each time initCutView runs in a new
     * one; onClick and the seek listeners all reach the view through this field.
     */
    private static CutDrawView cutView;
    /**
     * A second CutDrawView added beneath cutView; it is made visible only while the restore tool
     * is selected.
     */
    private ImageView backupView;
    private SeekBar thresholdSeekBar;
    /**
     * Set to this in onCreate and passed to AdManager.showStartAppAd.
     */
    private CutPasteActivity self;
    private LinearLayout brushBtn,
            cutButtonsLayout, sizeSeekContainer, offsetSeekContainer, thresholdContainer, widthContainer;
    private TextView insideText, outsideText;
    private SeekBar widthSeekBar, offsetSeekBar;
    private ImageView zoomBtn, eraseBtn, restoreBtn, targetAreaBtn, extractBtn, brushImageView;
    private RelativeLayout mainLayout;

    /**
     * Runs on save. Offline, it goes straight to FeatherActivity. Online, rewardCount picks the
     * action over a cycle of three saves: 0 shows an in-app full-screen ad when AdCache.adDetails
     * is loaded, 1 navigates directly, and 2 shows a StartApp ad with CutPasteAdListener. The
     * count then advances and wraps after 2, so 2 becomes 3 and is reset to 0.
     */
    private void showAdThenNavigate() {
        if (NetworkChecker.isConnected()){
            int i = AdManager.rewardCount;
            if (i == 0){
                if (AdCache.adDetails != null) {
                    // adMode rotates the full-screen ad style: 1 basic, 2 gradient, 3 round-rect.
                    // Each ad activity is started for result with request code 100, so
                    // onActivityResult opens FeatherActivity when the ad returns.
                    if (AdManager.adMode == 1)
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                    else if (AdManager.adMode == 2)
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                    else if (AdManager.adMode == 3){
                        // Reset before the increment below, so after mode 3 the next ad uses mode
                        // 1.
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                    }
                    AdManager.adMode = AdManager.adMode + 1;
                }
                else
                    openFeatherActivity();
            }
            else if (i == 2)
                AdManager.showStartAppAd(self, StartAppAd.AdMode.AUTOMATIC, new CutPasteAdListener(this));
            else
                openFeatherActivity();

            // Advances only while online, so offline saves leave the cycle where it was.
            AdManager.rewardCount = AdManager.rewardCount + 1;
            if (AdManager.rewardCount > 2)
                AdManager.rewardCount = 0;
        }
        else
            openFeatherActivity();
    }

    /**
     * Runs through mainLayout.post on the UI thread. It creates fresh drawing views, loads the
     * source bitmap scaled to screenWidth, and starts in NONE mode with touch off, so nothing is
     * drawn until a tool is chosen.
     */
    private void initCutView(){
        cutView = new CutDrawView(this);
        backupView = new CutDrawView(this);
        cutView.setImageBitmap(ImageDownloader.scaleBitmap(BitmapHolder.sourceBitmap, screenWidth));
        cutView.setTouchEnabled(false);
        cutView.setMode(CutDrawView.NONE);
        cutView.invalidate();
        // Setting progress fires the seek listeners, which now reach the new cutView: offset 225
        // gives setOffset(-25), width 18 gives radius 20, and threshold 20 gives threshold 30.
        offsetSeekBar.setProgress(225);
        widthSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);

        // Clears views from any earlier run and undoes any scaling left on the layout, so the
        // editor starts unzoomed.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1);
        mainLayout.setScaleY(1);

        // Added first, so backupView lies beneath cutView in drawing order.
        mainLayout.addView(backupView);
        mainLayout.addView(cutView);

        cutView.invalidate();
        backupView.setVisibility(View.GONE);
    }

    /**
     * Started through the application context; it is reached after a full-screen ad returns, or
     * directly when no ad is shown.
     */
    final void openFeatherActivity()
    {
        startActivity(new Intent(getApplicationContext(), FeatherActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 100 comes from the full-screen ad activities started in showAdThenNavigate;
        // navigation follows whatever resultCode they return.
        if (requestCode == 100)
            openFeatherActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Five tool buttons (zoom, erase, restore, extract, target area) each mark their own icon
     * pressed and the other four unpressed, show only the slider rows that tool uses, and set
     * cutView's mode. Undo, redo, inside/outside, brush shape and save act without changing the
     * tool.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoomBtn: // zoom
                targetAreaBtn.setImageResource(R.drawable.effect_unpressed);
                extractBtn.setImageResource(R.drawable.lasso_tool_unpressed);
                eraseBtn.setImageResource(R.drawable.rubber_unpressed);
                restoreBtn.setImageResource(R.drawable.brush_img_unpressed);
                zoomBtn.setImageResource(R.drawable.zoom_pressed);

                // Zoom hides the cut, size, offset and threshold rows but keeps the width row
                // visible.
                cutButtonsLayout.setVisibility(View.GONE);
                sizeSeekContainer.setVisibility(View.GONE);
                offsetSeekContainer.setVisibility(View.GONE);
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
                backupView.setVisibility(View.GONE);

                // cutView stops taking touches and mainLayout gets a TransformTouchListener, so
                // gestures act on the whole layout instead of editing.
                cutView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new TransformTouchListener(false, true, true, NoOpCallback.INSTANCE));
                cutView.setMode(CutDrawView.NONE);
                cutView.invalidate();
            break;

            case R.id.undoBtn: // undo
            {
                // The worker thread only posts undo back with runOnUiThread, because Android views
                // must be changed on the UI thread.
                new Thread(() -> {
                    try {
                        runOnUiThread(() -> cutView.undo());

                        Thread.sleep(500);
                    } catch (Exception e) { e.printStackTrace(); }
                }).start();
            }
            break;
            case R.id.redoBtn: // redo
            {
                // Same pattern as undo, posting redo to the UI thread.
                new Thread(() -> {
                    try {
                        runOnUiThread(() -> cutView.redo());

                        Thread.sleep(500);
                    } catch (Exception e) { e.printStackTrace(); }
                }).start();
            }
            break;
            case R.id.eraseBtn: // erase
                extractBtn.setImageResource(R.drawable.lasso_tool_unpressed);
                targetAreaBtn.setImageResource(R.drawable.effect_unpressed);
                eraseBtn.setImageResource(R.drawable.rubber_pressed);
                restoreBtn.setImageResource(R.drawable.brush_img_unpressed);
                zoomBtn.setImageResource(R.drawable.zoom_unpressed);

                // Erase shows the size and offset rows and lets cutView take touches in ERASE
                // mode.
                cutButtonsLayout.setVisibility(View.GONE);
                sizeSeekContainer.setVisibility(View.VISIBLE);
                offsetSeekContainer.setVisibility(View.VISIBLE);
                backupView.setVisibility(View.GONE);

                // The inverse of OffsetSeekListener's formula, so switching tools keeps the
                // offset.
                offsetSeekBar.setProgress(cutView.getOffset() + 250);

                cutView.setTouchEnabled(true);
                // Removing the zoom listener leaves touches to cutView alone; the restore, extract
                // and target-area cases do the same.
                mainLayout.setOnTouchListener(null);
                cutView.setMode(CutDrawView.ERASE);
                cutView.invalidate();
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
            break;

            case R.id.restoreBtn: // restore
                targetAreaBtn.setImageResource(R.drawable.effect_unpressed);
                extractBtn.setImageResource(R.drawable.lasso_tool_unpressed);
                eraseBtn.setImageResource(R.drawable.rubber_unpressed);
                restoreBtn.setImageResource(R.drawable.brush_img_pressed);
                zoomBtn.setImageResource(R.drawable.zoom_unpressed);

                cutButtonsLayout.setVisibility(View.GONE);
                sizeSeekContainer.setVisibility(View.VISIBLE);
                offsetSeekContainer.setVisibility(View.VISIBLE);
                // Restore is the only tool that shows backupView beneath cutView.
                backupView.setVisibility(View.VISIBLE);
                // Same offset sync as in erase: an offset of -25 puts the bar back at 225.
                offsetSeekBar.setProgress(cutView.getOffset() + 250);
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);

                cutView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cutView.setMode(CutDrawView.RESTORE);
                cutView.invalidate();
            break;

            case R.id.btn_extract:
                targetAreaBtn.setImageResource(R.drawable.effect_unpressed);
                extractBtn.setImageResource(R.drawable.lasso_tool_pressed);
                eraseBtn.setImageResource(R.drawable.rubber_unpressed);
                restoreBtn.setImageResource(R.drawable.brush_img_unpressed);
                zoomBtn.setImageResource(R.drawable.zoom_unpressed);

                // Extract uses LASSO mode and shows cutButtonsLayout, where the inside or outside
                // cut is chosen; the size row stays hidden.
                sizeSeekContainer.setVisibility(View.GONE);
                offsetSeekContainer.setVisibility(View.VISIBLE);
                backupView.setVisibility(View.GONE);
                widthContainer.setVisibility(View.VISIBLE);

                cutView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cutView.setMode(CutDrawView.LASSO);
                cutView.invalidate();
                thresholdContainer.setVisibility(View.GONE);
                cutButtonsLayout.setVisibility(View.VISIBLE);
            break;
            case R.id.targetAreaBtn: // target area
                extractBtn.setImageResource(R.drawable.lasso_tool_unpressed);
                targetAreaBtn.setImageResource(R.drawable.effect_pressed);
                eraseBtn.setImageResource(R.drawable.rubber_unpressed);
                restoreBtn.setImageResource(R.drawable.brush_img_unpressed);
                zoomBtn.setImageResource(R.drawable.zoom_unpressed);

                // Target area is the only tool that shows the threshold row, whose slider feeds
                // cutView.setThreshold.
                cutButtonsLayout.setVisibility(View.GONE);
                sizeSeekContainer.setVisibility(View.GONE);
                offsetSeekContainer.setVisibility(View.VISIBLE);
                backupView.setVisibility(View.GONE);
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.VISIBLE);

                cutView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cutView.setMode(CutDrawView.TARGET_AREA);
                cutView.invalidate();
            break;

            case R.id.inside_cut_lay:
                // Picks which side of the lasso is kept; the chosen label turns the highlight
                // colour and the other turns white. The outside_cut_lay case mirrors this.
                cutButtonsLayout.setVisibility(View.VISIBLE);
                cutView.setInsideCut(true);
                insideText.setTextColor(Color.parseColor("#cc3f6d"));
                outsideText.setTextColor(Color.parseColor("#ffffff"));
            break;
            case R.id.outside_cut_lay:
                cutButtonsLayout.setVisibility(View.VISIBLE);
                cutView.setInsideCut(false);
                insideText.setTextColor(Color.parseColor("#ffffff"));
                outsideText.setTextColor(Color.parseColor("#cc3f6d"));
            break;

            case R.id.btn_brush:
            case R.id.imgg:
                // Returns when no CutDrawView has been assigned yet.
                if (cutView == null)
                    return;

                // Toggles between the circle and square brush, and the icon shows the shape now in
                // use.
                if (!cutView.isCircleBrush()){
                    cutView.setCircleBrush(true);
                    cutView.invalidate();
                    brushImageView.setBackgroundResource(R.drawable.brush_circle);
                }
                else{
                    cutView.setCircleBrush(false);
                    cutView.invalidate();
                    brushImageView.setBackgroundResource(R.drawable.brush_square);
                }
            break;

            case R.id.saveBtn: // save
                // Replaces the shared source bitmap with the cut result before any ad or
                // navigation, so the bitmap is already in BitmapHolder when FeatherActivity
                // starts.
                BitmapHolder.sourceBitmap = cutView.getFinalBitmap();
                showAdThenNavigate();
            break;
            default:
            break;
        }
    }

    /**
     * Views are looked up and listeners attached before initCutView runs, because posting it to
     * mainLayout queues it until onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_paste_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels; initCutView scales the source bitmap to it.
        screenWidth = displayMetrics.widthPixels;
        self = this;

        LinearLayout backButton = (LinearLayout) findViewById(R.id.btn_back);
        insideText = (TextView) findViewById(R.id.txt_inside);
        outsideText = (TextView) findViewById(R.id.txt_outside);

        widthContainer = (LinearLayout) findViewById(R.id.width_container);
        thresholdContainer = (LinearLayout) findViewById(R.id.threshold_container);

        ImageView resetBtn = (ImageView) findViewById(R.id.resetBtn);
        zoomBtn = (ImageView) findViewById(R.id.zoomBtn);
        LinearLayout undoBtn = (LinearLayout) findViewById(R.id.undoBtn);
        LinearLayout redoBtn = (LinearLayout) findViewById(R.id.redoBtn);
        LinearLayout saveBtn = (LinearLayout) findViewById(R.id.saveBtn);
        brushBtn = (LinearLayout) findViewById(R.id.btn_brush);
        brushImageView = (ImageView) findViewById(R.id.imgg);

        eraseBtn = (ImageView) findViewById(R.id.eraseBtn);
        targetAreaBtn = (ImageView) findViewById(R.id.targetAreaBtn);
        restoreBtn = (ImageView) findViewById(R.id.restoreBtn);
        extractBtn = (ImageView) findViewById(R.id.btn_extract);

        widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        // The seek listeners are attached before initCutView seeds the bars, so its setProgress
        // calls reach cutView.
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
        thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);

        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);

        cutButtonsLayout = (LinearLayout) findViewById(R.id.lin_cut_btn);
        sizeSeekContainer = (LinearLayout) findViewById(R.id.size_seek);
        offsetSeekContainer = (LinearLayout) findViewById(R.id.offset_seek);

        RelativeLayout outsideLayout = (RelativeLayout) findViewById(R.id.outside_cut_lay);
        RelativeLayout insideLayout = (RelativeLayout) findViewById(R.id.inside_cut_lay);

        mainLayout.post(this::initCutView);

        eraseBtn.setOnClickListener(this);
        targetAreaBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        zoomBtn.setOnClickListener(this);
        restoreBtn.setOnClickListener(this);
        extractBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        brushBtn.setOnClickListener(this);
        brushImageView.setOnClickListener(this);

        outsideLayout.setOnClickListener(this);
        insideLayout.setOnClickListener(this);

        // The cut, size and offset rows start hidden until a tool is picked; the width and
        // threshold rows keep their layout visibility.
        cutButtonsLayout.setVisibility(View.GONE);
        sizeSeekContainer.setVisibility(View.GONE);
        offsetSeekContainer.setVisibility(View.GONE);

        // Reset relaunches this activity with the same intent and finishes the current one, so a
        // fresh instance rebuilds the editor from BitmapHolder.sourceBitmap.
        resetBtn.setOnClickListener(v -> {
            startActivity(getIntent());
            finish();
        });

        backButton.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Maps bar progress to a threshold by adding 10, so progress 20 gives 30. Unlike the other two
     * listeners it does not invalidate the view, and any exception, such as one from a null
     * cutView, is dropped.
     */
    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
            int value = seekBar.getProgress();
            try {
                cutView.setThreshold(value + 10);
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

    }

    /**
     * Centers the bar on 250: progress 250 gives offset 0, 225 gives -25 and 0 gives -250. The
     * erase and restore cases add 250 back when syncing the bar.
     */
    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
            int value = seekBar.getProgress();
            try {
                cutView.setOffset(value - 250);
                cutView.invalidate();
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

    }

    /**
     * Radius is progress plus 2, so progress 0 still yields radius 2 and 18 yields 20.
     */
    class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
            int value = seekBar.getProgress() + 2;
            try {
                cutView.setRadius(value);
                cutView.invalidate();
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
