/*
 * Shows one overlay category as a four-column grid of thumbnails and turns a tap into a chosen
 * full-size image. onViewCreated sets up the RecyclerView with spacing and, when the category has
 * images, a StickerGridAdapter that loads each thumbnail through the shared ImageLoader. A tap
 * opens a confirmation dialog whose boolean answer becomes the eraser flag for saveFrame.
 * saveFrame shows a blocking progress dialog and starts downloading the original image, and
 * SaveAfterLoadListener then closes the dialog and reports the result to this fragment's listener.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.rest.model.OverlayConfig.OverlayCategory;
import com.draronor.famousphotoframes.rest.model.OverlayConfig.OverlayCategory.OverlayImage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.utils.SpacingItemDecoration;
import app.gesture.FrameSelectListener;
import app.utils.ImageDownloader;
import app.utils.DialogUtils;

import java.util.ArrayList;

public class OverlayGridFragment extends Fragment {

    private OverlayCategory stickerData;
    private FragmentActivity activity;
    /**
     * Package-private so SaveAfterLoadListener can read it through the adapter's getFragment; when
     * null, a finished download is reported to no one.
     */
    FrameSelectListener listener;
    private boolean fadeIn;

    /** The system re-creates the fragment through this one, inside a panel that then closes. */
    public OverlayGridFragment() {
        // With a null category, onViewCreated sets no adapter and the grid stays empty.
        this(null, null, false);
    }

    @SuppressLint("ValidFragment")
    public OverlayGridFragment(FrameSelectListener listener, OverlayCategory stickerData, boolean fadeIn) {
        this.listener = listener;
        this.stickerData = stickerData;
        this.fadeIn = fadeIn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter's LayoutInflater and as the context of the confirmation dialog.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stickerRecyclerView);
        // A failure while adding the spacing decoration is swallowed, leaving a grid without
        // spacing instead of a failed view.
        try {
            SpacingItemDecoration dividerItemDecoration = new SpacingItemDecoration();
            dividerItemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } catch (Exception e) {

        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // A missing or empty image list gets no adapter, so getItemCount is never asked to count a
        // null list.
        if (!(stickerData == null || stickerData.getImages() == null || stickerData.getImages().size() == 0)) {
            recyclerView.setAdapter(new StickerGridAdapter(activity, stickerData.getImages()));
        }
        ((RelativeLayout) view.findViewById(R.id.adView)).setVisibility(View.GONE);
    }

    public class StickerGridAdapter extends RecyclerView.Adapter {
        private final ArrayList<OverlayImage> frames;
        private final LayoutInflater inflater;
        private final DisplayImageOptions imageOptions;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            final ProgressBar progressBar;

            StickerViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
                this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * The display options are built once per adapter and shared by every thumbnail: a loading
         * placeholder, no_image for an empty address or a failed load, caching in memory and on
         * disk, EXIF orientation applied and ARGB_8888 color.
         */
        StickerGridAdapter(Context context, ArrayList<OverlayImage> frames) {
            this.frames = frames;
            this.inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            this.imageOptions = builder.build();
        }

        // Fragment that owns this adapter, used by the save listener
        OverlayGridFragment getFragment() {
            return OverlayGridFragment.this;
        }

        void bindFrame(StickerViewHolder holder, int position) {
            // The thumbnail address is a fixed host joined with the item's thumb path;
            // FrameLoadListener receives this adapter and the holder.
            ImageLoader.getInstance().displayImage("http://media.example/" + frames.get(position).getThumb(), holder.imageView, imageOptions, new FrameLoadListener(this, holder), null);
            // The click captures the position from bind time, and the dialog's boolean answer is
            // passed on as the eraser flag.
            holder.itemView.setOnClickListener(v -> DialogUtils.showConfirmDialog(activity, getString(R.string.confirm_save_title), eraser -> saveFrame(position, eraser)));
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_frame, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFrame((StickerViewHolder) holder, position);
        }

        /**
         * The progress dialog cannot be cancelled, so it stays up until SaveAfterLoadListener
         * dismisses it on completion or failure. The download uses the item's original path rather
         * than its thumb.
         */
        private void saveFrame(int position, boolean eraser) {
            final ProgressDialog progressBar = new ProgressDialog(getActivity());
            progressBar.setCancelable(false);
            progressBar.setMessage("Saving Image ...");
            progressBar.show();
            String bigImageUrl = "http://media.example/" + frames.get(position).getOriginal();
            ImageDownloader.download(bigImageUrl, new SaveAfterLoadListener(this, eraser, frames.get(position), progressBar, bigImageUrl), true);
        }

        @Override
        public int getItemCount() {
            return this.frames.size();
        }
    }


}
