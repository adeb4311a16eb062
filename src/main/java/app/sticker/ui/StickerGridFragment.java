/*
 * Shows one sticker category as a six-column grid. After the user confirms a tap, it downloads the
 * chosen sticker and passes its URL to a PaintClickListener. The adapter is created only when the
 * category holds at least one image; otherwise the list has no adapter. A tap opens a confirm
 * dialog whose StickerSaveAction receives the adapter and the holder. saveSticker starts an
 * asynchronous download whose StickerSaveCallback does the remaining work and closes the progress
 * dialog.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.rest.model.StickerConfig;
import com.draronor.famousphotoframes.vq1.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.PaintClickListener;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;
import app.utils.SpacingItemDecoration;

import java.util.ArrayList;

public class StickerGridFragment extends Fragment {
    private boolean cacheImages;
    /**
     * Package-visible so that StickerSaveCallback can read it through getFragment. It is null for
     * a re-created fragment, and the callback checks for that.
     */
    PaintClickListener callback;
    private StickerConfig.StickerCategory stickerData;
    private boolean fromCache;
    /**
     * Captured in onCreateView; used as the inflater context and by the save callback when it
     * stores a sticker.
     */
    FragmentActivity activity;

    /** The system re-creates the fragment through this one, inside a panel that then closes. */
    public StickerGridFragment() {
        // With null category data, the check in onViewCreated sets no adapter.
        this(null, null, false, false);
    }

    @SuppressLint("ValidFragment")
    public StickerGridFragment(PaintClickListener callback, StickerConfig.StickerCategory stickerData, boolean cacheImages, boolean fromCache) {
        this.callback = callback;
        this.stickerData = stickerData;
        this.cacheImages = cacheImages;
        this.fromCache = fromCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);
        try {
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();
            spacingItemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(spacingItemDecoration);
        } catch (Exception e) {
        }

        // Six columns, laid out vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
        // A null category, a null image list or an empty list all leave the grid without an
        // adapter.
        if (stickerData != null && stickerData.getImages() != null && stickerData.getImages().size() != 0) {
            recyclerView.setAdapter(new StickerAdapter(activity, stickerData.getImages()));
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter {
        private final ArrayList<StickerConfig.StickerCategory.StickerImage> stickers;
        private final DisplayImageOptions imageOptions;
        private final LayoutInflater inflater;

        StickerAdapter(Context context, ArrayList<StickerConfig.StickerCategory.StickerImage> stickers) {
            this.stickers = stickers;
            inflater = LayoutInflater.from(context);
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

        // Gives the save callback access to the enclosing fragment.
        StickerGridFragment getFragment() {
            return StickerGridFragment.this;
        }

        void bindSticker(StickerViewHolder holder, int position) {
            // The thumbnail is the sticker's original image, loaded with the shared options.
            ImageLoader.getInstance().displayImage(
                    "http://assets.example/" + stickers.get(position).getOriginal(),
                    holder.imageView,
                    imageOptions,
                    new StickerLoadListener(this),
                    null);

            // A tap only opens a confirm dialog; StickerSaveAction, given this adapter and the
            // holder, decides what follows.
            holder.itemView.setOnClickListener((v) ->
                    DialogUtils.showConfirmDialog(
                            activity,
                            getString(R.string.confirm_save_title),
                            new StickerSaveAction(this, holder)));
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(inflater.inflate(R.layout.adapter_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindSticker((StickerViewHolder) holder, position);
        }

        /**
         * Unlike the shape grid, this method only starts the download. The dialog shown here is
         * handed to StickerSaveCallback, which dismisses it, and the save flag reaches the
         * callback as isNetwork.
         */
        void saveSticker(int position, boolean save) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            StickerConfig.StickerCategory.StickerImage sticker = this.stickers.get(position);
            String imageUrl = "http://assets.example/" + sticker.getOriginal();
            // The false flag is passed for every sticker save.
            ImageDownloader.download(imageUrl, new StickerSaveCallback(this, save, sticker, imageUrl, progressDialog), false);
        }

        @Override
        public int getItemCount() {
            return this.stickers.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            StickerViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
            }
        }
    }
}
