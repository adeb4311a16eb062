/*
 * Application class that sets up the ad SDKs, image loading, push notifications and a version
 * check at startup. It also keeps an in-memory index of the device's photos grouped by MediaStore
 * bucket. onCreate stores the instance that getInstance returns, creates AdManager.interstitialAd
 * and ends by starting the asynchronous version request, whose VersionCallback updates AdManager.
 * loadImages must run before getImagesByBucket or getImagesForBucket are used, because the map is
 * null until then. reloadImages rebuilds the map and also empties the selection list.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.ImageModel;
import app.network.NetworkChecker;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class AppController extends MultiDexApplication {

    /**
     * Empty until loadImages takes the first row's bucket id or a caller sets it.
     */
    private String selectedBucket = "";
    /**
     * Maps a bucket id to its non-GIF images in cursor order; null until loadImages first runs.
     */
    private HashMap<String, ArrayList<ImageModel>> imagesByBucket;
    /**
     * Filled by addSelectedImage and emptied only by reloadImages.
     */
    private final ArrayList<ImageModel> selectedImages = new ArrayList<>();
    private static AppController instance;
    /**
     * Built in onCreate as the app name and dev code joined by an underscore; empty before that.
     */
    public static String appName = "";

    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Priority 3 is below Thread.NORM_PRIORITY (5), so loader threads run below normal
        // priority.
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();

        builder.diskCache(new UnlimitedDiskCache(cacheDir));
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        // LIFO makes the most recently requested image load first, which suits fast scrolling
        // lists.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized AppController getInstance() {

        return AppController.instance;
    }

    /**
     * Skips loading when an ad is already loaded, so a ready ad is not replaced; relies on
     * onCreate having created the ad.
     */
    public static void loadInterstitial() {
        if (!AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.loadAd();
        }
    }

    private void checkVersion() {
        // When offline at startup, no version check is made for this process.
        if (NetworkChecker.isConnected()) {
            fetchVersion();
        }
    }

    private ArrayList<ImageModel> getSelectedImages() {
        return this.selectedImages;
    }

    private void fetchVersion() {
        ApiInterface request = RetrofitClient.getClient().create(ApiInterface.class);
        // The package name is part of the URL path, so each app id asks for its own version data;
        // the answer is handled by VersionCallback.
        Call<ResponseBody> call = request.getVersionDataFromServer("http://api.sampledev.example/api/public/" + this.getPackageName() + "/Version");
        call.enqueue(new VersionCallback(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from the secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    public HashMap<String, ArrayList<ImageModel>> getImagesByBucket() {
        return this.imagesByBucket;
    }

    public void loadImages() {
        Cursor cursor = null;
        try {
            ArrayList<String> bucketList = new ArrayList<>();
            // Replaced on every call, so a rerun starts from an empty index.
            this.imagesByBucket = new HashMap<>();
            String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.DATE_TAKEN};
            String whereClause = null;
            // Sorted by bucket name in descending order, so the first row decides the initially
            // selected bucket.
            String sortBy = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " DESC";
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause, null, sortBy);

            // An empty result leaves the map empty and selectedBucket unchanged.
            if (cursor.moveToFirst()) {
                int columnIndexData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                this.setSelectedBucket(cursor.getString(bucketId));

                do {
                    ImageModel image = new ImageModel();
                    image.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    // GIFs are left out of the index: "/x/a.gif" is skipped, "/x/a.jpg" is kept.
                    if (!image.getImagePath().endsWith(".gif")) {
                        ArrayList<ImageModel> imageList;
                        String strPathData = cursor.getString(columnIndexData);
                        String strBucketId = cursor.getString(bucketId);
                        if (!bucketList.contains(strBucketId)) {
                            bucketList.add(strBucketId);
                        }
                        // Lists are created the first time a bucket id is seen and put back into
                        // the map after each add.
                        imageList = this.getImagesByBucket().get(strBucketId);
                        if (imageList == null) {
                            imageList = new ArrayList<>();
                        }
                        // The folder name comes from the bucket display name column, not from the
                        // file path.
                        image.setFolderName(strPathData);
                        imageList.add(image);
                        this.getImagesByBucket().put(strBucketId, imageList);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public String getSelectedBucket() {
        return this.selectedBucket;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that runs later in startup can already reach getInstance.
        AppController.instance = this;

        //StartApp
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        //Facebook
        AudienceNetworkAds.initialize(this);
        // Created here but not loaded; loading is started by loadInterstitial and the listener
        // wrapper.
        AdManager.interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // For example, an app name of "Frames" and a dev code of "7" give "Frames_7".
        appName = this.getResources().getString(R.string.app_name) + "_" + getString(R.string.dev_code);
        AssetCache.loadAssetsAsync();
        initImageLoader(getApplicationContext());
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.WARN);

        // OneSignal Initialization
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler());
        builder.setNotificationReceivedHandler(new NotificationReceivedHandler());
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // The handlers must be set on the builder before init is called, or they would not be
        // registered.
        builder.init();

        // Runs last, after the ad and image setup, and only makes a request when the network is
        // up.
        checkVersion();
    }

    public void setSelectedBucket(String bucketId) {
        this.selectedBucket = bucketId;
    }

    public ArrayList<ImageModel> getImagesForBucket(String selectedBucket) {
        ArrayList<ImageModel> temp = this.getImagesByBucket().get(selectedBucket);
        // A missing bucket gives a new empty list that is not stored, so adding to it does not
        // change the index.
        return temp == null ? new ArrayList<>() : temp;
    }

    public void addSelectedImage(ImageModel image) {
        this.getSelectedImages().add(image);
        // Adding the same image twice lists it twice and raises its count twice.
        image.imageCount++;
    }

    public void reloadImages() {
        this.imagesByBucket = null;
        this.getSelectedImages().clear();
        // System.gc is only a hint to the runtime; loadImages rebuilds the map whatever it does.
        System.gc();
        loadImages();
    }

    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            // Each received notification clears every OneSignal notification currently shown.
            OneSignal.clearOneSignalNotifications();
        }
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

        }
    }
}
