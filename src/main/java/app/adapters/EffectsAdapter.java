/*
 * Lists the filter effects as circular thumbnails, each rendered by applying the filter config for
 * its position to the shared ImageGLSurfaceView and reading back the result. Selection is tracked
 * in the static selectedView, highlighted on bind when EffectFragment.effectIndex matches the row,
 * and each tap is passed to the listener as an index.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.views.CircleImageView;

import app.gesture.EffectCallbacks;
import app.sticker.ui.EffectFragment;
import app.utils.FilterConfigs;

import org.wysaid.view.ImageGLSurfaceView;

public class EffectsAdapter extends RecyclerView.Adapter {
    public static CircleImageView selectedView;
    public static CircleImageView previewView;
    private final Activity activity;
    private final ImageGLSurfaceView glView;
    private int lastPosition;
    private final EffectCallbacks.EffectItemListener selectListener;
    private static int selectedId = 0;

    public class EffectHolder extends RecyclerView.ViewHolder {
        private final CircleImageView imageView;
        private final TextView nameView;

        EffectHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            nameView = view.findViewById(R.id.txt_text);
        }
    }

    public EffectsAdapter(Activity activity2, ImageGLSurfaceView gLSurfaceView, EffectCallbacks.EffectItemListener effectItemListener) {
        activity = activity2;
        glView = gLSurfaceView;
        selectListener = effectItemListener;
    }

    private void bindView(final EffectHolder holder, int position) {
        // Rows bound at a higher position than the last one slide in left-to-right, lower ones
        // right-to-left; after binding 3, binding 4 slides left-to-right.
        Animation animation = AnimationUtils.loadAnimation(activity, position > lastPosition ? R.anim.left_to_right : R.anim.right_to_left);
        holder.itemView.startAnimation(animation);
        lastPosition = holder.getAdapterPosition();
        // The view id doubles as the position, so selectEffect can read the index back from the
        // tapped view.
        holder.imageView.setId(position);
        // The theme-taking getColor exists from API 23; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            holder.imageView.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
        } else {
            holder.imageView.setBorderColor(activity.getResources().getColor(android.R.color.white));
        }
        // Highlights only when this row is the fragment's current effect, a selection already
        // exists, and it isn't the first row.
        if (EffectFragment.effectIndex == position && selectedView != null && position != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                holder.imageView.setBorderColor(activity.getResources().getColor(R.color.Stroke, null));
            } else {
                holder.imageView.setBorderColor(activity.getResources().getColor(R.color.Stroke));
            }
            selectedView = holder.imageView;
        }

        // Reads the adapter position at tap time, not the one from this bind.
        holder.imageView.setOnClickListener(v -> selectEffect(v, holder.getAdapterPosition()));
        glView.post(() -> {
            try {
                // The position bound here, as the holder may be recycled before the runnable runs.
                glView.setFilterWithConfig(FilterConfigs.getConfig(position));
                // The bitmap callback hands back to the UI thread before setting the drawable; any
                // exception leaves the previous image in place.
                glView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> holder.imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap))));
            } catch (Exception ignored) {
            }
        });
        holder.nameView.setText(FilterConfigs.names[position]);
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(activity).inflate(R.layout.effects_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((EffectHolder) holder, position);
    }

    /**
     * Resets the old selection's border to white, records the tapped view as the new selection,
     * then tells the listener.
     */
    private void selectEffect(View v, int index) {
        CircleImageView circleImageView = selectedView;
        if (circleImageView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                circleImageView.setBorderColor(activity.getResources().getColor(android.R.color.white, null));
            } else {
                circleImageView.setBorderColor(activity.getResources().getColor(android.R.color.white));
            }
        }
        selectedId = v.getId();
        // findViewById on a view using its own id returns that view, so this selects v itself.
        selectedView = v.findViewById(selectedId);
        // The first item (id 0) means no effect, so nothing stays highlighted.
        if (selectedId == 0) {
            selectedView = null;
        }
        selectListener.onItemSelected(index);
    }

    @Override
    public int getItemCount() {
        return AssetCache.assetNames.size();
    }
}
