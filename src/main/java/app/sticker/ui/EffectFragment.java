/*
 * Lets the user pick a photo filter in two steps: a row of effect groups, then a row of effects
 * inside the chosen group. The full image is rendered through an invisible GL surface view with
 * the chosen filter config. The result is read back, kept in shareBitmap and shown in an
 * ImageView, while a second GL view feeds small previews to the adapters. Taps arrive through two
 * item listeners that, when online, may first show an ad, using counters held in AdManager, and
 * apply the choice afterwards. Static fields keep the confirmed selection across instances so a
 * new view can restore it once its surface exists.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.activity.FullScreenAdBasic;
import com.draronor.famousphotoframes.activity.FullScreenAdGradient;
import com.draronor.famousphotoframes.activity.FullScreenAdRoundRect;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.views.CircleImageView;
import com.draronor.famousphotoframes.vq1.views.CustomRelativeLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.adapters.EffectAdapter;
import app.adapters.EffectsAdapter;
import app.display.DensityUtils;
import app.gesture.EffectCallbacks;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.BitmapHolder;
import app.utils.FilterConfigs;
import app.utils.ImageDownloader;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectFragment extends Fragment implements View.OnClickListener {
    /**
     * subIndex and mainIndex are static so the chosen group and effect survive a new instance;
     * showMainEffects and showSubEffects scroll to them.
     */
    private static int subIndex;
    private static int mainIndex;
    /**
     * Snapshot written by the Done button in onClick and read back in the surface-created callback
     * to restore the last confirmed filter.
     */
    private static int effectIndex1;
    private static int savedGroupIndex;
    private static int savedEffectIndex;
    private static String lastEffectIndex = "";
    /**
     * Group index used both as the scroll position of the group row and as the first index into
     * AssetCache.indexGroups in applySubEffect.
     */
    public static int effectIndex;
    /**
     * A non-null imagePreview is what tells the surface callback that a confirmed selection exists
     * and must be re-rendered.
     */
    public static CircleImageView imagePreview;
    public static CircleImageView imagePreview1;
    /**
     * Built in onCreateView and passed to every new adapter, so they must exist before
     * showMainEffects or showSubEffects runs.
     */
    private EffectCallbacks.EffectItemListener mainItemListener;
    private EffectCallbacks.EffectItemListener subItemListener;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewEffectSub;
    private EffectListener listener;

    private SeekBar adjustOpacity;



    private FragmentActivity act;
    private LinearLayout layoutEffect;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManagerEffectSub;
    @SuppressLint("StaticFieldLeak")
    private LinearLayout layoutSubEffect;

    /**
     * Position tapped before a full-screen ad activity starts; onActivityResult applies it when
     * request code 100 returns.
     */
    private int pendingSubIndex;

    /**
     * Same as pendingSubIndex, but for the group row and request code 200.
     */
    private int pendingIndex;
    private ImageView blurImagePreview;
    /**
     * Filter config string fed to the GL view; an empty string means no filter and is set whenever
     * position 0 is chosen.
     */
    private String filterSelected = "";
    private LinearLayout layAdjustOpacity;
    /**
     * Kept at alpha 0 and used only to render; the visible output is blurImagePreview.
     */
    private ImageGLSurfaceView mImageSurfaceView;
    private ImageGLSurfaceView mImageSurfaceViewEffect;
    /**
     * Latest rendered bitmap; Done publishes it only if it is non-null.
     */
    private Bitmap shareBitmap;
    /**
     * Starts at 250, but applySubEffect resets it to 125 for every effect picked.
     */
    private int valueOpacity = 250;
    private int width;
    private int height;
    private ProgressBar progressBar;

    /**
     * Screen size is read once here; if no activity is attached yet, width and height stay 0.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.act = getActivity();
        if (this.act != null) {
            width = DensityUtils.getScreenWidth(this.act);
            height = DensityUtils.getScreenHeight(this.act);
        }
    }

    public static EffectFragment newInstance() {
        return new EffectFragment();
    }

    /**
     * Clears only the live adapter selection, not the saved snapshot, so a later instance can
     * still restore the confirmed filter.
     */
    private void clearSelection() {
        EffectAdapter.selectedView = null;
        EffectAdapter.selectedId = 0;
        EffectAdapter.selectedGroup = 0;
        EffectsAdapter.selectedView = null;
        effectIndex = 0;
    }

    private void notifyEffectChosen() {
        if (this.listener != null) {
            this.listener.onEffectChosen();
        }
    }

    /**
     * If either index is 0, all three indices are reset so the row starts at the beginning. For
     * example, mainIndex 3 with subIndex 0 becomes effectIndex 0 and scrolls to position 0. A
     * fresh adapter is built on every call.
     */
    private void showMainEffects() {
        if (subIndex == 0 || mainIndex == 0) {
            effectIndex = 0;
            mainIndex = 0;
            subIndex = 0;
        }
        this.layoutEffect.setVisibility(View.VISIBLE);
        EffectsAdapter adapter = new EffectsAdapter(this.act, this.mImageSurfaceViewEffect, this.mainItemListener);
        this.recyclerView.setAdapter(adapter);
        if (this.recyclerView.getLayoutManager() != null) {
            this.recyclerView.getLayoutManager().scrollToPosition(effectIndex);
        }
    }

    /**
     * Swaps the group row for the effects of mainIndex and scrolls back to the last chosen effect.
     */
    private void showSubEffects() {
        this.layoutEffect.setVisibility(View.GONE);
        this.layoutSubEffect.setVisibility(View.VISIBLE);
        EffectAdapter adapter = new EffectAdapter(this.act, mainIndex, this.mImageSurfaceViewEffect, this.subItemListener);
        this.recyclerViewEffectSub.setAdapter(adapter);
        if (this.recyclerViewEffectSub.getLayoutManager() != null) {
            this.recyclerViewEffectSub.getLayoutManager().scrollToPosition(subIndex);
        }
    }

    /**
     * Codes match the ones passed to startActivityForResult in the item listeners; the result code
     * is not checked, so the pending choice is applied however the ad activity ends.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            applySubEffect(this.pendingSubIndex);
        } else if (requestCode == 200) {
            applyMainEffect(this.pendingIndex);
        }
    }

    /**
     * The host activity must implement EffectListener, otherwise attaching fails with a
     * RuntimeException.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EffectListener) {
            this.listener = (EffectListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnEffectFragmentListener");
    }

    /**
     * The snapshot is taken before the null check, so it is saved even when the toast is shown
     * instead of publishing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.imgEffectDone) {
            imagePreview = EffectAdapter.selectedView;
            effectIndex1 = EffectAdapter.selectedId;
            savedGroupIndex = EffectAdapter.selectedGroup;
            imagePreview1 = EffectsAdapter.selectedView;
            savedEffectIndex = effectIndex;
            lastEffectIndex = filterSelected;
            if (shareBitmap != null) {
                BitmapHolder.scaledBitmap = shareBitmap;
                notifyEffectChosen();
                return;
            }
            Toast.makeText(this.act, "Please Select Effect First", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        adjustOpacity = view.findViewById(R.id.adjustOpacity);
        // The slider runs 0..250 and starts in the middle; applyOpacity divides by 100, so 125
        // means intensity 1.25.
        adjustOpacity.setMax(250);
        adjustOpacity.setProgress(125);
        adjustOpacity.setOnSeekBarChangeListener(new EffectIntensityListener(this));
        ((CustomRelativeLayout) view.findViewById(R.id.relSnackBar)).setOnTouchListener((v, event) -> {
            int progress = (int) ((event.getY() / ((float) height)) * ((float) adjustOpacity.getMax()));
            if (progress == 0) {
                progress = 1;
            }
            adjustOpacity.setProgress(progress);
            // The filter is applied only on ACTION_UP, so dragging
            // updates just the slider.
            int eventMasked = (event.getActionMasked()) & event.getAction();
            if (eventMasked == MotionEvent.ACTION_UP) {
                try {
                    applyOpacity(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        });
        // When online, the tap's handling depends on AdManager.startCount, which cycles 0..4. At
        // 0, an interstitial is shown if one is loaded. At 2, a full-screen ad activity is started
        // if ad details exist. At 4, the AdManager.showStartAppAd ad is shown. At 1 and 3, the
        // effect is applied directly. When offline, the effect is applied at once and the counter
        // does not move.
        this.mainItemListener = (position) -> {
            if (NetworkChecker.isConnected()) {
                if (!(AdManager.startCount == 0 || AdManager.startCount == 2)) {
                    if (AdManager.startCount != 4) {
                        applyMainEffect(position);
                    } else {
                        AdManager.showStartAppAd(this.act, StartAppAd.AdMode.AUTOMATIC, new EffectAdListener(this, position));
                    }
                } else if (AdManager.startCount == 0) {
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new EffectInterstitialListener(this, position));
                    } else {
                        applyMainEffect(position);
                    }
                } else if (AdCache.adDetails != null) {
                    this.pendingIndex = position;
                    // adMode picks the ad screen and cycles 1 → 2 → 3 → 1: mode 3 resets it to 0
                    // and the increment below makes it 1.
                    if (AdManager.adMode == 1) {
                        startActivityForResult(new Intent(this.act, FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                    } else if (AdManager.adMode == 2) {
                        startActivityForResult(new Intent(this.act, FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                    } else if (AdManager.adMode == 3) {
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(this.act, FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                    }
                    AdManager.adMode++;
                } else {
                    applyMainEffect(position);
                }
                // The counter advances only on online taps and wraps from 5 back to 0.
                AdManager.startCount++;
                if (AdManager.startCount > 4) {
                    AdManager.startCount = 0;
                }
            } else {
                applyMainEffect(position);
            }
        };
        // Same scheme as the group listener with a shorter cycle: loadCount runs 0..2, and only at
        // 2 with ad details present is a full-screen ad activity started (request code 100).
        this.subItemListener = (position) -> {
            if (NetworkChecker.isConnected()) {
                if (AdManager.loadCount != 2) {
                    applySubEffect(position);
                } else if (AdCache.adDetails != null) {
                    this.pendingSubIndex = position;
                    if (AdManager.adMode == 1) {
                        startActivityForResult(new Intent(this.act, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                    } else if (AdManager.adMode == 2) {
                        startActivityForResult(new Intent(this.act, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                    } else if (AdManager.adMode == 3) {
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(this.act, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                    }
                    AdManager.adMode++;
                } else {
                    applySubEffect(position);
                }
                AdManager.loadCount++;
                if (AdManager.loadCount > 2) {
                    AdManager.loadCount = 0;
                }
            } else {
                applySubEffect(position);
            }
        };
        // The working copy is scaled to the screen size; if no bitmap was handed over, shareBitmap
        // stays null until a render returns.
        Bitmap bitmap = BitmapHolder.scaledBitmap;
        if (bitmap != null) {
            shareBitmap = ImageDownloader.scaleToFit(bitmap, width, height);
        }
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner stays visible until the main surface callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        blurImagePreview = view.findViewById(R.id.myTouchView1);
        blurImagePreview.setImageBitmap(BitmapHolder.scaledBitmap);
        blurImagePreview.setScaleX(1.0f);
        blurImagePreview.setScaleY(1.0f);
        blurImagePreview.invalidate();
        mImageSurfaceView = view.findViewById(R.id.imageGlSurfaceView);
        mImageSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        mImageSurfaceViewEffect = view.findViewById(R.id.imageGlSurfaceViewEffect);
        mImageSurfaceViewEffect.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // Runs when the GL surface is ready and hops to the UI thread. It loads shareBitmap and,
        // if a confirmed selection was saved, restores the adapter statics and re-renders with the
        // saved filter, replacing shareBitmap with the result.
        mImageSurfaceView.setSurfaceCreatedCallback(() -> act.runOnUiThread(() -> {
            mImageSurfaceView.setAlpha(0.0f);
            mImageSurfaceView.setImageBitmap(shareBitmap);
            if (imagePreview != null) {
                EffectAdapter.selectedView = imagePreview;
                EffectAdapter.selectedId = effectIndex1;
                EffectAdapter.selectedGroup = savedGroupIndex;
                EffectsAdapter.selectedView = imagePreview1;
                effectIndex = savedEffectIndex;
                filterSelected = lastEffectIndex;
                mImageSurfaceView.setFilterWithConfig(filterSelected);
                mImageSurfaceView.getResultBitmap((bitmap1) -> act.runOnUiThread(() -> {
                    mImageSurfaceView.setAlpha(0.0f);
                    shareBitmap = bitmap1;
                    blurImagePreview.setImageBitmap(bitmap1);
                }));
            }
            progressBar.setVisibility(View.GONE);
        }));
        // The group row is built only once this preview surface exists, because each adapter gets
        // this view and draws its previews from a 320-pixel copy of the image.
        this.mImageSurfaceViewEffect.setSurfaceCreatedCallback(() -> this.act.runOnUiThread(() -> {
            this.mImageSurfaceViewEffect.setImageBitmap(ImageDownloader.scaleBitmap(this.shareBitmap, 320));
            this.mImageSurfaceViewEffect.setFilterWithConfig(FilterConfigs.configs[0]);
            this.mImageSurfaceViewEffect.setAlpha(0.0f);
            showMainEffects();
        }));
        this.layoutEffect = view.findViewById(R.id.layout_effect);
        this.layoutSubEffect = view.findViewById(R.id.layout_effect_sub);
        // The layout managers are kept as fields because applyMainEffect and applySubEffect query
        // their visible range.
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.layoutManagerEffectSub = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView = view.findViewById(R.id.recyclerViewEffect);
        this.recyclerViewEffectSub = view.findViewById(R.id.recyclerViewEffectSub);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerViewEffectSub.setLayoutManager(this.layoutManagerEffectSub);
        this.layAdjustOpacity = view.findViewById(R.id.layAdjustOpacity);
        // The intensity panel appears only after a real effect is picked in applySubEffect.
        this.layAdjustOpacity.setVisibility(View.GONE);
        view.findViewById(R.id.imgEffectDone).setOnClickListener(this);
        return view;
    }

    /**
     * Nudges the row one item past the visible range when the tap is near an edge. With items 2..6
     * visible, tapping 6 (6 > 5) scrolls to 7, and tapping 2 (2 < 3) scrolls to 1. Position 0
     * means no effect: it clears everything, renders the unfiltered image and publishes it at
     * once. Any other position opens that group's effect row.
     */
    final void applyMainEffect(int index) {
        if (this.recyclerView.getLayoutManager() != null) {
            if (index > this.layoutManager.findLastVisibleItemPosition() - 1) {
                this.recyclerView.getLayoutManager().scrollToPosition(this.layoutManager.findLastVisibleItemPosition() + 1);
            } else if (index < this.layoutManager.findFirstVisibleItemPosition() + 1) {
                this.recyclerView.getLayoutManager().scrollToPosition(this.layoutManager.findFirstVisibleItemPosition() - 1);
            }
        }
        mainIndex = index;
        if (mainIndex == 0) {
            effectIndex = 0;
            subIndex = 0;
            imagePreview1 = null;
            imagePreview = null;
            EffectsAdapter.selectedView = null;
            EffectAdapter.selectedView = null;
            this.layAdjustOpacity.setVisibility(View.GONE);
            this.filterSelected = "";
            // Posted to the GL view's queue; getResultBitmap may call back off the UI thread, so
            // view updates go through runOnUiThread.
            this.mImageSurfaceView.post(() -> {
                try {
                    this.mImageSurfaceView.setFilterWithConfig(this.filterSelected);
                    this.mImageSurfaceView.getResultBitmap((filtered) -> {
                        this.act.runOnUiThread(() -> {
                            this.filterSelected = "";
                            this.shareBitmap = filtered;
                            this.blurImagePreview.setImageBitmap(filtered);
                            BitmapHolder.scaledBitmap = this.shareBitmap;
                            this.progressBar.setVisibility(View.GONE);
                            notifyEffectChosen();
                        });
                    });
                } catch (Exception unused) {
                }
            });
            return;
        }
        showSubEffects();
    }

    /**
     * Position 0 clears the filter and publishes the plain image right away. Any other position
     * looks up its config through AssetCache.indexGroups[group][effect] and waits for Done to
     * publish.
     */
    private void applySubEffect(int index) {
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.recyclerViewEffectSub.getLayoutManager() != null) {
            if (index > this.layoutManagerEffectSub.findLastVisibleItemPosition() - 1) {
                this.recyclerViewEffectSub.getLayoutManager().scrollToPosition(this.layoutManagerEffectSub.findLastVisibleItemPosition() + 1);
            } else if (index < this.layoutManagerEffectSub.findFirstVisibleItemPosition() + 1) {
                this.recyclerViewEffectSub.getLayoutManager().scrollToPosition(this.layoutManagerEffectSub.findFirstVisibleItemPosition() - 1);
            }
        }
        // The group index for the lookup below comes from mainIndex, the group currently open.
        effectIndex = mainIndex;
        subIndex = index;
        if (index == 0) {
            this.filterSelected = "";
            this.layAdjustOpacity.setVisibility(View.GONE);
            // The group's selected view is parked in previewView so that choosing a real effect
            // later puts it back.
            EffectsAdapter.previewView = EffectsAdapter.selectedView;
            EffectsAdapter.selectedView = null;
            EffectAdapter.selectedView = null;
            imagePreview1 = null;
            imagePreview = null;
        } else {
            this.layAdjustOpacity.setVisibility(View.VISIBLE);
            // Each new effect starts at the slider's middle, matching its initial value.
            valueOpacity = 125;
            this.adjustOpacity.setProgress(this.valueOpacity);
            if (EffectsAdapter.previewView != null) {
                EffectsAdapter.selectedView = EffectsAdapter.previewView;
            } else {
                EffectsAdapter.previewView = null;
            }
            this.filterSelected = FilterConfigs.configs[AssetCache.indexGroups.get(effectIndex).get(subIndex).intValue()];
        }
        this.mImageSurfaceView.post(() -> {
            try {
                this.mImageSurfaceView.setFilterWithConfig(this.filterSelected);
                this.mImageSurfaceView.getResultBitmap((filtered) -> {
                    this.act.runOnUiThread(() -> {
                        this.blurImagePreview.setImageBitmap(filtered);
                        this.shareBitmap = filtered;
                        this.progressBar.setVisibility(View.GONE);
                        if (index == 0) {
                            BitmapHolder.scaledBitmap = this.shareBitmap;
                            notifyEffectChosen();
                        }
                    });
                });
            } catch (Exception unused) {
            }
        });
    }

    /**
     * Null and 0 both become 1, so the intensity is value / 100. The range is 1 → 0.01, 125 → 1.25
     * and 250 → 2.5. The filter config is set again before the intensity, and the result replaces
     * shareBitmap but reaches BitmapHolder only through Done.
     */
    final void applyOpacity(Integer valueOpacity1) {
        if (valueOpacity1 == null) {
            valueOpacity1 = 0;
        }
        if (valueOpacity1 == 0) {
            valueOpacity1 = 1;
        }
        float f = ((float) valueOpacity1) / 100.0f;
        this.valueOpacity = valueOpacity1;
        this.mImageSurfaceView.setAlpha(0.0f);
        this.mImageSurfaceView.post(() -> {
            try {
                this.mImageSurfaceView.setAlpha(0.0f);
                this.mImageSurfaceView.setFilterWithConfig(this.filterSelected);
                if (((double) f) != 0.0d) {
                    this.mImageSurfaceView.setFilterIntensity(f);
                }
                this.mImageSurfaceView.getResultBitmap((filtered) -> {
                    this.mImageSurfaceView.setAlpha(0.0f);
                    this.act.runOnUiThread(() -> {
                        this.mImageSurfaceView.setAlpha(0.0f);
                        this.shareBitmap = filtered;
                        this.blurImagePreview.setImageBitmap(filtered);
                        this.progressBar.setVisibility(View.GONE);
                    });
                });
            } catch (Exception unused) {
            }
        });
    }

    /**
     * Back handling: from the effect row it returns to the group row and reports false. Otherwise
     * it clears the live selection and lets the caller close.
     */
    public boolean canClose() {
        if (this.layoutSubEffect.getVisibility() == View.VISIBLE) {
            this.layoutSubEffect.setVisibility(View.GONE);
            this.layAdjustOpacity.setVisibility(View.GONE);
            showMainEffects();
            return false;
        }
        clearSelection();
        return true;
    }

    /**
     * Implemented by the host activity; called whenever a result has been placed in
     * BitmapHolder.scaledBitmap.
     */
    public interface EffectListener {
        void onEffectChosen();
    }
}
