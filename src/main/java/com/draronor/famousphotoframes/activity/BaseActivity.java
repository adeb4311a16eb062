/*
 * Base screen that sets the window to fullscreen on creation. After each of start, restart, pause,
 * stop and destroy, it requests the same pair of transition animations, so subclasses share one
 * transition style however they are entered or left.
 */
package com.draronor.famousphotoframes.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.famousphotoframes.vq1.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // overridePendingTransition uses the first argument as the enter animation and the second
        // as the exit animation.
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }
}
