package com.draronor.famousphotoframes.rest.model;

import android.os.AsyncTask;

import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.rest.model.PaintConfig.PaintCategory;

import d.g.a.a.g.EffectGroups;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetCache {

    public static final ArrayList<String> assetNames = new ArrayList<>();

    /**
     * Slot 0 is an empty placeholder added before the loop, so the group for assetNames entry i
     * sits at index i + 1; with eight names the list holds nine groups.
     */
    public static final ArrayList<ArrayList<Integer>> indexGroups = new ArrayList<>();

    public static final ArrayList<String> stickers = new ArrayList<>();
    public static final ArrayList<String> frames = new ArrayList<>();
    public static final ArrayList<String> photoBorders = new ArrayList<>();
    public static final ArrayList<String> bgBorders = new ArrayList<>();
    /**
     * Each paint category holds its icon path and the paths found in its image folder, built by
     * loadPaints.
     */
    public static final ArrayList<PaintCategory> paints = new ArrayList<>();

    public static final ArrayList<String> blurFrames = new ArrayList<>();
    public static final ArrayList<String> blurIcons = new ArrayList<>();
    public static final ArrayList<String> blurMasks = new ArrayList<>();

    public static final ArrayList<String> bwFrames = new ArrayList<>();
    public static final ArrayList<String> bwIcons = new ArrayList<>();
    public static final ArrayList<String> bwMasks = new ArrayList<>();

    public static final ArrayList<String> photoFrames = new ArrayList<>();
    public static final ArrayList<String> photoIcons = new ArrayList<>();

    public static final ArrayList<String> overlays = new ArrayList<>();

    /**
     * onPreExecute empties the names and groups first, so a reload does not append another copy.
     */
    static void initialize() {

        loadIndexes();
    }

    private static void loadIndexes() {
        assetNames.addAll(Arrays.asList(EffectGroups.NAMES));
        indexGroups.add(new ArrayList<Integer>());
        // One group per name in EffectGroups.NAMES; names past the eighth all reuse EffectGroups.CLASSIC.
        for (int idx1 = 0, size = assetNames.size(); idx1 < size; idx1++) {
            ArrayList<Integer> indexGroup = new ArrayList<>();
            for (int idx2 : AssetCache.getFrameSizes(idx1)) indexGroup.add(idx2);
            indexGroups.add(indexGroup);
        }
    }

    /**
     * Lists the category folders under dirName and builds one PaintCategory per folder, leaving id
     * and index unset. An empty dirName returns with nothing added, and an IOException ends the
     * loop silently, keeping the categories already added.
     */
    private static void loadPaints(ArrayList<PaintCategory> paints, String dirName) {
        try {

            String[] categoryNames = AppController.getInstance().getApplicationContext().getAssets().list(dirName);

            if (categoryNames.length == 0) return;

            for (String cat : categoryNames) {

                PaintCategory category = new PaintCategory();

                // Each category folder holds its icon first, then the folder of images
                String[] files = AppController.getInstance().getApplicationContext().getAssets().list(dirName + "/" + cat);

                category.setCategoryIcon("assets://" + dirName + "/" + cat + "/" + files[0]);

                ArrayList<String> images = new ArrayList<>();
                AssetCache.listAssets(images, dirName + "/" + cat + "/" + files[1]);

                category.setImages(images);

                paints.add(category);
            }

        } catch (IOException ignored) { }
    }

    /**
     * AsyncTask.execute must be called on the main thread; each call clears and then refills the
     * shared lists.
     */
    public static void loadAssetsAsync() {

        AssetLoadTask task = new AssetLoadTask();

        task.execute();
    }

    /**
     * Indexes 0 to 7 map to fixed tables; any other index falls back to EffectGroups.CLASSIC.
     */
    private static int[] getFrameSizes(int idx) {
        int[] sizes;
        switch (idx) {
            case 0:  sizes = EffectGroups.CLASSIC; break;
            case 1:  sizes = EffectGroups.VINTAGE; break;
            case 2:  sizes = EffectGroups.MONO; break;
            case 3:  sizes = EffectGroups.WARM; break;
            case 4:  sizes = EffectGroups.COOL; break;
            case 5:  sizes = EffectGroups.BRIGHT; break;
            case 6:  sizes = EffectGroups.SOFT; break;
            case 7:  sizes = EffectGroups.FILM; break;
            default: sizes = EffectGroups.CLASSIC; break;
        }
        return sizes;
    }

    private static ArrayList<String> listAssets(ArrayList<String> images, String dirName) {

        try {
            String[] files = AppController.getInstance().getApplicationContext().getAssets().list(dirName);
            if (files.length == 0) return images;
            for (int idx = 0, length = files.length; idx < length; idx++) {
                images.add("assets://" + dirName + "/" + files[idx]);
            }
        } catch (IOException e) { e.printStackTrace();}

        return images;
    }

    static class AssetLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each call fills a separate list, so no step reads another's result; the returned null is
         * the Void result.
         */
        @Override protected Void doInBackground(Void... ignored) {

            AssetCache.initialize();

            AssetCache.listAssets(AssetCache.stickers, "stickers");
            AssetCache.listAssets(AssetCache.frames, "frames");
            AssetCache.loadPaints(AssetCache.paints, "paints");

            AssetCache.listAssets(AssetCache.blurFrames, "shapes/blur_shape/frame");
            AssetCache.listAssets(AssetCache.blurIcons, "shapes/blur_shape/icon");
            AssetCache.listAssets(AssetCache.blurMasks, "shapes/blur_shape/mask");

            AssetCache.listAssets(AssetCache.bwFrames, "shapes/bw_shape/frame");
            AssetCache.listAssets(AssetCache.bwIcons, "shapes/bw_shape/icon");
            AssetCache.listAssets(AssetCache.bwMasks, "shapes/bw_shape/mask");

            AssetCache.listAssets(AssetCache.photoFrames, "shapes/photo_shape/frame");
            AssetCache.listAssets(AssetCache.photoIcons, "shapes/photo_shape/icon");

            AssetCache.listAssets(AssetCache.overlays, "overlays");

            AssetCache.listAssets(AssetCache.photoBorders, "photo_borders");
            AssetCache.listAssets(AssetCache.bgBorders, "bg_borders");

            return null;
        }

        /**
         * Runs on the calling thread before the worker starts, emptying all sixteen lists,
         * including those filled by listAssets and loadPaints, not just the names and groups.
         */
        @Override protected void onPreExecute() {
            super.onPreExecute();
            AssetCache.assetNames.clear();
            AssetCache.indexGroups.clear();
            AssetCache.stickers.clear();
            AssetCache.frames.clear();
            AssetCache.paints.clear();
            AssetCache.blurFrames.clear();
            AssetCache.blurIcons.clear();
            AssetCache.blurMasks.clear();
            AssetCache.bwFrames.clear();
            AssetCache.bwIcons.clear();
            AssetCache.bwMasks.clear();
            AssetCache.photoFrames.clear();
            AssetCache.photoIcons.clear();
            AssetCache.overlays.clear();
            AssetCache.photoBorders.clear();
            AssetCache.bgBorders.clear();
        }
    }

}
