/*
 * Shows circular previews for one group of GL filters. filterIndices is the AssetCache.indexGroups
 * entry for groupIndex, and each position maps through it to a config string in
 * FilterConfigs.configs. Each bind posts a job to the shared ImageGLSurfaceView that applies the
 * item's filter and copies the rendered bitmap into the row on the UI thread. The selection lives
 * in static fields shared by every instance, so across all group adapters one item at most carries
 * the Stroke border. selectedGroup records which group owns that item, and position 0 is never
 * highlighted.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.views.CircleImageView;

import app.gesture.EffectCallbacks;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

import app.utils.FilterConfigs;

public class EffectAdapter extends RecyclerView.Adapter {
    /**
     * These three statics are shared by every EffectAdapter; selectedId is the position of the
     * tapped item, taken from its view id.
     */
    public static CircleImageView selectedView;
    public static int selectedId;
    public static int selectedGroup;
    private Activity activity;
    private int groupIndex;
    private ImageGLSurfaceView glView;
    private EffectCallbacks.EffectItemListener effectListener;
    private ArrayList<Integer> filterIndices;

    public EffectAdapter(Activity activity, int groupIndex,  ImageGLSurfaceView imageGLSurfaceView, EffectCallbacks.EffectItemListener listener) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.glView = imageGLSurfaceView;
        this.effectListener = listener;
        // Fixed at construction; getItemCount and every preview read this list.
        this.filterIndices = AssetCache.indexGroups.get(this.groupIndex);
    }

    private void bindHolder( EffectHolder effectHolder, final int i) {
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fall_down);
        effectHolder.itemView.startAnimation(loadAnimation);
        // The view id is set to the position so selectEffect can recover it from view.getId(); the
        // first item gets id 0.
        effectHolder.imageView.setId(i);
        if (Build.VERSION.SDK_INT >= 23) {
            effectHolder.imageView.setBorderColor(this.activity.getResources().getColor(android.R.color.white, null));
        } else {
            //noinspection deprecation
            effectHolder.imageView.setBorderColor(this.activity.getResources().getColor(android.R.color.white));
        }
        // Restore the highlight when the selected item of this group is rebound
        if (i != 0 && selectedId == i && selectedView != null && selectedGroup == this.groupIndex) {
            // Only a rebind in the same group at the recorded position gets the Stroke color, and
            // the static view reference follows the recycled holder.
            if (Build.VERSION.SDK_INT >= 23) {
                effectHolder.imageView.setBorderColor(this.activity.getResources().getColor(R.color.Stroke, null));
            } else {
                //noinspection deprecation
                effectHolder.imageView.setBorderColor(this.activity.getResources().getColor(R.color.Stroke));
            }
            selectedView = effectHolder.imageView;
        }
        // The position is read from the holder at click time, not the i captured at bind.
        effectHolder.imageView.setOnClickListener(view -> onItemClick(view, effectHolder.getAdapterPosition()));
        // Example: if filterIndices is [0, 7, 12], position 2 uses FilterConfigs.configs[12].
        final String filterConfig = FilterConfigs.configs[this.filterIndices.get(i)];
        // Render the preview thumbnail with this item's filter
        this.glView.post(() -> {
            try {
                // Every preview uses the one GL view, so the posted jobs run in order on its
                // queue, each setting its filter and then requesting the result.
                EffectAdapter.this.glView.setFilterWithConfig(filterConfig);
                // runOnUiThread places the view update on the UI thread, whatever thread delivers
                // the bitmap.
                EffectAdapter.this.glView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> effectHolder.imageView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                        bitmap))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public EffectHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        return new EffectHolder(LayoutInflater.from(this.activity).inflate(R.layout.sub_effects_adapter_item, viewGroup, false));
    }

    /**
     * Resets the old border to white and then records the tapped id and this group. Example:
     * tapping item 3 in group 1 stores selectedId 3 and selectedGroup 1 and draws the Stroke
     * border; tapping item 0 afterwards whitens it and leaves selectedView null.
     */
    private void selectEffect( View view, int position) {
        if (selectedView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                selectedView.setBorderColor(this.activity.getResources().getColor(android.R.color.white, null));
            } else {
                //noinspection deprecation
                selectedView.setBorderColor(this.activity.getResources().getColor(android.R.color.white));
            }
        }
        selectedId = view.getId();
        selectedGroup = this.groupIndex;
        // findViewById on the view itself returns that view, because its id was set to this same
        // value in bindHolder.
        selectedView = (CircleImageView) view.findViewById(selectedId);
        if (selectedId != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                selectedView.setBorderColor(this.activity.getResources().getColor(R.color.Stroke, null));
            } else {
                //noinspection deprecation
                selectedView.setBorderColor(this.activity.getResources().getColor(R.color.Stroke));
            }
        } else {
            selectedView = null;
        }
        // Called for every tap, including position 0 which clears the highlight.
        this.effectListener.onItemSelected(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindHolder((EffectHolder) vh, i);
    }

    private void onItemClick( View view, int position) {
        selectEffect(view, position);
    }

    public int getItemCount() {
        // One item per filter index in this group.
        return this.filterIndices.size();
    }

    public class EffectHolder extends RecyclerView.ViewHolder {
        private CircleImageView imageView;

        EffectHolder(View view) {
            super(view);
            this.imageView =view.findViewById(R.id.imageView);
        }
    }

}
