/*
 * Lets the user cut the working image with a shape mask, previewing a blurred copy of
 * BitmapHolder.scaledBitmap masked by the chosen shape. Shapes stored on the device fill a
 * horizontal list. The "more" controls fetch further shapes over the network and show them in a
 * ShapeGridFragment overlay, sometimes behind an ad. Taps in both the list and the overlay go
 * through onClickListenerShape, which loads the shape image, blurs the base and applies the mask.
 * Done hands the mask to ImageEditingActivity statics and notifies the host through ShapeListener,
 * while static saved fields let a new instance restore the last applied shape.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.fragment.app.FragmentTransaction;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.activity.FullScreenAdBasic;
import com.draronor.famousphotoframes.activity.FullScreenAdGradient;
import com.draronor.famousphotoframes.activity.FullScreenAdRoundRect;
import com.draronor.famousphotoframes.activity.ImageEditingActivity;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.rest.request.ShapeListRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.adapters.ShapeAdapter;
import app.gesture.ShapeClickListener;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.BitmapHolder;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Provides UI for the shape screen.
 */
public class ShapeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so every call site checks it for null.
     */
    private ShapeListener listener;
    FragmentActivity act;
    private RecyclerView shapeList;
    ImageView imagePreview;

    /**
     * Static record of the last applied shape; onViewCreated restores from it, and canClose keeps
     * the adapter selection while it is set.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView savedShapeView;

    /**
     * pickedShapePath follows the current tap; it is copied into savedShapePath only when Done
     * succeeds.
     */
    private static String pickedShapePath = "";
    private static String savedShapePath = "";
    private static int savedShapeId = 0;
    /**
     * bg is the unmasked base image; overlaybitmap1 is the current mask, and Done refuses to
     * continue while it is null.
     */
    Bitmap bg;
    Bitmap overlaybitmap1;
    /**
     * Created in loadShapes after a successful fetch; null until then.
     */
    private ShapeGridFragment fragmentShapes;
    private ShapeClickListener onClickListenerShape;
    int blurLevel = 1;
    /**
     * Guards against starting a second fetch; cleared when the overlay is removed or the fetch
     * yields nothing.
     */
    boolean isLoadingShapes;
    private LinearLayout layAdjustOpacity;
    ProgressBar progressBar;

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shape, container, false);
    }

    /**
     * The host must implement ShapeListener, otherwise attaching throws.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShapeListener) {
            this.listener = (ShapeListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement ShapeListener");
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Setup runs on every view creation, a restored fragment included.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        {
            this.act = getActivity();
            progressBar = view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);

            this.bg = BitmapHolder.scaledBitmap;
            this.imagePreview = view.findViewById(R.id.myTouchView1);
            this.imagePreview.setImageBitmap(this.bg);
            this.imagePreview.setScaleX(1.0f);
            this.imagePreview.setScaleY(1.0f);
            this.imagePreview.invalidate();

            // The range 0..255 starting at 1 matches blurLevel's initial value of 1.
            SeekBar blurSeekBar = view.findViewById(R.id.adjustOpacity);
            blurSeekBar.setMax(255);
            blurSeekBar.setProgress(1);
            blurSeekBar.setOnSeekBarChangeListener(new BlurLevelListener(this));

            // create linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            this.shapeList = view.findViewById(R.id.recyclerViewShape);
            this.shapeList.setLayoutManager(linearLayoutManager);

            this.layAdjustOpacity = view.findViewById(R.id.layAdjustOpacity);
            this.layAdjustOpacity.setVisibility(View.GONE);

            view.findViewById(R.id.noShapeImageView).setOnClickListener(this);
            view.findViewById(R.id.imgShapeDone).setOnClickListener(this);
            view.findViewById(R.id.moreShapeImageView).setOnClickListener(this);
            view.findViewById(R.id.moreShapeTextView).setOnClickListener(this);
            view.findViewById(R.id.moreShapeView).setOnClickListener(this);
            view.findViewById(R.id.layoutBottom).setOnClickListener(this);

            // loadImageSync blocks until the image is loaded, and any failure, OutOfMemoryError
            // included, leaves bitmap null. In that case the preview is unchanged, but the overlay
            // is still closed and the list still refreshed on request. The base is blurred first
            // and masked second.
            this.onClickListenerShape = (position, shapePathDownloadQuery, isDownloaded, shouldRefreshList) -> {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(shapePathDownloadQuery);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    bitmap = null;
                }
                if (bitmap != null) {
                    this.layAdjustOpacity.setVisibility(View.VISIBLE);
                    this.overlaybitmap1 = bitmap;
                    pickedShapePath = shapePathDownloadQuery;
                    Bitmap imageBitmap = ImageDownloader.blurBitmap(this.bg, this.blurLevel);
                    imageBitmap = ImageDownloader.applyMask(imageBitmap, this.overlaybitmap1);
                    this.imagePreview.setImageBitmap(imageBitmap);
                }
                // The overlay is removed only while visible, and removing it also ends the loading
                // state so "more" works again.
                Fragment fragment = this.fragmentShapes;
                if (!(fragment == null || !fragment.isVisible() || this.act == null || this.act.getSupportFragmentManager() == null)) {
                    FragmentTransaction transaction = this.act.getSupportFragmentManager().beginTransaction();
                    transaction.remove(this.fragmentShapes);
                    transaction.commit();
                    this.isLoadingShapes = false;
                }
                // Rebuilding the list lets shapes just downloaded from the overlay show up,
                // scrolled to the tapped position.
                if (shouldRefreshList) {
                    setupShapeList(position);
                }
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            };
            // Restores the last applied shape: the adapter selection comes from the statics, and
            // the mask is re-rendered with this instance's current blurLevel.
            if (savedShapeView != null) {
                ShapeAdapter.selectedView = savedShapeView;
                ShapeAdapter.selectedId = savedShapeId;
                pickedShapePath = savedShapePath;
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(pickedShapePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (bitmap != null) {
                    this.overlaybitmap1 = bitmap;
                    Bitmap imageBitmap = ImageDownloader.blurBitmap(this.bg, this.blurLevel);
                    imageBitmap = ImageDownloader.applyMask(imageBitmap, this.overlaybitmap1);
                    this.imagePreview.setImageBitmap(imageBitmap);
                }
            }
            setupShapeList(0);
        }
    }

    /**
     * A new adapter is built from the stored shape items on each call, so the list always reflects
     * what is on the device.
     */
    private void setupShapeList(int position) {
        ArrayList<ShapeConfig.ShapeItem> shapeItems = new ShapeListRequest().getShapeItems(this.act);
        RecyclerView.Adapter adapter = new ShapeAdapter(this.act, R.drawable.frame_stroke_visible, 2, shapeItems, AssetCache.photoIcons, AssetCache.photoFrames, null, this.onClickListenerShape);
        this.shapeList.setAdapter(adapter);
        this.shapeList.scrollToPosition(position);
    }

    /**
     * When online, rewardCount cycles 0..2. At 0, a full-screen ad activity (request code 100) is
     * started if ad details exist, otherwise the overlay opens directly. At 1, the overlay opens.
     * At 2, a showStartAppAd ad runs with ShapesAdListener. When offline, the overlay opens and
     * the counter does not move.
     */
    private void showShapesWithAd() {
        if (NetworkChecker.isConnected()) {
            int adReward = AdManager.rewardCount;
            if (adReward == 0) {
                if (AdCache.adDetails != null) {
                    // adMode cycles 1 → 2 → 3 → 1: mode 3 resets to 0 and the increment makes it
                    // 1.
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
                    showShapesFragment();
                }
            } else if (adReward != 2) {
                showShapesFragment();
            } else {
                AdManager.showStartAppAd(this.act, StartAppAd.AdMode.AUTOMATIC, new ShapesAdListener(this));
            }
            AdManager.rewardCount++;
            if (AdManager.rewardCount > 2) {
                AdManager.rewardCount = 0;
            }
        } else {
            showShapesFragment();
        }
    }

    /**
     * Needs fragmentShapes to be set, which loadShapes does before any path reaches here; the
     * overlay goes into the R.id.source_fragment container.
     */
    final void showShapesFragment() {
        if (this.act != null && this.act.getSupportFragmentManager() != null) {
            FragmentTransaction transaction = this.act.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.source_fragment, this.fragmentShapes);
            transaction.commit();
        }
    }

    /**
     * Three cases: Done publishes, "no shape" resets, and the "more" controls start a fetch. Any
     * other registered view, such as layoutBottom, reaches default and does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.imgShapeDone) {
            if (id != R.id.noShapeImageView) {
                switch (id) {
                    case R.id.moreShapeImageView:
                    case R.id.moreShapeTextView:
                    case R.id.moreShapeView:
                        // A fetch starts only when online and none is running; otherwise a
                        // no-internet toast is shown.
                        if (NetworkChecker.isConnected()) {
                            if (!this.isLoadingShapes) {

                                this.isLoadingShapes = true;
                                progressBar.setVisibility(View.VISIBLE);
                                fetchShapes();
                                return;
                            }
                            return;
                        }
                        Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                        return;
                    default:
                        return;
                }
            }
            // The "no shape" reset restores the unblurred base and clears both the published mask
            // and the saved record, so the next instance starts with nothing selected.
            this.bg = BitmapHolder.scaledBitmap;
            if (this.imagePreview != null) {
                this.imagePreview.setImageBitmap(this.bg);
            }
            if (this.layAdjustOpacity != null) {
                this.layAdjustOpacity.setVisibility(View.GONE);
            }
            ShapeAdapter.selectedView = null;
            ImageEditingActivity.isEffectApplied = false;
            ImageEditingActivity.shapeMask = null;
            this.overlaybitmap1 = null;
            savedShapeView = null;
            setupShapeList(0);
            if (this.listener != null) {
                this.listener.onShapeCleared();
            }
        } else {
            // With a mask present, it is published and recorded in the static saved fields; with
            // none, only a toast is shown.
            ImageEditingActivity.shapeMask = this.overlaybitmap1;
            if (ImageEditingActivity.shapeMask != null) {
                ImageEditingActivity.isEffectApplied = true;
                savedShapePath = pickedShapePath;
                savedShapeView = ShapeAdapter.selectedView;
                savedShapeId = ShapeAdapter.selectedId;
                // blurLevel (set by the slider) is passed as the editor's maxImageSize.
                ImageEditingActivity.MAX_IMAGE_SIZE = this.blurLevel;
                if (this.listener != null) {
                    this.listener.onShapeApplied();
                }
            } else {
                Toast.makeText(getActivity(), "Please Select Shape First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects the ids of the shapes already stored and wraps them with AdCache.buildRequest under
     * "PhotoShapes". They are posted to an endpoint built from the package name, and
     * ShapesResponseCallback handles the reply. Nothing is sent if no activity is attached.
     */
    private void fetchShapes() {
        Gson gson = new Gson();
        ShapeListRequest shapeListRequest = new ShapeListRequest();
        ArrayList<ShapeConfig.ShapeItem> shapeItems = shapeListRequest.getShapeItems(this.act);
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < shapeItems.size(); i++) {
            arrayList.add(Integer.valueOf(shapeItems.get(i).getId()));
        }
        JsonObject jsonObject = AdCache.buildRequest("PhotoShapes", arrayList);
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        if (act != null) {
            apiInterface.getUrlData("http://assets.example/api/public/" + act.getPackageName() + "/PhotoShape", jsonObject)
                    .enqueue(new ShapesResponseCallback(this, gson));
        }
    }

    /**
     * Reads the shape config that AdCache holds. If it is missing or empty, the loading flag is
     * reset and a dialog is shown. Otherwise the grid overlay is built with the same click
     * listener, so picks in the grid follow the same path as picks in the list.
     */
    final void loadShapes() {
        ShapeConfig shapeConfig = AdCache.shapeConfig;
        if (shapeConfig == null || shapeConfig.getPhotoShapes() == null || AdCache.shapeConfig.getPhotoShapes().size() == 0) {
            this.isLoadingShapes = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog((Context) this.act, "Shapes ",
                        new ShapesEmptyDialogCallback(this));
            } catch (Exception unused) {
            }
        } else {
            this.fragmentShapes = new ShapeGridFragment(this.onClickListenerShape, true, 2, AdCache.shapeConfig.getPhotoShapes(), false);
            progressBar.setVisibility(View.GONE);
            showShapesWithAd();
        }
    }

    /**
     * Back handling: an open overlay is removed and the fragment stays. Otherwise closing is
     * allowed, and the adapter selection is cleared only when no shape was applied.
     */
    public boolean canClose() {
        if (this.fragmentShapes != null && this.fragmentShapes.isVisible()) {
            if (!(this.act == null || this.act.getSupportFragmentManager() == null)) {
                FragmentTransaction transaction = this.act.getSupportFragmentManager().beginTransaction();
                transaction.remove(this.fragmentShapes);
                transaction.commit();
            }
            this.isLoadingShapes = false;
            return false;
        } else if (savedShapeView != null) {
            return true;
        } else {
            ShapeAdapter.selectedView = null;
            ShapeAdapter.selectedId = 0;
            return true;
        }
    }

    /**
     * Request code 100 comes from the ad activity started in showShapesWithAd; the overlay opens
     * whatever result code is returned.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            showShapesFragment();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented by the host activity: onShapeApplied follows a successful Done, and
     * onShapeCleared follows the "no shape" reset.
     */
    public interface ShapeListener {
        void onShapeApplied();

        void onShapeCleared();
    }
}
