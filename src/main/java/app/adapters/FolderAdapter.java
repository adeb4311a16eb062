/*
 * Fills a grid with the images of the bucket selected in the AppController singleton. getItemCount
 * and each bind query getImagesForBucket(getSelectedBucket()) anew, so changing the selected
 * bucket and notifying this adapter swaps the grid's contents. Glide loads each image path into
 * its row. Tapping a loaded image calls setSelected(false) on it, passes it to addSelectedImage,
 * refreshes that row, and forwards it to the optional listener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.rest.model.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.gesture.ItemClickListener;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    /**
     * The singleton is looked up once per adapter; it is also passed as the Context for the Toast
     * below.
     */
    private final AppController appController = AppController.getInstance();
    private final LayoutInflater inflater;
    private final RequestManager imageLoader;
    private ItemClickListener<Object> listener;

    public FolderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Glide.with ties the loads to the lifecycle of the given context.
        this.imageLoader = Glide.with(context);
    }

    private ImageModel getFolder(int i) {
        AppController appController = this.appController;
        // The position indexes the list for the currently selected bucket, so it has to be called
        // after that bucket is set.
        return (ImageModel) appController.getImagesForBucket(appController.getSelectedBucket()).get(i);
    }

    public void setListener( ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        AppController appController = this.appController;
        return appController.getImagesForBucket(appController.getSelectedBucket()).size();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder( FolderHolder folderHolder, int position) {
        ImageModel folder = getFolder(position);
        this.imageLoader.load(folder.getImagePath()).into(folderHolder.imageView);
        folderHolder.clickableView.setOnClickListener(view -> {
            // An image that failed to load cannot be selected
            if (folderHolder.imageView.getDrawable() == null) {
                Toast.makeText(appController, R.string.image_corrupted, Toast.LENGTH_LONG).show();
                return;
            }
            folder.setSelected(false);
            appController.addSelectedImage(folder);
            // The position is read at click time so the right row refreshes even if rows shifted
            // after bind.
            notifyItemChanged(folderHolder.getAdapterPosition());
            // The listener is optional; without one the tap only records the image and refreshes
            // the row.
            if (listener != null) {
                listener.onItemClick(view, folder);
            }
        });
    }

    @Override
    public FolderHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        return new FolderHolder(this.inflater.inflate(R.layout.items_by_folder, viewGroup, false));
    }

    class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View clickableView;

        FolderHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView1);
            clickableView = view.findViewById(R.id.clickableView);
        }
    }

}
