/*
 * Lists image buckets, sorted by key ignoring case, and makes the first one selected in
 * AppController at construction. Each row shows the first image of its bucket, and a checkbox that
 * is checked only for the selected bucket. FolderAdapter reads this same selected-bucket value. A
 * tap selects that bucket, sends its first image to the optional listener, and rebinds every row
 * so exactly one checkbox stays checked.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.rest.model.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.gesture.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderListHolder> {
    private final AppController appController = AppController.getInstance();
    private ArrayList<String> folderNames;
    private RequestManager imageLoader;
    private ItemClickListener<Object> listener;
    private LayoutInflater inflater;

    public FolderListAdapter(Context context) {
        // With no buckets, get(0) throws and the catch swallows it, which leaves the selected
        // bucket unchanged and inflater unset.
        try {
            this.folderNames = new ArrayList<>(this.appController.getImagesByBucket().keySet());
            this.imageLoader = Glide.with(context);

            // Example: "camera", "Downloads", "screenshots" keep that order, whereas plain
            // compareTo would place "Downloads" first because uppercase letters sort before
            // lowercase.
            Collections.sort(this.folderNames, (l,r)->{
                return l.compareToIgnoreCase(r);
            });
            this.appController.setSelectedBucket((String) this.folderNames.get(0));
            this.inflater = LayoutInflater.from(context);
        } catch (Exception unused) {
        }
    }

    private String getFolderName(int i) {
        return (String) this.folderNames.get(i);
    }

    public void setListener( ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return this.folderNames.size();
    }

    public void onBindViewHolder(FolderListHolder holder, int i) {
        String folderName = getFolderName(i);
        // Takes element 0, so every bucket is expected to hold at least one image; the title comes
        // from that image's getFolderName, not from the key.
        ImageModel image = (ImageModel) this.appController.getImagesForBucket(folderName).get(0);
        // A TextView must be selected for marquee scrolling to run when its layout requests it.
        holder.titleView.setSelected(true);
        holder.titleView.setText(image.getFolderName());
        this.imageLoader.load(image.getImagePath()).into(holder.thumbnail);
        holder.checkBox.setChecked(folderName.equals(this.appController.getSelectedBucket()));
        holder.clickableView.setOnClickListener(view -> {
            appController.setSelectedBucket(folderName);
            if (listener != null) {
                listener.onItemClick(view, image);
            }
            // Rebinding every row clears the checkbox of the previously selected bucket.
            notifyDataSetChanged();
        });
    }

    public FolderListHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        return new FolderListHolder(this.inflater.inflate(R.layout.items, viewGroup, false));
    }

    class FolderListHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView thumbnail;
        final TextView titleView;
        private final View clickableView;

        FolderListHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.cbSelect);
            this.thumbnail = view.findViewById(R.id.imageView1);
            this.titleView = view.findViewById(R.id.textView1);
            this.clickableView = view.findViewById(R.id.clickableView);
        }
    }

}
