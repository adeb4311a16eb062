/*
 * Checks, with Robolectric drawing real pixels, that a text sticker added to a StickerView shows
 * up in the bitmap the view produces. The view is laid out at 300 by 200. Its bitmap must first
 * hold no dark pixels, and after a black "Hello" sticker is added it must hold more than 20.
 */
package com.draronor.famousphotoframes.vq1.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    /**
     * Counts pixels that are more than half opaque and whose red channel is below 100. Black text
     * passes this test, while transparent or light pixels do not.
     */
    private static int countDark(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 128 && Color.red(c) < 100)
                    count++;
            }
        return count;
    }

    @Test
    public void textStickerDrawsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        StickerView stickerView = new StickerView(app, null);
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 300, 200);
        // The empty view must start with no dark pixels, so any dark pixels found later can only
        // come from the sticker.
        assertEquals(0, countDark(stickerView.createBitmap()));

        TextSticker sticker = new TextSticker(app);
        sticker.setText("Hello");
        sticker.setTextColor(Color.BLACK);
        sticker.resizeText();
        stickerView.addSticker(sticker);

        assertTrue(countDark(stickerView.createBitmap()) > 20);
    }
}
