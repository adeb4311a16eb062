/*
 * Pager adapter that builds one page per suggested app. Each page gets its text fields, its banner
 * picture and icon loaded with Picasso, and taps routed to a SuggestedAppClickListener bound to
 * that page's position. Each page is the inflated view itself, added to the container on creation
 * and removed on destruction.
 */
package d.g.a.a.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.draronor.famousphotoframes.vq1.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestedAppsAdapter extends PagerAdapter {

    Activity activity;

    List<SuggestedApp> apps;

    public SuggestedAppsAdapter(Activity activity, List<SuggestedApp> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the addView call below attaches it.
        View layout = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_suggested_app, container, false);
        ImageView icon = layout.findViewById(R.id.iv_icon);
        ImageView pictureView = layout.findViewById(R.id.ivPromotionPicture);
        TextView name = layout.findViewById(R.id.tvAppName);
        TextView description = layout.findViewById(R.id.tvDescription);
        TextView rating = layout.findViewById(R.id.txtRating);
        TextView installs = layout.findViewById(R.id.txtInstalls);
        Button installButton = layout.findViewById(R.id.btInstall);
        layout.setClickable(true);
        rating.setText(apps.get(position).rating );
        installs.setText(apps.get(position).installs );
        name.setText(apps.get(position).name);
        description.setText(apps.get(position).description);

        // The picture URL is loaded into the picture view and the icon URL into the icon view.
        Picasso.with(activity)
                .load(apps.get(position).pictureUrl)
                .into(pictureView);

        Picasso.with(activity)
                .load(apps.get(position).iconUrl)
                .into(icon);

        // One listener per page, shared by the page, name, description and install button, so all
        // four react the same way for this position.
        SuggestedAppClickListener listener = new SuggestedAppClickListener(this, position);
        layout.setOnClickListener(listener);
        name.setOnClickListener(listener);
        description.setOnClickListener(listener);
        installButton.setOnClickListener(listener);

        // The page is added to the container here, and destroyItem removes that same view.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
