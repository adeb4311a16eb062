/*
 * Drives the photo editor end to end with native graphics and the content server. Before each
 * test, a 200x300 photo that is red on top and green below is put in BitmapHolder.sourceBitmap,
 * static ad and editor state is reset, and the activity is built. Tools are opened by their
 * position in the tool strip and items are tapped in each panel's list, with the main looper idled
 * after every step. Work done off the main thread is awaited by polling with sleeps. Results are
 * read from the image views, sticker view, fragments, stores and started intents. Several tests
 * recreate the activity to check that panels survive it.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.WallpaperShadow;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;
import com.draronor.famousphotoframes.vq1.sticker.DrawableSticker;
import com.draronor.famousphotoframes.vq1.sticker.Sticker;
import com.draronor.famousphotoframes.vq1.sticker.TextSticker;
import com.draronor.famousphotoframes.vq1.views.PaintView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.sticker.ui.TextEditorFragment;
import app.utils.AdCache;
import app.utils.BitmapHolder;
import app.utils.ColorUtils;
import app.utils.ImageDownloader;
import stubs.server.ContentServer;

/**
 * The photo editor as the feather screen leaves it: the picture in BitmapHolder.sourceBitmap,
 * tools tapped in the tool strip and the panels as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {

    /**
     * Started once for the class and shared by every test.
     */
    private static ContentServer server;
    private ImageEditingActivity editor;

    @BeforeClass
    public static void startServer() {
        server = BackgroundWork.contentServer();
    }

    @Before
    public void openEditor() throws Exception {
        // Waits for the bundled assets that AssetCache lists. It then grants the media read
        // permission and prepares device storage, all before the editor is built.
        BackgroundWork.awaitAssets();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BackgroundWork.deviceStorage();
        // state a run through the start screen and earlier editor sessions would leave
        AdCache.adDetails = null;
        AdCache.frameConfig = null;
        AdManager.adMode = 1;
        AdManager.frameAdCount = 0;
        AdManager.showBanner = true;
        ImageEditingActivity.isEffectApplied = false;
        ImageEditingActivity.shapeMask = null;
        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
        // A fresh bitmap for each test, since the editor may replace or change the one it is
        // given.
        BitmapHolder.sourceBitmap = photo();
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle();
    }

    /** A picture that is red on top and green below. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Rows 150 to 299 are green, so the halves differ; a vertical flip or a saved JPEG can
        // then be checked by sampling above and below the middle.
        for (int y = 150; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                photo.setPixel(x, y, Color.GREEN);
            }
        }
        return photo;
    }

    /**
     * Runs everything queued on the main looper, including results already posted back from
     * background threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s, idling the looper each time so posted results
        // land; the final assert reports a timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows that are laid out, so the list is scrolled and idled
        // first; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapTool(int position) {
        // The tool strip is editor.recyclerView, and tools sit at fixed positions, for example 3
        // for backgrounds and 10 for stickers.
        row(editor.recyclerView, position).performClick();
        idle();
    }

    private static void tapItem(RecyclerView list, int position) {
        // Panel rows take the tap on their imageView child, not on the row itself.
        row(list, position).findViewById(R.id.imageView).performClick();
        idle();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) editor.findViewById(id);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The top row of the paint in one column of the paint layer, as the view draws it. */
    private static int firstPaintedRow(View paintView, int x) {
        // Renders the paint view into a fresh bitmap so the check sees what it draws, then scans
        // one column from the top; -1 means nothing is painted in that column.
        Bitmap drawn = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
        paintView.draw(new Canvas(drawn));
        for (int y = 0; y < drawn.getHeight(); y++) {
            if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                return y;
            }
        }
        return -1;
    }

    private static AlertDialog latestDialog() {
        // Cast to the AppCompat dialog so its buttons can be fetched and pressed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pictureIsShownBlurredAndHalfSeenOverTheThirdBundledFrame() throws Exception {
        // The blurred background is made off the main thread, and bgBitmap is set once it is
        // ready.
        waitFor(() -> editor.bgBitmap != null);
        assertTrue(shown(editor.frameImageView).sameAs(editor.bgBitmap));
        assertNotNull(editor.touchImageView.getDrawable());
        assertEquals(245, editor.touchImageView.getImageAlpha());
        assertEquals(View.VISIBLE, editor.seekImageLayout.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.relNoImage).getVisibility());
    }

    @Test
    public void opacityBarSetsThePictureAlphaInverted() {
        android.widget.SeekBar bar = editor.findViewById(R.id.seekImgOpacity);
        bar.setProgress(55);
        // The picture's alpha runs against the bar: 255 - 55 = 200.
        assertEquals(200, editor.touchImageView.getImageAlpha());
    }

    @Test
    public void pickingABackgroundFrameChangesTheBackground() throws Exception {
        tapTool(3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_bg).getVisibility());
        tapItem(list(R.id.recyclerViewBG), 0);
        // Loaded through the same image loader, so sameAs compares pixels with the bitmap the
        // panel's first frame gives.
        Bitmap frame0 = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(AssetCache.frames.get(0));
        assertTrue(shown(editor.frameImageView).sameAs(frame0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layOpacity).getVisibility());

        editor.findViewById(R.id.noBgImageView).performClick();
        // The no-background button hides the frame view rather than leaving an old frame on show.
        assertEquals(View.GONE, editor.frameImageView.getVisibility());
    }

    @Test
    public void moreFramesListsTheServersFramesAndAPickIsStoredAndShownInThePanel() throws Exception {
        tapTool(3);
        int before = list(R.id.recyclerViewBG).getAdapter().getItemCount();
        editor.findViewById(R.id.moreBgView).performClick();
        // The more list opens as a fragment in source_fragment once the server's frames arrive.
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment) != null);
        RecyclerView grid = editor.findViewById(R.id.stickerRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        row(grid, 1).performClick();
        // The pick asks for confirmation. After it, the frame is stored in ImageDownloadApi, the
        // fragment closes and the background list gains one row.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment) == null);
        assertEquals(1, new ImageDownloadApi().getAll(editor).size());
        assertEquals(before + 1, list(R.id.recyclerViewBG).getAdapter().getItemCount());
        assertFalse(editor.framesLoading);
    }

    @Test
    public void moreFramesWithNothingNewShowsANoticeAndCanBeTappedAgain() throws Exception {
        // Both frames the server offers are stored first, so the more list has nothing new. A
        // dialog appears instead of the fragment, and framesLoading drops back so the button works
        // again.
        new ImageDownloadApi().save(editor, 1, "http://assets.example/Frames/1.png");
        new ImageDownloadApi().save(editor, 2, "http://assets.example/Frames/2.png");
        tapTool(3);
        editor.findViewById(R.id.moreBgView).performClick();
        waitFor(() -> !editor.framesLoading);
        assertNotNull(latestDialog());
        assertTrue(latestDialog().isShowing());
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
    }

    @Test
    public void aStickerLandsOnThePicture() {
        tapTool(10);
        tapItem(list(R.id.recyclerViewSticker), 0);
        // The picked sticker becomes the one being handled, and the sticker panel closes.
        assertTrue(editor.stickerView.getHandlingSticker() instanceof DrawableSticker);
        assertEquals(View.GONE, editor.findViewById(R.id.layout_sticker).getVisibility());
    }

    @Test
    public void tappingAStickerShowsItsBarsAndTheOpacityBarFadesIt() {
        tapTool(10);
        tapItem(list(R.id.recyclerViewSticker), 0);
        Sticker sticker = editor.stickerView.getHandlingSticker();
        float x = editor.stickerView.getWidth() / 2f;
        float y = editor.stickerView.getHeight() / 2f;
        // A down and up at the centre, where the new sticker sits, selects it.
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.stickerView, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.VISIBLE, editor.layoutBlurOpacity.getVisibility());
        assertEquals(View.GONE, editor.recyclerView.getVisibility());

        ((android.widget.SeekBar) editor.findViewById(R.id.sticker_seekBar2)).setProgress(100);
        assertEquals(100, sticker.getOpacity());

        // Back first drops the sticker selection and brings the tool strip back, rather than
        // leaving the editor.
        editor.onBackPressed();
        assertNull(editor.stickerView.getHandlingSticker());
        assertEquals(View.VISIBLE, editor.recyclerView.getVisibility());
    }

    private void openTextPanel() {
        tapTool(11);
        assertEquals(View.VISIBLE, editor.txtMainLayout2.getVisibility());
    }

    @Test
    public void textWithAColourLandsAsATextSticker() {
        openTextPanel();
        editor.txtAddText2.setText("Hello");
        // Page 2 of the text panel holds the colour gallery; selecting index 3 must give the
        // sticker entry 3 of ColorUtils.getColors().
        editor.viewPager.setCurrentItem(2);
        idle();
        Gallery colours = (Gallery) editor.findViewById(R.id.recyclerViewTxtColor);
        colours.setSelection(3);
        idle();
        editor.findViewById(R.id.txtApplyText).performClick();

        TextSticker sticker = (TextSticker) editor.stickerView.getHandlingSticker();
        assertEquals("Hello", sticker.getText());
        // The cast unboxes the list entry so both sides are compared as numbers.
        assertEquals((int) ColorUtils.getColors().get(3), sticker.getTextColor());
        assertEquals(View.GONE, editor.txtMainLayout2.getVisibility());
    }

    @Test
    public void aSecondTapOnATextStickerEditsItInPlace() {
        openTextPanel();
        editor.txtAddText2.setText("Hello");
        editor.findViewById(R.id.txtApplyText).performClick();
        TextSticker sticker = (TextSticker) editor.stickerView.getHandlingSticker();
        float x = editor.stickerView.getWidth() / 2f;
        float y = editor.stickerView.getHeight() / 2f;
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.stickerView, MotionEvent.ACTION_UP, x, y);
        assertEquals(View.VISIBLE, editor.txtMainLayout2.getVisibility());
        assertEquals("Hello", editor.txtAddText2.getText().toString());

        editor.txtAddText2.setText("Bye");
        editor.findViewById(R.id.txtApplyText).performClick();
        // The same sticker object is changed in place, not replaced by a new one.
        assertSame(sticker, editor.stickerView.getHandlingSticker());
        assertEquals("Bye", sticker.getText());
    }

    @Test
    public void saveWritesAJpegOfTheEditedPictureAndOpensTheSaveScreen() throws Exception {
        // Taken before save so the written JPEG can be compared with what the sticker view
        // composes.
        Bitmap composite = editor.stickerView.createBitmap();
        editor.findViewById(R.id.donetext).performClick();
        Intent next = waitForStarted();
        assertEquals(PhotoSaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imgFilePath"));
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeStream(new java.io.FileInputStream(saved));
        assertEquals(composite.getWidth(), written.getWidth());
        int x = composite.getWidth() / 2;
        // With a composite 600 px high, for example, the samples are rows 260 and 340, one in each
        // colour half. The inequality keeps a uniform image from passing both closeness checks.
        int top = composite.getHeight() / 2 - 40;
        int bottom = composite.getHeight() / 2 + 40;
        assertClose(composite.getPixel(x, top), written.getPixel(x, top));
        assertClose(composite.getPixel(x, bottom), written.getPixel(x, bottom));
        assertNotEquals(written.getPixel(x, top), written.getPixel(x, bottom));
        assertTrue(next.getBooleanExtra("fromFrames", false));
    }

    @Test
    public void saveBehindAServerAdOpensTheSaveScreenWhenTheAdCloses() throws Exception {
        // A one-entry ad list makes save show the full-screen ad first; the save screen opens only
        // when the ad's result comes back.
        AdCache.adDetails = new ArrayList<>();
        AdCache.adDetails.add(new AdsConfig.AdsDetail());
        editor.findViewById(R.id.donetext).performClick();
        Intent ad = waitForStarted();
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        // The test delivers 400 as the ad's result; the saved file must already exist when the
        // save screen starts.
        shadowOf(editor).receiveResult(ad, 400, null);
        idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoSaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imgFilePath")).isFile());
    }

    private Intent waitForStarted() throws InterruptedException {
        // Checked once before waiting because the intent may already have been started during the
        // click.
        Intent started = shadowOf(editor).getNextStartedActivity();
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            idle();
            started = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    private static void assertClose(int expected, int actual) {
        // Each colour channel may differ by less than 24 to allow for JPEG loss; alpha is not
        // compared, since JPEG stores none.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 24);
        assertTrue(Math.abs(Color.green(expected) - Color.green(actual)) < 24);
        assertTrue(Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void shareSendsTheSavedPictureAsAContentUri() throws Exception {
        // Tool 12 shares the saved picture, which is written off the main thread, so the chooser
        // is awaited.
        tapTool(12);
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI comes from the file provider named after the package, and the send intent
        // carries a read grant so the receiving app can open it.
        assertEquals(editor.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperIsSetFromTheSavedPictureAfterConfirming() throws Exception {
        // WallpaperShadow records the bitmap the wallpaper was set with; it is cleared so a value
        // from another test cannot pass.
        WallpaperShadow.bitmap = null;
        Bitmap composite = editor.stickerView.createBitmap();
        tapTool(13);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The toast marks the end of the background work that sets the wallpaper.
        waitFor(() -> editor.getString(R.string.set_wall_msg).equals(ShadowToast.getTextOfLatestToast()));
        int x = composite.getWidth() / 2;
        // Sampled 40 px below the middle, in the green half.
        int y = composite.getHeight() / 2 + 40;
        assertClose(composite.getPixel(x, y), WallpaperShadow.bitmap.getPixel(x, y));
    }

    @Test
    public void albumOpensTheAlbumOfEditedPictures() {
        tapTool(14);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromFrames", false));
    }

    @Test
    public void backClosesAnOpenPanelFirstThenAsksBeforeLeaving() {
        tapTool(3);
        // An open panel takes the first back press; only the second asks to leave, and only the
        // dialog's positive button finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.layout_bg).getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        AlertDialog ask = latestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withoutAPictureTheEditorOffersToPickOne() {
        // A new editor with no picture replaces the one built in setup.
        BitmapHolder.sourceBitmap = null;
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle();
        View noImage = editor.findViewById(R.id.relNoImage);
        assertEquals(View.VISIBLE, noImage.getVisibility());
        // The tap sends the user to the picker and finishes the editor.
        noImage.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(PicsSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anOverlayShowsOverThePictureAndTheSharedBarSetsItsOpacity() {
        tapTool(6);
        tapItem(list(R.id.recyclerViewOverlay), 0);
        assertEquals(View.VISIBLE, editor.overlayImageView.getVisibility());
        assertEquals(191, editor.overlayImageView.getImageAlpha());
        android.widget.SeekBar shared = editor.findViewById(R.id.image_effect_Opacity);
        shared.setProgress(100);
        // setProgress fires only onProgressChanged, so onStopTrackingTouch is called by hand to
        // reach the code that applies the value to the overlay.
        shadowOf(shared).getOnSeekBarChangeListener().onStopTrackingTouch(shared);
        assertEquals(100, editor.overlayImageView.getImageAlpha());
    }

    @Test
    public void resetRestoresThePictureAndAnOverlayAfterItLeavesTheBackgroundAlone() {
        tapTool(10);
        tapItem(list(R.id.recyclerViewSticker), 0);
        // Back closes the sticker panel, and tool 1 must then drop the sticker. The background
        // left after it must still be the same bitmap object once the overlay is added.
        editor.onBackPressed();
        tapTool(1);
        assertNull(editor.stickerView.getHandlingSticker());
        Bitmap background = shown(editor.frameImageView);

        tapTool(6);
        tapItem(list(R.id.recyclerViewOverlay), 0);
        // The overlay has its own view, so the background in the frame view stays as it was.
        assertNotSame(editor.frameImageView, editor.overlayImageView);
        assertSame(background, shown(editor.frameImageView));
        assertEquals(View.VISIBLE, editor.overlayImageView.getVisibility());
    }

    @Test
    public void aPaintBrushStampsOnThePaintLayerAndTheEraserTakesOver() {
        tapTool(5);
        tapItem(list(R.id.recyclerViewPaint), 0);
        assertEquals(PaintView.Mode.PAINT, editor.paintView.mode);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutPenSize).getVisibility());
        float x = editor.paintView.getWidth() / 2f;
        float y = editor.paintView.getHeight() / 2f;
        touch(editor.paintView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.paintView, MotionEvent.ACTION_UP, x, y);
        Bitmap painted = editor.stickerView.createBitmap();
        int height = editor.paintView.getHeight();
        int stampTop = firstPaintedRow(editor.paintView, (int) x);

        editor.findViewById(R.id.eraserImageView).performClick();
        assertEquals(PaintView.Mode.ERASE, editor.paintView.mode);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layErase).getVisibility());
        // the eraser's bar resizes the canvas and the picture is centred again: the stamp moves with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int moved = (editor.paintView.getHeight() - height) / 2;
        assertNotEquals(0, moved);
        assertEquals(stampTop + moved, firstPaintedRow(editor.paintView, (int) x));
        x = editor.paintView.getWidth() / 2f;
        y = editor.paintView.getHeight() / 2f;
        touch(editor.paintView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.paintView, MotionEvent.ACTION_UP, x, y);
        // The eraser at the new centre must change that pixel compared with the composite taken
        // after painting.
        assertNotEquals(painted.getPixel((int) x, (int) y), editor.stickerView.createBitmap().getPixel((int) x, (int) y));
    }

    @Test
    public void aPhotoBorderIsBlendedOverThePicture() {
        Bitmap before = shown(editor.touchImageView);
        tapTool(8);
        tapItem(list(R.id.recyclerViewPhotoBorder), 0);
        assertTrue(editor.photoBorderEnabled);
        // Blending the border gives a new picture, so it differs from the one shown before.
        assertFalse(shown(editor.touchImageView).sameAs(before));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layOpacity).getVisibility());
    }

    @Test
    public void aBackgroundBorderIsBlendedOverTheBackground() throws Exception {
        waitFor(() -> editor.bgBitmap != null);
        Bitmap background = editor.bgBitmap;
        tapTool(9);
        tapItem(list(R.id.recyclerViewBgBorder), 1);
        assertTrue(editor.bgBorderEnabled);
        // The background's corner takes the border's pixel, and the no-border button must put back
        // the very same background bitmap.
        assertEquals(editor.bgBorderBitmap.getPixel(0, 0), shown(editor.frameImageView).getPixel(0, 0));
        assertNotEquals(background.getPixel(0, 0), shown(editor.frameImageView).getPixel(0, 0));

        editor.findViewById(R.id.noBgBorderImageView).performClick();
        assertSame(background, shown(editor.frameImageView));
    }

    @Test
    public void aBackgroundBorderNeedsABackground() {
        tapTool(3);
        // The background is removed and the panel closed first, so picking a border must be
        // refused with a toast and leave bgBorderEnabled false.
        editor.findViewById(R.id.noBgImageView).performClick();
        editor.onBackPressed();
        tapTool(9);
        tapItem(list(R.id.recyclerViewBgBorder), 0);
        assertFalse(editor.bgBorderEnabled);
        assertEquals("Pl's Select BG First", ShadowToast.getTextOfLatestToast());
    }

    private androidx.fragment.app.Fragment panel() {
        // The adjust, effect, shape and more panels are fragments in this container; null means
        // none is open.
        return editor.getSupportFragmentManager().findFragmentById(R.id.source_fragment);
    }

    @Test
    public void adjustHandsItsResultBackToTheEditor() {
        tapTool(2);
        View adjust = panel().getView();
        RecyclerView tools = adjust.findViewById(R.id.recyclerViewAdjust);
        row(tools, 1).performClick();    // flip vertically: the green half comes on top
        idle();
        adjust.findViewById(R.id.imgAdjustDone).performClick();
        idle();
        assertNull(panel());
        Bitmap picture = shown(editor.touchImageView);
        // height/5 samples the upper part: in the 300-high photo row 60 is red, and after the
        // vertical flip it shows the green half.
        int top = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 5);
        assertTrue(Color.green(top) > Color.red(top));
    }

    @Test
    public void anAdjustmentKeepsTheFlipAndATouchedSecondBarTakesThePad() {
        tapTool(2);
        View adjust = panel().getView();
        RecyclerView tools = adjust.findViewById(R.id.recyclerViewAdjust);
        View pad = adjust.findViewById(R.id.relSnackBar);
        row(tools, 1).performClick();    // flip vertically: the green half comes on top
        row(tools, 2).performClick();    // brightness, rendered from the flipped picture
        // A pad touch at y=40 sets the brightness, and the rendered view must still show the flip
        // made before it.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 40);
        touch(pad, MotionEvent.ACTION_UP, 10, 40);
        idle();
        Bitmap adjusted = shown((ImageView) adjust.findViewById(R.id.myTouchView1));
        int top = adjusted.getPixel(adjusted.getWidth() / 2, adjusted.getHeight() / 5);
        assertTrue(Color.green(top) > Color.red(top));

        row(tools, 9).performClick();    // shadow, with highlight on the second bar
        android.widget.SeekBar shadow = adjust.findViewById(R.id.adjustOpacity);
        android.widget.SeekBar highlight = adjust.findViewById(R.id.adjustHighlightOpacity);
        // Starting to track the highlight bar is what hands the pad to it. A touch half of
        // densityDpi down then sets highlight to 25 while shadow keeps 1.
        shadowOf(highlight).getOnSeekBarChangeListener().onStartTrackingTouch(highlight);
        float halfWay = editor.getResources().getDisplayMetrics().densityDpi / 2f;
        touch(pad, MotionEvent.ACTION_DOWN, 10, halfWay);
        touch(pad, MotionEvent.ACTION_UP, 10, halfWay);
        assertEquals(25, highlight.getProgress());
        assertEquals(1, shadow.getProgress());
    }

    /** Picks a shape in the open shape panel and taps its Done. */
    private void applyShape(int position) {
        View shapes = panel().getView();
        // the shape list numbers its image views by position, so the row's image is taken as is
        ((android.view.ViewGroup) row((RecyclerView) shapes.findViewById(R.id.recyclerViewShape), position)).getChildAt(0).performClick();
        idle();
        shapes.findViewById(R.id.imgShapeDone).performClick();
        idle();
    }

    @Test
    public void anEffectOrAdjustmentKeepsThePhotoBorderOutsideTheShape() {
        tapTool(4);
        applyShape(1);    // a square inside the picture's edge, where the border lies
        tapTool(8);
        tapItem(list(R.id.recyclerViewPhotoBorder), 0);
        Bitmap bordered = shown(editor.touchImageView);
        // 3/64 of the width lies in the border band outside the square shape, for example x=30 for
        // a 640 px wide picture. It must stay opaque after the border and after each later effect
        // and adjustment.
        assertEquals(255, Color.alpha(bordered.getPixel(bordered.getWidth() * 3 / 64, bordered.getHeight() / 2)));

        tapTool(7);
        panel().getView().findViewById(R.id.imgEffectDone).performClick();
        idle();
        Bitmap effected = shown(editor.touchImageView);
        assertEquals(255, Color.alpha(effected.getPixel(effected.getWidth() * 3 / 64, effected.getHeight() / 2)));

        tapTool(2);
        panel().getView().findViewById(R.id.imgAdjustDone).performClick();
        idle();
        Bitmap adjusted = shown(editor.touchImageView);
        assertEquals(255, Color.alpha(adjusted.getPixel(adjusted.getWidth() * 3 / 64, adjusted.getHeight() / 2)));
    }

    @Test
    public void aShapeMasksThePictureAndHidesTheBlurBar() {
        tapTool(4);
        applyShape(0);
        assertTrue(ImageEditingActivity.isEffectApplied);
        assertNull(panel());
        // Applying a shape hides the shape blur bar; isEffectApplied is static and was reset to
        // false before the test.
        assertEquals(View.GONE, editor.seekShapeLayout.getVisibility());
        Bitmap picture = shown(editor.touchImageView);
        // the shape's picture lies where the shape is opaque (its rim in the stand-in art)
        assertEquals(0, Color.alpha(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
        assertTrue(Color.alpha(picture.getPixel(1, 1)) > 0);
    }

    @Test
    public void theBlurBarRebuildsThePictureAndKeepsTheShape() {
        tapTool(4);
        applyShape(0);
        Bitmap masked = shown(editor.touchImageView);
        android.widget.SeekBar blur = editor.findViewById(R.id.seekShapeBlur);
        blur.setProgress(20);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        // After the bar moves to 20, the static MAX_IMAGE_SIZE must hold 20, and the picture is
        // rebuilt as a new bitmap with the same clear centre.
        assertEquals(20, ImageEditingActivity.MAX_IMAGE_SIZE);
        Bitmap rebuilt = shown(editor.touchImageView);
        assertNotSame(masked, rebuilt);
        assertEquals(0, Color.alpha(rebuilt.getPixel(rebuilt.getWidth() / 2, rebuilt.getHeight() / 2)));
    }

    @Test
    public void anEffectHandsItsResultBackToTheEditor() {
        // Read before the effect runs, to show that the effect replaces it.
        Bitmap before = BitmapHolder.scaledBitmap;
        tapTool(7);
        panel().getView().findViewById(R.id.imgEffectDone).performClick();
        idle();
        assertNull(panel());
        assertNotSame(before, BitmapHolder.scaledBitmap);
        assertNotNull(shown(editor.touchImageView));
    }

    @Test
    public void textStyleFromThePanelGoesIntoTheTextSticker() {
        openTextPanel();
        editor.txtAddText2.setText("Styled");
        View font = row((RecyclerView) editor.findViewById(R.id.recyclerViewFont), 1);    // the bundled font
        float fx = font.getLeft() + font.getWidth() / 2f;
        float fy = font.getTop() + font.getHeight() / 2f;
        // The touch goes to the row's parent list at the row's centre, so it passes through the
        // list's own touch handling as a real tap would.
        touch((View) font.getParent(), MotionEvent.ACTION_DOWN, fx, fy);
        touch((View) font.getParent(), MotionEvent.ACTION_UP, fx, fy);
        // The bundled font at row 1 moves the static currentTypeface away from the default.
        assertNotSame(android.graphics.Typeface.DEFAULT, TextEditorFragment.currentTypeface);
        editor.viewPager.setCurrentItem(2);
        idle();
        editor.findViewById(R.id.toggleButton).performClick();
        ((Gallery) editor.findViewById(R.id.recyclerViewTxtBGColor)).setSelection(4);
        ((android.widget.SeekBar) editor.findViewById(R.id.textOpacitySeekBar)).setProgress(50);
        idle();
        editor.findViewById(R.id.txtApplyText).performClick();

        TextSticker sticker = (TextSticker) editor.stickerView.getHandlingSticker();
        assertSame(TextEditorFragment.currentTypeface, sticker.getTypeface());
        // A text opacity bar at 50 must give alpha 128, about half of 255.
        assertEquals(128, sticker.getTextAlpha());
        Bitmap box = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // Alpha is forced to full on the sampled pixel so only the colour is compared with default
        // colour 4, whatever alpha the box has.
        assertEquals((int) ColorUtils.getDefaultColors().get(4), box.getPixel(box.getWidth() / 2, box.getHeight() / 2) | 0xFF000000);
    }

    @Test
    public void thePromoBannerStandsInForTheNetworkBannerAndOpensTheStore() throws Exception {
        AdCache.adDetails = new ArrayList<>();
        AdCache.adDetails.add(new com.google.gson.Gson().fromJson(
                "{\"app_name\":\"Cool App\",\"app_icon\":\"icons/cool.png\",\"app_package\":\"com.cool.app\",\"rating\":\"4.5\",\"download\":\"10K\",\"description\":\"Fast editor. Free.\"}",
                AdsConfig.AdsDetail.class));
        AdManager.limitCount = 0;
        editor = Robolectric.buildActivity(ImageEditingActivity.class).create().start().resume().get();
        // step through the queued work: the banner's install button pulses for ever, so the
        // looper is never idle
        View banner = editor.findViewById(R.id.qctbanner);
        for (int i = 0; i < 500 && banner.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Cool App", ((android.widget.TextView) editor.findViewById(R.id.txtAppNamebanner)).getText().toString());
        // The description "Fast editor. Free." must show only up to its first full stop.
        assertEquals("Fast editor", ((android.widget.TextView) editor.findViewById(R.id.txtDescriptionbanner)).getText().toString());
        editor.findViewById(R.id.btnInstall2).performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Install opens an ACTION_VIEW store intent ending in the promoted package.
        assertTrue(store.getData().toString().endsWith("com.cool.app"));
    }

    /** "More" of a kind: the server's list opens, a pick is stored and the panel lists it. */
    private void moreDownload(int tool, int moreId, int panelListId, java.util.function.IntSupplier stored, Runnable picked) throws Exception {
        tapTool(tool);
        // The panel's row count before the download, to check it grows by exactly one.
        int before = list(panelListId).getAdapter().getItemCount();
        editor.findViewById(moreId).performClick();
        waitFor(() -> panel() != null && panel().getView() != null && panel().getView().findViewById(R.id.stickerRecyclerView) != null
                && ((RecyclerView) panel().getView().findViewById(R.id.stickerRecyclerView)).getAdapter() != null);
        RecyclerView grid = panel().getView().findViewById(R.id.stickerRecyclerView);
        row(grid, 0).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // stored reads the size of that kind's own store, so the wait ends when the pick is saved
        // as its one entry; the grid fragment then closes.
        waitFor(() -> stored.getAsInt() == 1);
        waitFor(() -> panel() == null);
        picked.run();
        // Back closes the panel, and opening the tool again rebuilds its list with the new item.
        editor.onBackPressed();
        tapTool(tool);
        assertEquals(before + 1, list(panelListId).getAdapter().getItemCount());
    }

    /** Opens "more" of a kind and waits for its grid of the server's items. */
    private RecyclerView openMore(int tool, int moreId) throws Exception {
        tapTool(tool);
        editor.findViewById(moreId).performClick();
        waitFor(() -> panel() != null && panel().getView() != null && panel().getView().findViewById(R.id.stickerRecyclerView) != null
                && ((RecyclerView) panel().getView().findViewById(R.id.stickerRecyclerView)).getAdapter() != null);
        return (RecyclerView) panel().getView().findViewById(R.id.stickerRecyclerView);
    }

    @Test
    public void aMorePickWhoseGridIsClosedWhileItDownloadsStillLandsAndClosesItsDialog() throws Exception {
        // Each pair is a tool position and its more button, in the same order as the checks in
        // picked.
        int[][] kinds = {{3, R.id.moreBgView}, {9, R.id.moreBgBorderView}, {8, R.id.morePhotoBorderView},
                {6, R.id.moreOverlayView}, {5, R.id.morePaintView}};
        // A one-element array, so the lambdas can read a value the loop sets each round.
        Bitmap[] background = new Bitmap[1];
        Runnable[] picked = {
                () -> assertNotSame(background[0], editor.bgBitmap),
                () -> assertTrue(editor.bgBorderEnabled),
                () -> assertTrue(editor.photoBorderEnabled),
                () -> assertEquals(View.VISIBLE, editor.overlayImageView.getVisibility()),
                () -> assertEquals(PaintView.Mode.PAINT, editor.paintView.mode)};
        for (int i = 0; i < kinds.length; i++) {
            // Recorded each round, since a background pick replaces bgBitmap.
            background[0] = editor.bgBitmap;
            row(openMore(kinds[i][0], kinds[i][1]), 0).performClick();
            // the picked item is not in memory yet (the grid showed it from its thumbnail)
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            editor.onBackPressed();    // the grid closes before the picked item has arrived
            idle();
            // With the grid closed before the download arrives, a progress dialog shows. The wait
            // ends when it closes, and then the kind's result is checked.
            android.app.Dialog saving = ShadowDialog.getLatestDialog();
            assertTrue(saving instanceof android.app.ProgressDialog);
            waitFor(() -> !saving.isShowing());
            picked[i].run();
            editor.onBackPressed();    // closes the kind's panel
            idle();
        }
    }

    @Test
    public void moreStickersAreStoredAndListedInTheStickerPanel() throws Exception {
        moreDownload(10, R.id.moreStickerView, R.id.recyclerViewSticker,
                () -> new com.draronor.famousphotoframes.vq1.rest.database.StickerStore().getAll(editor).size(),
                () -> assertTrue(editor.stickerView.getHandlingSticker() instanceof DrawableSticker));
    }

    @Test
    public void moreOverlaysAreStoredAndListedInTheOverlayPanel() throws Exception {
        moreDownload(6, R.id.moreOverlayView, R.id.recyclerViewOverlay,
                () -> new com.draronor.famousphotoframes.vq1.rest.database.ImageShareHelper().getAll(editor).size(),
                () -> assertEquals(View.VISIBLE, editor.overlayImageView.getVisibility()));
    }

    @Test
    public void morePhotoBordersAreStoredAndListedInTheirPanel() throws Exception {
        moreDownload(8, R.id.morePhotoBorderView, R.id.recyclerViewPhotoBorder,
                () -> new com.draronor.famousphotoframes.vq1.rest.database.ImageSaveApi().getAll(editor).size(),
                () -> assertTrue(editor.photoBorderEnabled));
    }

    @Test
    public void moreBackgroundBordersAreStoredAndListedInTheirPanel() throws Exception {
        moreDownload(9, R.id.moreBgBorderView, R.id.recyclerViewBgBorder,
                () -> new com.draronor.famousphotoframes.vq1.rest.database.ImageSaver().getAll(editor).size(),
                () -> assertTrue(editor.bgBorderEnabled));
    }

    @Test
    public void morePaintsAreStoredAndListedInThePaintPanel() throws Exception {
        moreDownload(5, R.id.morePaintView, R.id.recyclerViewPaint,
                () -> new com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi().getAll(editor).size(),
                () -> assertEquals(PaintView.Mode.PAINT, editor.paintView.mode));
    }

    @Test
    public void aRecreatedEditorKeepsAWorkingShapePanelAndClosesAnOpenMoreList() throws Exception {
        org.robolectric.android.controller.ActivityController<ImageEditingActivity> controller =
                Robolectric.buildActivity(ImageEditingActivity.class).setup();
        editor = controller.get();
        idle();
        // The shape panel is open when the activity is recreated, and the new instance's panel
        // must still apply a shape.
        tapTool(4);
        controller.recreate();
        idle();
        editor = controller.get();
        applyShape(0);
        assertTrue(ImageEditingActivity.isEffectApplied);
        assertNull(panel());

        int[][] kinds = {{3, R.id.moreBgView}, {9, R.id.moreBgBorderView}, {8, R.id.morePhotoBorderView},
                {6, R.id.moreOverlayView}, {5, R.id.morePaintView}, {10, R.id.moreStickerView}};
        for (int[] kind : kinds) {
            tapTool(kind[0]);
            editor.findViewById(kind[1]).performClick();
            waitFor(() -> panel() != null);
            // Recreating while a more list is open must leave no fragment in the container.
            controller.recreate();
            idle();
            editor = controller.get();
            assertNull(panel());
        }
    }

    @Test
    public void afterTheScreenIsRecreatedItsToolsStillWorkAndTheAdjustPanelKeepsItsFlip() {
        org.robolectric.android.controller.ActivityController<ImageEditingActivity> controller =
                Robolectric.buildActivity(ImageEditingActivity.class).setup();
        editor = controller.get();
        idle();
        tapTool(2);
        row((RecyclerView) panel().getView().findViewById(R.id.recyclerViewAdjust), 1).performClick();    // flip vertically
        // The flip made before recreation must survive into the new panel and reach the editor on
        // Done.
        controller.recreate();
        idle();
        editor = controller.get();
        panel().getView().findViewById(R.id.imgAdjustDone).performClick();
        idle();
        assertNull(panel());
        Bitmap picture = shown(editor.touchImageView);
        int top = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 5);
        assertTrue(Color.green(top) > Color.red(top));
        // A tool opened afterwards still shows its panel.
        tapTool(3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_bg).getVisibility());
    }
}
