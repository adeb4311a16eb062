/*
 * Handles a click on a hub entry: it bumps the shared AdManager request counter, then opens the
 * host fragment's link through AdClickHandler from the host's activity.
 */
package app.sticker.ui;

import android.view.View;

import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import app.utils.AdClickHandler;

class AdCountClickListener implements View.OnClickListener {
    final AppHubFragment host;

    AdCountClickListener(AppHubFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AdManager.requestCount++;
        AdClickHandler.openLink(host.activity, host.link);
    }
}
