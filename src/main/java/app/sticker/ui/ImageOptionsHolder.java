package app.sticker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;

/**
 * One cell of the paints grid (PaintGridFragment): the category icon and its loading spinner.
 */
class ImageOptionsHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageOptionsHolder(View view) {
        super(view);
        // The ids must exist in the cell layout, or these fields are null.
        imageView = view.findViewById(R.id.imageView);
        progressBar = view.findViewById(R.id.progressBar);
    }
}
