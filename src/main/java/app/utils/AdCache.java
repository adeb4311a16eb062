package app.utils;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.rest.model.FontConfig;
import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.rest.model.OverlayConfig;
import com.draronor.famousphotoframes.rest.model.PaintConfig;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.rest.model.StickerConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static cache of what the servers sent: the in-house ads config, its app-detail list, and the
 * config of each downloadable content kind. Never instantiated.
 */
public final class AdCache {

    /** The ads config from the ads server, or from the offline cache file. */
    public static AdsConfig adsConfig;

    /**
     * The promoted-app list of the ads config (written by StartActivity.populateAds). Non-null means
     * an in-house full-screen ad can be shown.
     */
    public static ArrayList<AdsConfig.AdsDetail> adDetails;

    /**
     * Each config is whatever was assigned last; nothing here loads or clears it.
     */
    public static FrameConfig frameConfig;
    /** Used for both photo borders and background borders. */
    public static BorderConfig borderConfig;
    public static OverlayConfig overlayConfig;
    public static PaintConfig paintConfig;
    public static StickerConfig stickerConfig;
    public static ShapeConfig shapeConfig;
    public static FontConfig fontConfig;

    /**
     * Never instantiated; every member is static.
     */
    private AdCache() {
    }

    /**
     * Body of a "more content" request: {"key": [ids...]}, the ids of the items stored locally
     * already, so the server can leave them out.
     */
    public static JsonObject buildRequest(String key, List<Integer> ids) {
        // ids must not be null. An empty list gives {"key": []}, meaning nothing is stored yet.
        // Example: key "frames" with ids [3, 7] gives {"frames": [3, 7]}.
        JsonArray array = new JsonArray();
        for (Integer id : ids) {
            array.add(id);
        }
        JsonObject body = new JsonObject();
        body.add(key, array);
        return body;
    }
}
