/*
 * Shows the exit screen: a list of ads from CloseAdsAdapter and a no-network notice that follows
 * connectivity. Close returns result 206 and goes back. OK or the back key finish
 * StartActivity.currentActivity and this activity, then end the process. Connectivity updates
 * arrive through the static NetworkChecker.listener and the networkChecker receiver, which is
 * registered in onStart and unregistered in onStop.
 */
package com.draronor.famousphotoframes.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;

import app.adapters.CloseAdsAdapter;
import app.network.NetworkChecker;

public class ExitActivity extends AppCompatActivity implements NetworkChecker.ConnectionListener
{
    private final NetworkChecker networkChecker = new NetworkChecker();
    private TextView noNetworkText;

    /**
     * Back does the same as the OK button instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Throws if StartActivity.currentActivity was never set.
        StartActivity.currentActivity.finish();
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        noNetworkText = findViewById(R.id.noNetworkText);

        // Sets only the initial state; later changes come through onConnectionChanged.
        if (NetworkChecker.isConnected())
            noNetworkText.setVisibility(View.GONE);
        else
            noNetworkText.setVisibility(View.VISIBLE);

        findViewById(R.id.imgClose).setOnClickListener(view -> {
            setResult(206);
            finish();
        });

        findViewById(R.id.imgOk).setOnClickListener(view -> {
            StartActivity.currentActivity.finish();
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerViewAds);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CloseAdsAdapter(this));
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (isConnected)
        {
            if (noNetworkText != null)
                noNetworkText.setVisibility(View.GONE);
        }
        else
            noNetworkText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on each start so connection callbacks reach this instance.
        NetworkChecker.listener = this;
        try {
            // register the same instance that onStop unregisters
            registerReceiver(networkChecker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        catch (Exception ignored) {}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when registration failed in onStart; that exception is ignored.
        try
        {
            unregisterReceiver(networkChecker);
        }
        catch (Exception ignored) {}
    }
}
