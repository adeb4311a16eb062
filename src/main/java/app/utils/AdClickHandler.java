package app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens what an ad or a store button points at: an http(s) link as it is, anything else as a
 * package name on the Play Store (the market app, or the store's web page without it).
 */
public final class AdClickHandler {

    private static final String STORE_APP = "market://details?id=";
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    private AdClickHandler() {
    }

    public static void openLink(Activity activity, String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            // Not caught here: with no app for the link, ActivityNotFoundException reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return;
        }
        openInStore(activity, STORE_APP + link, STORE_WEB + link);
    }

    /** The store's list of apps from the same publisher, searched by this app's package prefix. */
    public static void openMoreApps(Activity activity) {
        String packageName = activity.getPackageName();
        // Finds the second dot: "com.example.app" searches for "com.example". With fewer than two
        // dots, the whole package name is the search term.
        int second = packageName.indexOf('.', packageName.indexOf('.') + 1);
        String publisher = second > 0 ? packageName.substring(0, second) : packageName;
        openInStore(activity, "market://search?q=" + publisher,
                "https://play.google.com/store/search?q=" + publisher + "&c=apps");
    }

    public static void shareApp(Activity activity, String packageName) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link uses the given package, which need not be this app's.
        share.putExtra(Intent.EXTRA_TEXT, "Try '" + appName + "':\n" + STORE_WEB + packageName);
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    private static void openInStore(Activity activity, String storeUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
