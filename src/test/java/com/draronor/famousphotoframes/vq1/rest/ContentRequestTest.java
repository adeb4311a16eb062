package com.draronor.famousphotoframes.vq1.rest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.utils.AdCache;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ContentRequestTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    /** The "more frames" request as the editor builds it: the stored ids go with it. */
    @Test
    public void frameCatalogueLeavesOutTheStoredFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new ImageDownloadApi().save(context, 1, "http://media.studio-app.example/Frames/1.png");
        ArrayList<Integer> ids = new ArrayList<>();
        for (FrameConfig.FrameItem item : new ImageDownloadApi().getAll(context)) {
            ids.add(item.getId());
        }

        Response<ResponseBody> response = RetrofitClient.getClient().create(ApiInterface.class)
                .getUrlData("http://media.studio-app.example/api/public/" + context.getPackageName() + "/Frames",
                        AdCache.buildRequest("Frames", ids))
                .execute();
        FrameConfig config = new Gson().fromJson(response.body().string(), FrameConfig.class);

        assertEquals(1, config.getFrames().size());
        assertEquals(2, config.getFrames().get(0).getId());
    }
}
