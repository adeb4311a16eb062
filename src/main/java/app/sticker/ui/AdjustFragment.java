/*
 * Shows a tool strip over a preview and turns touches on a pad into picture adjustments. A tap in
 * ToolAdapter calls selectTool, which sets one tool flag and loads that tool's saved progress into
 * the bars; when the finger lifts, the touch handler stores the new progress and calls
 * refreshPreview. Flips mirror the bitmaps directly. Hue, brightness, exposure, sketch, shadow and
 * vignette build a filterCommand string for the ImageGLSurfaceView and read back the rendered
 * bitmap. Saturation, contrast and warmth run GPUImage filters in ApplyFilterTask. Every filter
 * render starts from mSourceBitmap, so only the current tool's effect shows; its output goes to
 * mBitmap and myImageView1.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.views.CustomRelativeLayout;

import app.display.DensityUtils;
import app.utils.BitmapHolder;
import app.utils.FilterConfigs;
import app.utils.FilterStrength;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Photo-adjustment screen. One tool is active at a time, selected by a boolean flag; touches on
 * the bar area set that tool's progress value and re-render the preview. The result goes back
 * through BitmapHolder.scaledBitmap when Done is pressed.
 */
public class AdjustFragment extends Fragment implements View.OnClickListener {

    /**
     * Flip types understood by flipBitmap; flipType starts at 2, the horizontal mirror.
     */
    private final int modeVertical = 1;
    private final int modeHorizontal = 2;
    /**
     * Divisor for the pad's Y coordinate in the touch handler, read from DensityUtils once in
     * onCreate.
     */
    private int heightScale;
    /**
     * Tool flags. clearToolFlags resets them all and each selectTool case then sets one, so at
     * most one is true; the touch handler and applyCurrentAdjustment branch on them.
     */
    boolean brightnessBln, SatuBln, ContBln, WarmthBln, ExposureBln, HueBln, SketchBln,
            ShadowBln, VignetteBln;
    /**
     * Config string for the GL view, rebuilt just before each applyFilter or renderPreview call,
     * both of which read it.
     */
    String filterCommand = "";
    private FragmentActivity activity;
    /**
     * Saved bar position for each tool, reloaded into the bars by selectTool. For brightness,
     * exposure, sketch, shadow and highlight, 25 is where applyCurrentAdjustment's value is zero;
     * highlightProgress and vignetteRange belong to the one-touch bar, whose maximum is 50.
     */
    int seekBarProgress = 62, saturationProgress = 62, contProgress = 25, kelvinProgress = 25,
            exposureProgress = 25, shadowProgress = 1, highlightProgress = 1,
            hueProgress = 25, sketchProgress = 25, vignetteProgress = 25, vignetteRange = 25;
    private SeekBar seekBarOneTouch;
    /**
     * True when the pad drives mSeekBar and false when it drives seekBarOneTouch; set by
     * selectTool and by touching either bar.
     */
    private boolean adjust;

    /**
     * Parallel to toolLabels. An index here is the position ToolAdapter passes to selectTool, so
     * the order must match that switch's cases 0 to 10.
     */
    private final int[] toolIcons = {R.drawable.button_fliph,
            R.drawable.button_flipv,
            R.drawable.button_brightness,
            R.drawable.button_saturation,
            R.drawable.button_contrast,
            R.drawable.button_warmth,
            R.drawable.button_exposure,
            R.drawable.button_hue2,
            R.drawable.button_sketch,
            R.drawable.button_shadow,
            R.drawable.button_vignette};
    private final int[] toolLabels = {R.string.txt_flip_h,
            R.string.txt_flip_v,
            R.string.txt_brightness,
            R.string.txt_saturation,
            R.string.txt_contrast,
            R.string.txt_warmth,
            R.string.txt_exposure,
            R.string.txt_hue,
            R.string.txt_sketch,
            R.string.txt_shadow,
            R.string.txt_vignette};

    /**
     * Main bar once onCreateView finishes; its progress feeds each tool's first value.
     */
    private SeekBar mSeekBar;
    private ImageGLSurfaceView mImageGLSurfaceView;
    private ProgressBar progressBar;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnAdjustListener mListener;
    /**
     * Latest rendered result, shown in myImageView1 and handed back on Done; it becomes null after
     * a failed ApplyFilterTask.
     */
    private Bitmap mBitmap;
    /**
     * The picture every adjustment renders from: the panel's input, flipped as the user flips it.
     */
    private Bitmap mSourceBitmap;
    private ImageView myImageView1;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout layoutBrightness;
    private LinearLayout oneTouchBorder;
    private TextView textViewTitle, textViewSeekbar;
    /**
     * True only while a flip tool is selected; it makes refreshPreview mirror the bitmaps instead
     * of filtering.
     */
    private boolean flipBlnBool;
    /**
     * strength is written on the UI thread just before an ApplyFilterTask starts and is read by
     * its doInBackground.
     */
    private int flipType = 2, strength;

    public AdjustFragment() {
        // Required empty public constructor
    }

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a RuntimeException unless the host implements OnAdjustListener, so notifyDone
        // has a listener while the fragment is attached.
        if (context instanceof OnAdjustListener) {
            mListener = (OnAdjustListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAdjustListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAdjustDone:
                // mBitmap starts as the incoming picture, so Done is refused only when that
                // picture was null or a filter task produced no bitmap.
                if (mBitmap != null) {
                    // The result is written back before the listener is told, so the listener can
                    // read it from BitmapHolder.
                    BitmapHolder.scaledBitmap = mBitmap;
                    notifyDone();
                } else {
                    Toast.makeText(activity, "Please Do Adjustment First", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        heightScale = DensityUtils.getDensity(activity);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_adjustment, container, false);
        mSeekBar = v.findViewById(R.id.adjustOpacity);
        // Main bar range 0..125; the one-touch bar below runs 0..50.
        mSeekBar.setMax(125);
        mSeekBar.setProgress(25);


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching a bar makes the touch pad drive that bar.
                adjust = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarOneTouch = (SeekBar) v.findViewById(R.id.adjustHighlightOpacity);
        // mSeekBar points at the one-touch bar while it is set up, then back at the main bar.
        mSeekBar = seekBarOneTouch;
        mSeekBar.setMax(50);

        mSeekBar = seekBarOneTouch;
        mSeekBar.setProgress(25);

        mSeekBar = seekBarOneTouch;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                adjust = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Points mSeekBar back at the main bar; the touch handler and selectTool rely on it.
        mSeekBar = (SeekBar) v.findViewById(R.id.adjustOpacity);

        // The vertical touch position is mapped onto the active seek bar's range
        ((CustomRelativeLayout) v.findViewById(R.id.relSnackBar)).setOnTouchListener((view2, event) -> {
            int max = (adjust ? mSeekBar : seekBarOneTouch).getMax();
            // Example: with heightScale 100, max 125 and a touch at Y 20, progress is 20 / 100 *
            // 125 = 25; a touch at Y 120 gives 150, which is clamped to 125.
            int progress = (int) (event.getY() / heightScale * max);
            // Progress is kept within 1..max, so saved values never reach zero or pass the bar's
            // end when the finger leaves the pad.
            progress = Math.max(1, Math.min(progress, max));

            if (adjust)
                mSeekBar.setProgress(progress);
            else
                seekBarOneTouch.setProgress(progress);

            int action = event.getAction();
            // Hue renders as soon as the finger
            // goes down; the other tools render only on release.
            switch (action & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (adjust) {
                        if (HueBln) {
                            // Hue is the only tool that is stored and rendered on press, through
                            // applyFilter. Example: progress 25 gives 25 / 2 / 3.97887, about
                            // 3.14, and progress 125 gives about 15.71.
                            hueProgress = progress;
                            filterCommand = "@adjust hue " + hueProgress / 2.0f / 3.97887f;
                            applyFilter();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (adjust) {
                        // At most one flag is set, so at most one field takes the new progress.
                        if (brightnessBln) {
                            seekBarProgress = progress;
                        } else if (SatuBln) {
                            saturationProgress = progress;
                        } else if (ContBln) {
                            contProgress = progress;
                        } else if (WarmthBln) {
                            kelvinProgress = progress;
                        } else if (SketchBln) {
                            sketchProgress = progress;
                        } else if (ExposureBln) {
                            exposureProgress = progress;
                        } else if (ShadowBln) {
                            shadowProgress = progress;
                        } else if (VignetteBln) {
                            vignetteProgress = progress;
                        }

                        // Hue has already rendered on press, so the release does not render it
                        // again.
                        if (!HueBln)
                            refreshPreview();
                    } else {
                        // The one-touch bar feeds only the second value of shadow/highlight and of
                        // vignette; for any other tool a release on this branch changes nothing.
                        if (ShadowBln) {
                            highlightProgress = progress;
                            refreshPreview();
                        } else if (VignetteBln) {
                            vignetteRange = progress;
                            refreshPreview();
                        }
                    }
                    break;
            }
            return true;
        });
        // A retained instance keeps its pictures across a configuration change.
        if (mSourceBitmap == null) {
            // Source and result start as the same incoming bitmap; flips later replace both,
            // filters replace only mBitmap.
            mSourceBitmap = mBitmap = BitmapHolder.scaledBitmap;
        }
        //filter apply

        mImageGLSurfaceView = (ImageGLSurfaceView) v.findViewById(R.id.imageGlSurfaceView);
        // The picture is loaded when the surface-created callback fires, with the work moved to
        // the UI thread. Alpha 0 makes the GL view fully transparent, so the preview the user sees
        // is myImageView1.
        mImageGLSurfaceView.setSurfaceCreatedCallback(
                () -> activity.runOnUiThread(() -> {
                    mImageGLSurfaceView.setAlpha(0);
                    mImageGLSurfaceView.setImageBitmap(mSourceBitmap);
                    mImageGLSurfaceView.setFilterWithConfig(FilterConfigs.configs[0]);
                }));
        mImageGLSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);


        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        myImageView1 = v.findViewById(R.id.myTouchView1);
        myImageView1.setImageBitmap(mBitmap);
        myImageView1.setScaleX(1f);
        myImageView1.setScaleY(1f);
        myImageView1.invalidate();

        /* first creates layoutManager */
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        recyclerView = v.findViewById(R.id.recyclerViewAdjust);
        recyclerView.setLayoutManager(layoutManager);

        layoutBrightness = (LinearLayout) v.findViewById(R.id.layoutAdjustOpacity);
        // Both bar panels start hidden until a tool that uses them is selected.
        layoutBrightness.setVisibility(View.GONE);

        oneTouchBorder = (LinearLayout) v.findViewById(R.id.layoutAdjustHighlightOpacity);
        oneTouchBorder.setVisibility(View.GONE);

        textViewTitle = (TextView) v.findViewById(R.id.txtFunName1);
        textViewSeekbar = (TextView) v.findViewById(R.id.txtFunName2);

        ImageButton imgAdjustDone = (ImageButton) v.findViewById(R.id.imgAdjustDone);
        imgAdjustDone.setOnClickListener(this);

        // The strip is bound after recyclerView and the bar layouts are found, because its taps
        // reach selectTool, which uses them.
        setAdapter();
        // Retaining the instance keeps the pictures and the saved progress values across
        // configuration changes.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, notifyDone does nothing.
        mListener = null;
    }

    /**
     * Renders filterCommand over the GL view's picture and shows the result; the pad uses it for
     * hue on press. Setting the filter is posted to the view's queue, and the getResultBitmap
     * callback is moved to the UI thread before it updates mBitmap, the preview and the spinner.
     */
    final void applyFilter() {
        progressBar.setVisibility(View.VISIBLE);
        mImageGLSurfaceView.post(() -> {
            try {
                mImageGLSurfaceView.setFilterWithConfig(filterCommand);
                mImageGLSurfaceView.getResultBitmap(takenBitmap ->
                        activity.runOnUiThread(() -> {
                            mBitmap = takenBitmap;
                            myImageView1.setImageBitmap(takenBitmap);
                            progressBar.setVisibility(View.GONE);
                        }));
            } catch (Exception e) {

            }
        });
    }

    /**
     * Same steps as applyFilter, used for the tools that refreshPreview renders through a filter
     * string. Each call replaces mBitmap rather than adding to it, because the GL view's picture
     * is still mSourceBitmap.
     */
    private void renderPreview() {
        progressBar.setVisibility(View.VISIBLE);

        mImageGLSurfaceView.post(() -> {
            try {
                mImageGLSurfaceView.setFilterWithConfig(filterCommand);
                mImageGLSurfaceView.getResultBitmap(takenBitmap ->
                        activity.runOnUiThread(() -> {
                            mBitmap = takenBitmap;
                            myImageView1.setImageBitmap(takenBitmap);
                            progressBar.setVisibility(View.GONE);
                        }));
            } catch (Exception e) {

            }
        });
    }

    /**
     * While a flip tool is active, each call mirrors the current bitmap and the source again, so
     * repeated calls alternate the orientation and later adjustments keep it.
     */
    final void refreshPreview() {
        if (flipBlnBool) {
            // The source is mirrored too, so later filter renders start from the flipped picture.
            mSourceBitmap = flipBitmap(mSourceBitmap, flipType);
            mImageGLSurfaceView.setImageBitmap(mSourceBitmap);
            mBitmap = flipBitmap(mBitmap, flipType);
            myImageView1.setImageBitmap(mBitmap);
        } else {
            applyCurrentAdjustment();
        }
    }

    private void notifyDone() {
        if (mListener != null) {
            mListener.onAdjustConfirmed();
        }
    }

    /**
     * Turns the active tool's saved progress into a render. Tools drawn by the GL view build
     * filterCommand from a value centred on progress 25; saturation, contrast and warmth pass the
     * raw progress as strength to ApplyFilterTask. With no tool flag set it does nothing.
     */
    private void applyCurrentAdjustment() {
        if (brightnessBln) {
            // Both branches equal (p - 25) / 60: p 1 gives -0.4, 25 gives 0, the default 62 gives
            // about 0.62 and 125 gives about 1.67.
            float value = seekBarProgress <= 25 ? -((25 - seekBarProgress) / 60f) :
                    (seekBarProgress - 25) / 60f;
            filterCommand = "@adjust brightness " + value;
            renderPreview();
        } else if (SatuBln) {
            strength = (int) Math.round(saturationProgress);
            // The effect name must match a case in ApplyFilterTask's switch; the raw progress,
            // e.g. the default 62, goes to FilterStrength as strength.
            new ApplyFilterTask().execute("sat");

        } else if (ContBln) {

            // Only the visible main bar is reset to 25; contProgress keeps the chosen value and
            // becomes the strength.
            mSeekBar.setProgress(25);
            strength = (int) Math.round(contProgress);
            new ApplyFilterTask().execute("contrast");


        } else if (WarmthBln) {

            strength = (int) Math.round(kelvinProgress);
            new ApplyFilterTask().execute("warmth");

        } else if (ExposureBln) {

            // Equal to (p - 25) / 25 * 2: p 1 gives -1.92, 50 gives 2 and 125 gives 8.
            final float val = exposureProgress <= 25 ? -((25 - exposureProgress) / 25f) * 2f :
                    ((exposureProgress - 25) / 25f) * 2f;

            filterCommand = "@adjust exposure " + val;
            renderPreview();

        } else if (SketchBln) {

            // Equal to (p - 25) / 25: p 1 gives -0.96, 50 gives 1 and 125 gives 4.
            final float vals = sketchProgress <= 25 ? -((25 - sketchProgress) / 25f) :
                    ((sketchProgress - 25) / 25f);

            filterCommand = "@style sketch " + vals;
            renderPreview();

        } else if (ShadowBln) {

            // Shadow scales by 200 below 25 and by 100 above: p 1 gives -192, 50 gives 100 and 125
            // gives 400. Highlight, from the one-touch bar (max 50), scales by 100 below and 200
            // above: p 1 gives -96 and 50 gives 200.
            final float value1 = shadowProgress <= 25 ? -((25 - shadowProgress) / 25f) * 200f :
                    ((shadowProgress - 25) / 25f) * 100f;
            final float value2 = highlightProgress <= 25 ? -((25 - highlightProgress) / 25f) * 100f :
                    ((highlightProgress - 25) / 25f) * 200f;
            filterCommand = "@adjust shadowhighlight " + value1 + " " + value2;
            renderPreview();

        } else if (VignetteBln) {

            // Plain fractions of 50. Since stored progress is at least 1, vignetteProgress on the
            // main bar spans 0.02 to 2.5 and vignetteRange on the one-touch bar spans 0.02 to 1.
            final float value1 = vignetteProgress / 50f;
            final float value2 = vignetteRange / 50f;
            filterCommand = "@vignette " + value1 + " " + value2;
            renderPreview();

        }
    }

    /**
     * Each selectTool case calls this first, so only the flag it sets next is true afterwards.
     */
    private void clearToolFlags() {
        flipBlnBool = false;
        brightnessBln = false;
        SatuBln = false;
        ContBln = false;
        WarmthBln = false;
        ExposureBln = false;
        HueBln = false;
        SketchBln = false;
        ShadowBln = false;
        VignetteBln = false;
    }

    private void setAdapter() {
        ToolAdapter filterRVAdapter = new ToolAdapter(activity.getApplicationContext(), toolIcons, toolLabels);
        recyclerView.setAdapter(filterRVAdapter);
    }

    /**
     * Implemented by the host activity; called on each Done press that has a result.
     */
    public interface OnAdjustListener {
        void onAdjustConfirmed();
    }

    /**
     * Makes the tool at strip position pos active. Positions 0 and 1 hide both bars and flip at
     * once. Positions 2 to 10 load that tool's saved progress into the bar and show it, but render
     * nothing until the next release on the pad; 9 and 10 also show the one-touch bar with the
     * tool's second value.
     */
    private void selectTool(int position) {
        switch (position) {
            case 0:
                clearToolFlags();
                flipType = modeHorizontal;
                flipBlnBool = true;
                // With adjust false, a release on the pad reaches only the shadow and vignette
                // branch, so only tapping the icon flips; tapping it again mirrors the picture
                // back.
                adjust = false;
                layoutBrightness.setVisibility(View.GONE);
                oneTouchBorder.setVisibility(View.GONE);
                refreshPreview();
                break;

            case 1:
                clearToolFlags();
                flipType = modeVertical;
                flipBlnBool = true;
                adjust = false;
                layoutBrightness.setVisibility(View.GONE);
                oneTouchBorder.setVisibility(View.GONE);
                refreshPreview();
                break;

            case 2:
                clearToolFlags();
                brightnessBln = true;
                adjust = true;
                mSeekBar.setProgress(seekBarProgress);
                textViewTitle.setText(getString(R.string.txt_brightness));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 3:
                clearToolFlags();
                SatuBln = true;
                adjust = true;
                mSeekBar.setProgress(saturationProgress);
                textViewTitle.setText(getString(R.string.txt_saturation));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 4:
                clearToolFlags();
                ContBln = true;
                adjust = true; //For deciding changes in seekbar which seekbar!!
                mSeekBar.setProgress(contProgress);
                textViewTitle.setText(getString(R.string.txt_contrast));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 5:
                clearToolFlags();
                WarmthBln = true;
                adjust = true;
                mSeekBar.setProgress(kelvinProgress);
                textViewTitle.setText(getString(R.string.txt_warmth));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 6:
                clearToolFlags();
                ExposureBln = true;
                adjust = true;
                mSeekBar.setProgress(exposureProgress);
                textViewTitle.setText(getString(R.string.txt_exposure));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 7:
                clearToolFlags();
                HueBln = true;
                adjust = true;
                mSeekBar.setProgress(hueProgress);
                textViewTitle.setText(getString(R.string.txt_hue));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 8:
                clearToolFlags();
                SketchBln = true;
                adjust = true;
                mSeekBar.setProgress(sketchProgress);
                textViewTitle.setText(getString(R.string.txt_sketch));
                textViewSeekbar.setVisibility(View.GONE);
                layoutBrightness.setVisibility(View.VISIBLE);
                oneTouchBorder.setVisibility(View.GONE);
                break;

            case 9:
                clearToolFlags();
                ShadowBln = true;
                adjust = true;
                // Shadow uses the main bar; highlight is reloaded into the one-touch bar.
                mSeekBar.setProgress(shadowProgress);

                seekBarOneTouch.setProgress(highlightProgress);

                oneTouchBorder.setVisibility(View.VISIBLE);
                layoutBrightness.setVisibility(View.VISIBLE);

                textViewTitle.setText(getString(R.string.txt_shadow));
                textViewSeekbar.setText(getString(R.string.txt_highlight));
                textViewSeekbar.setVisibility(View.VISIBLE);
                break;

            case 10:
                clearToolFlags();
                VignetteBln = true;
                adjust = true;
                mSeekBar.setProgress(vignetteProgress);

                seekBarOneTouch.setProgress(vignetteRange);

                textViewTitle.setText(getString(R.string.txt_vignette));
                textViewSeekbar.setText(getString(R.string.txt_range));

                oneTouchBorder.setVisibility(View.VISIBLE);
                textViewSeekbar.setVisibility(View.VISIBLE);
                layoutBrightness.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Returns a new mirrored copy: preScale(-1, 1) mirrors left to right for modeHorizontal, (1,
     * -1) top to bottom for modeVertical, and any other type gives an unmirrored copy. The
     * parameter hides the field of the same name. The copy's density is DensityUtils.getScale
     * times DENSITY_DEFAULT (160), e.g. 320 for a scale of 2.
     */
    private Bitmap flipBitmap(Bitmap mBitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == modeVertical) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == modeHorizontal) {
            matrix.preScale(-1.0f, 1.0f);
        }
        Bitmap b = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), matrix, false);
        int density = (int) (DensityUtils.getScale(activity) * DisplayMetrics.DENSITY_DEFAULT);
        b.setDensity(density);
        return b;
    }

    /**
     * Runs one GPUImage filter over mSourceBitmap off the UI thread, chosen by the effect name
     * that applyCurrentAdjustment passes ("sat", "contrast" or "warmth"); "bright" and "blur" are
     * also accepted. An unknown name leaves the filter null. Any exception is printed and the task
     * returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private class ApplyFilterTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap result = null;

        @Override
        protected Bitmap doInBackground(String... params) {

            String effect = params[0];
            // A new GPUImage is built for each run from the fragment's activity.
            GPUImage mGPUImage = new GPUImage(activity);
            GPUImageFilter filter;
            switch (effect) {

                case "bright":
                    filter = new GPUImageBrightnessFilter();
                    break;
                case "warmth":
                    filter = new GPUImageWhiteBalanceFilter();
                    break;
                case "contrast":
                    filter = new GPUImageContrastFilter();
                    break;
                case "sat":
                    filter = new GPUImageSaturationFilter();
                    break;
                case "blur":
                    filter = new GPUImageGaussianBlurFilter();
                    break;

                default:
                    filter = null;
            }

            try {
                mGPUImage.setFilter(filter);

                FilterStrength mKCFilterStrength = new FilterStrength(filter);
                // strength is set before requestRender() so the chosen strength is in place before rendering.
                mKCFilterStrength.setStrength(strength);

                mGPUImage.requestRender();
                // Always filters mSourceBitmap, so these tools also replace earlier results rather
                // than stack on them.
                result = mGPUImage.getBitmapWithFilterApplied(mSourceBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progressBar.setVisibility(View.GONE);
            // result and bitmap are the same object here; a failed run sets mBitmap to null, which
            // makes Done show its toast.
            mBitmap = result;
            myImageView1.setImageBitmap(bitmap);
        }
    }

    /**
     * Strip of tool icons and labels. A tap tints the tapped row, scrolls to reveal a neighbour
     * and calls selectTool with the row's position; the tapped row's views are kept so the next
     * tap can un-tint them.
     */
    public class ToolAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final int[] icons;
        private final int[] labels;
        private final int selectedColor, normalColor;
        private int selectedID, prevPosition;
        private ImageView iconView;
        private TextView labelView;


        ToolAdapter(Context context, int[] icons, int[] labels) {
            this.context = context;
            this.icons = icons;
            this.labels = labels;

            // getColor(int, Theme) is available from API 23 (M); older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                selectedColor = context.getResources().getColor(R.color.black, null);
                normalColor = context.getResources().getColor(R.color.text_color, null);
            } else {
                selectedColor = context.getResources().getColor(R.color.black);
                normalColor = context.getResources().getColor(R.color.text_color);
            }
        }

        void bindItem(ToolViewHolder holder, int position) {
            // A row bound at a higher position than the last bound one uses left_to_right, any
            // other row uses right_to_left.
            Animation animation = AnimationUtils.loadAnimation(context,
                    ((position > prevPosition) ? R.anim.left_to_right : R.anim.right_to_left));
            holder.itemView.startAnimation(animation);
            prevPosition = holder.getAdapterPosition();


            // The row's id holds its position, which the click handler reads back as selectedID.
            holder.layout.setId(position);

            // selectedID starts at 0, but no views are kept before the first tap, so nothing is
            // tinted until then.
            if (selectedID == position && iconView != null && labelView != null) {
                iconView.setColorFilter(selectedColor);
                labelView.setTextColor(selectedColor);
            } else {
                holder.icon.setColorFilter(normalColor);
                holder.label.setTextColor(normalColor);
            }

            holder.icon.setImageResource(icons[position]);
            holder.label.setText(context.getResources().getText(labels[position]));

            holder.layout.setOnClickListener(v -> {
                if (iconView != null && labelView != null) {
                    iconView.setColorFilter(normalColor);
                    labelView.setTextColor(normalColor);
                }

                selectedID = v.getId();

                iconView = holder.icon;
                labelView = holder.label;

                iconView.setColorFilter(selectedColor);
                labelView.setTextColor(selectedColor);


                int pos = holder.getAdapterPosition();

                // Example: with rows 2 to 6 visible, tapping 6 (above 6 - 1) scrolls to 7, tapping
                // 2 (below 2 + 1) scrolls to 1, and tapping 3 to 5 does not scroll.
                if (recyclerView.getLayoutManager() != null) {
                    if (pos > layoutManager.findLastVisibleItemPosition() - 1) {
                        recyclerView.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                    } else if (pos < layoutManager.findFirstVisibleItemPosition() + 1) {
                        recyclerView.getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                    }
                }
                selectTool(pos);

            });
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_adapter_item, parent, false);
            return new ToolViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindItem((ToolViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The icon array sets the count; the label array must be at least as long.
            return icons.length;
        }

        /**
         * Holds the row's icon, label and clickable layout, found once per inflated row.
         */
        public class ToolViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;
            private final LinearLayout layout;

            ToolViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.imageView);
                label = (TextView) itemView.findViewById(R.id.textView);
                layout = itemView.findViewById(R.id.layoutBottom);
            }
        }
    }

}
