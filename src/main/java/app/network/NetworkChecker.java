package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draronor.famousphotoframes.vq1.adsconfig.AppController;

/**
 * Connectivity check. The static check asks the ConnectivityService through the application
 * context; registered for CONNECTIVITY_CHANGE, an instance tells {@link #listener} about changes.
 */
public class NetworkChecker extends BroadcastReceiver {

    /** Told about each connectivity change this receiver gets. */
    public static ConnectionListener listener;

    public static boolean isConnected() {
        // This goes through the application object, so it can be called without an Activity.
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo, when there is no active network, counts as disconnected.
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is static; while it is null, changes are dropped. The state is queried
        // again rather than read from the intent.
        if (listener != null) {
            listener.onConnectionChanged(isConnected());
        }
    }

    public interface ConnectionListener {
        void onConnectionChanged(boolean isConnected);
    }
}
