package d.g.a.a.dialogs;

import android.view.View;

import app.utils.AdClickHandler;

/**
 * A tap on a promoted app's page opens that app's store link.
 */
class SuggestedAppClickListener implements View.OnClickListener {

    final SuggestedAppsAdapter adapter;
    /**
     * The app is looked up in adapter.apps only on tap, so that list must still hold an entry at
     * this position.
     */
    final int position;

    SuggestedAppClickListener(SuggestedAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AdClickHandler.openLink(adapter.activity, adapter.apps.get(position).storeLink);
    }
}
