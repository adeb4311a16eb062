/*
 * Shows the saved pictures of one editing category as a two-column grid. Each time the fragment
 * starts, a LoadImagesTask picks the category's album folder on the UI thread, queries MediaStore
 * for it in the background, and installs the result as images, showing either the grid or the
 * no-image view. Each cell loads its thumbnail with Glide, shows title, date and size, and opens
 * ImageViewActivity through the static sharedImages list. Its toolbar menu offers share, wallpaper
 * and delete. Tapping the no-image view asks for storage access, sets MainActivity's edit mode
 * from the category and moves to PicsSelectActivity.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.activity.ImageEditingActivity;
import com.draronor.famousphotoframes.activity.ImageViewActivity;
import com.draronor.famousphotoframes.activity.MainActivity;
import com.draronor.famousphotoframes.activity.PicsSelectActivity;
import com.draronor.famousphotoframes.activity.ViewAlbumActivity;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.rest.model.MediaEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import app.display.DensityUtils;
import app.utils.SnackbarUtils;
import app.utils.DialogUtils;
import app.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;

public class ViewAlbumFragment extends Fragment {
    /**
     * Request Code.
     */
    private final int requestCode = 103;
    /**
     * Compared with String.matches against the category resource strings, so each resource string
     * acts as a regular expression. A category that matches none leaves the folder null and the
     * edit mode unchanged.
     */
    private String category;
    /**
     * When true, an open ImageEditingActivity is finished before the picker is opened.
     */
    private boolean fromEditor;
    /**
     * Static so that ImageViewActivity can reach the list. A cell click points it at the same list
     * object as images.
     */
    public static ArrayList<MediaEntry> sharedImages;
    /**
     * DisplayImages.
     */
    private ArrayList<MediaEntry> images;
    /**
     * ImagesAdaper.
     */
    private AlbumAdapter adapter;
    /**
     * Taken from the static ViewAlbumActivity.instance in onStart and used as the context for
     * queries, dialogs and intents.
     */
    private ViewAlbumActivity activity;
    /**
     * width & height.
     */
    private int width, height;
    /**
     * UI Components.
     */
    private RecyclerView recyclerView;
    /**
     * snackBarLayout anchors the permission snackbar. noImageLayout is shown in place of the grid
     * when there is nothing to list, and tapping it opens the picker.
     */
    private RelativeLayout snackBarLayout, noImageLayout;

    /**
     * Constructor.
     *
     * @param category Category Name.
     */
    @SuppressLint("ValidFragment")
    public ViewAlbumFragment(String category, boolean isFromEditor) {
        // The category and flag come only through this constructor; nothing is put into the
        // fragment arguments.
        this.category = category;
        this.fromEditor = isFromEditor;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the result code is tested, so any activity started from here that returns 103
        // switches to the no-image view. requestCode here is the parameter, not the field.
        if (resultCode == 103) {
            noImageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_view_album, container, false);
    }

    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reads the album again.
        activity = ViewAlbumActivity.instance;
        width = DensityUtils.getScreenWidth(activity);
        height = DensityUtils.getScreenHeight(activity);
        // A fresh task is made each time, because an AsyncTask instance can execute only once.
        LoadImagesTask task = new LoadImagesTask();
        task.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.image_recyclerview);
        snackBarLayout = (RelativeLayout) view.findViewById(R.id.relSnackBar);
        noImageLayout = (RelativeLayout) view.findViewById(R.id.relNoImage);
        noImageLayout.setOnClickListener(v -> {

            openPicker();

        });
        // Hidden until a load finds no pictures.
        noImageLayout.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                activity, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void openPicker() {
        SnackbarUtils.requestPermission(
                activity,
                snackBarLayout,
                getString(R.string.permission_read_external_storage_rationale),
                () -> {
                    try {
                        // The first matching category sets the mode that the picker then opens in.
                        if (category.matches(activity.getString(
                                R.string.photo_editor))) {
                            MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;

                        } else if (category.matches(activity.getString(
                                R.string.blur_3d))) {
                            MainActivity.photoEditMode = MainActivity.EditMode.BLUR_3D;

                        } else if (category.matches(activity.getString(
                                R.string.txt_shape))) {
                            MainActivity.photoEditMode = MainActivity.EditMode.BLUR_SHAPE;

                        } else if (category.matches(activity.getString(
                                R.string.pencil_sketch))) {
                            MainActivity.photoEditMode = MainActivity.EditMode.PENCIL_SKETCH;

                        }
                        if (fromEditor && ImageEditingActivity.instance != null) {
                            ImageEditingActivity.instance.finish();
                        }
                        AppController.getInstance().loadImages();
                        Intent intent = new Intent(activity, PicsSelectActivity.class);
                        // NEW_TASK with CLEAR_TOP starts the picker, and this activity then
                        // finishes, so it is not left on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        activity.finish();

                    } catch (Exception ignored) {
                    }
                });
    }

    private void refreshAdapter() {
        // Only notifies. The adapter exists only after a load that found pictures, and that is
        // also the only way a delete can be started.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the folder's pictures on the background thread into a new list, which the task puts in
     * place of images on the UI thread; a failed query gives an empty list rather than stale
     * entries.
     */
    private ArrayList<MediaEntry> loadImages(File file) {
        ArrayList<MediaEntry> found = new ArrayList<>();
        Cursor c = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN};
            String selection = MediaStore.Images.Media.DATA + " like ?";
            // LIKE with % on both sides matches any stored path that contains the folder path, so
            // a folder /a/Album also matches /a/Album2/x.jpg. A null folder gives the pattern
            // %null%.
            String[] selectionArgs = {"%" + file + "%"};
            // Newest first by date taken.
            String order = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
            c = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    order
            );

            // A null or empty cursor leaves the list empty, and the caller then shows the no-image
            // view.
            if (c != null && c.moveToFirst()) {
                int sizeColumn = c.getColumnIndex(MediaStore.Images.Media.SIZE);
                int pathColumn = c.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
                int dateColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                do {
                    MediaEntry image = new MediaEntry();
                    // The entry fields are reused: count holds the size in bytes, folder the
                    // title, and id the date taken in epoch milliseconds. bindItem reads them back
                    // with the same meaning.
                    image.setCount(c.getInt(sizeColumn));
                    image.setPath(c.getString(pathColumn));
                    image.setFolder(c.getString(bucketColumn));
                    image.setId(c.getLong(dateColumn));
                    // Rows whose file is already gone from disk are left out.
                    if (new File(image.getPath()).exists()) {
                        found.add(image);
                    }

                } while (c.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on every path. An exception partway through the rows returns
            // the entries added so far.
            if (c != null) {
                c.close();
            }
        }
        return found;
    }

    private void setAsWallpaper(MediaEntry image) {

        try {

            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(activity);

            // decodeFile returns null for a gone or unreadable file, which gets the error toast.
            // The size hint is given after the bitmap is set.
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            if (bitmap == null) {
                throw new IOException("cannot read " + image.getPath());
            }
            myWallpaperManager.setBitmap(bitmap);

            myWallpaperManager.suggestDesiredDimensions(width, height);
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.set_wall_msg),
                    Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // Only IOException, from setBitmap or the null check, is caught; other exceptions
            // leave this method.
            Toast.makeText(activity, "Sorry! An error occurred.",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Purpose - Images Adapter class to display images in gridview.
     */
    public class AlbumAdapter extends RecyclerView.Adapter {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Create a new view.
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_item_album, parent, false);

            // The view was inflated with attachToRoot false, because RecyclerView adds it to the
            // parent itself.
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindItem((AlbumViewHolder) holder, position);

        }

        void bindItem(AlbumViewHolder holder, final int position) {

            String path = "";
            try {
                // path stays "" if the lookup fails.
                path = images.get(position).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset on every bind, since holders are reused across positions.
            holder.frameLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity,
                    android.R.color.transparent));

            RequestBuilder<Bitmap> imageRequest = Glide.with(activity)
                    .asBitmap();
            imageRequest.load(path);
            imageRequest.apply(new RequestOptions().centerCrop());
            imageRequest.into(holder.imageView);
            // The lambda keeps the position from bind time and passes it to ImageViewActivity as
            // mPosition, an index into sharedImages.
            holder.clickView.setOnClickListener(v -> {
                sharedImages = images;
                // Started with requestCode 103; the reply arrives in onActivityResult.
                startActivityForResult(
                        new Intent(activity, ImageViewActivity.class)
                                .putExtra("orientation", 1)
                                .putExtra("mPosition", position),
                        requestCode
                );

            });


            try {
                // If a lookup or the formatting throws, the remaining fields are skipped and keep
                // any text from the holder's earlier use. DateFormat.format takes the long id as
                // epoch milliseconds and prints a default-style date in the default locale.
                holder.titleText.setText(images.get(position).getFolder());
                String dateString = DateFormat.getDateInstance().format(images.get(position).getId());
                holder.dateText.setText(dateString);
                holder.sizeText.setText(FileUtils.formatFileSize(images.get(position).getCount()));


            } catch (Exception ignored) {
            }

            // Unlike the lookups above, this one is not guarded.
            setupMenu(holder.toolbar, new AlbumMenuListener(images.get(position)));

        }

        @Override
        public int getItemCount() {
            // images is assigned before any adapter is created, so it is non-null here.
            return images.size();
        }


        /**
         * Looks up each child view once per holder, so binding does no view lookups.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final FrameLayout frameLayout;
            private final View clickView;

            private final TextView titleText, sizeText, dateText;
            private final Toolbar toolbar;


            AlbumViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.squareImageView);
                frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
                clickView = itemView.findViewById(R.id.viewClick);
                titleText = (TextView) itemView.findViewById(R.id.list_item_image_title);
                sizeText = (TextView) itemView.findViewById(R.id.list_item_image_size);
                dateText = (TextView) itemView.findViewById(R.id.list_item_image_date);
                toolbar = (Toolbar) itemView.findViewById(R.id.list_item_video_toolbar);

            }
        }

        private void setupMenu(Toolbar toolbar, AlbumMenuListener albumMenuListener) {

            // inflateMenu adds to the existing menu, so clearing it first keeps a reused toolbar
            // from collecting duplicate items.
            Menu menu = toolbar.getMenu();
            menu.clear();
            toolbar.inflateMenu(R.menu.view_album);
            // On every bind the listener is replaced by one tied to this cell's entry.
            toolbar.setOnMenuItemClickListener(albumMenuListener);
        }

        class AlbumMenuListener implements Toolbar.OnMenuItemClickListener {

            /**
             * The entry captured at bind time; every menu action works on this object rather than
             * on a position.
             */
            final MediaEntry image;

            AlbumMenuListener(MediaEntry image) {
                this.image = image;
            }

            ViewAlbumFragment getFragment() {
                return ViewAlbumFragment.this;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        String title = activity.getString(R.string.app_name);
                        share.putExtra(Intent.EXTRA_SUBJECT, title);
                        share.putExtra(Intent.EXTRA_TEXT,
                                "Hey!\n" +
                                        "Try this small but powerful photo editing application and create some mesmerising photo with '" + title + "' at" +
                                        "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName() +
                                        "\nThis photo has been shared with you...\n");
                        Uri uri;
                        // From API 24 a content URI from the FileProvider with a read grant is
                        // used; otherwise a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(image.getPath());
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // provider's configured paths, and that exception leaves
                            // onMenuItemClick.
                            uri = FileProvider.getUriForFile(activity,
                                    "com.draronor.famousphotoframes.vq1.fileprovider",
                                    file);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        } else {
                            File file = new File(image.getPath());
                            uri = Uri.fromFile(file);

                        }

                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(Intent.createChooser(share, "Share Via"));
                        break;
                    case R.id.action_set_wallpaper:
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Do You Want to Set Image As Wallpaper?");

                        // setAsWallpaper runs on the UI thread from the dialog click and decodes
                        // the full file there.
                        builder.setPositiveButton("Yes", (dialogInterface, i) -> setAsWallpaper(image));
                        builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
                        builder.show();

                        break;
                    case R.id.action_delete:
                        // The confirm listener receives this menu listener, and with it the entry
                        // to delete.
                        DialogUtils
                                .showConfirmDialog(
                                        activity,
                                        activity.getString(R.string.delete_file),
                                        new DeleteImageConfirmListener(this));
                        break;
                }
                // false is returned for every item, whether it was handled or not.
                return false;
            }
        }


    }

    /**
     * Loads the album without blocking the UI thread. onPreExecute picks the folder and shows a
     * blocking dialog, doInBackground fills loaded, and onPostExecute swaps it in.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onPreExecute from the category; it stays null when no category matches.
         */
        private File folder;
        private ProgressDialog progressDialog;
        private ArrayList<MediaEntry> loaded;

        @Override
        protected Void doInBackground(Void... params) {
            loaded = loadImages(folder);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Pl's Wait ...");
            progressDialog.show();

            // Each branch turns the matched category's own string into a folder name and then into
            // its album directory.
            if (category.matches(activity.getString(
                    R.string.photo_editor))) {
                folder = FileUtils.getAlbumDir(
                        activity,
                        FileUtils.getFolderName(
                                activity.getString(
                                        R.string.photo_editor)));
            } else if (category.matches(activity.getString(
                    R.string.blur_3d))) {
                folder = FileUtils.getAlbumDir(
                        activity,
                        FileUtils.getFolderName(
                                activity.getString(
                                        R.string.blur_3d)));
            } else if (category.matches(activity.getString(
                    R.string.txt_shape))) {
                folder = FileUtils.getAlbumDir(
                        activity,
                        FileUtils.getFolderName(
                                activity.getString(
                                        R.string.txt_shape)));
            } else if (category.matches(activity.getString(
                    R.string.pencil_sketch))) {
                folder = FileUtils.getAlbumDir(
                        activity,
                        FileUtils.getFolderName(
                                activity.getString(
                                        R.string.pencil_sketch)));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Runs on the UI thread once loadImages has read the pictures, so the grid's list
                // changes only here. Any failure here skips the dismiss, leaving the
                // non-cancelable dialog showing.
                images = loaded;
                // A new adapter is made on each non-empty load; the old one is not updated.
                if (images.size() != 0) {
                    noImageLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new AlbumAdapter();
                    recyclerView.setAdapter(adapter);
                } else {
                    noImageLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                progressDialog.dismiss();
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Deletes one picture. The MediaStore row is removed, then the file, and the list and views
     * are updated in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteImageTask extends AsyncTask<Void, Void, Void> {

        private final MediaEntry image;
        private ProgressDialog progressDialog;

        DeleteImageTask(MediaEntry image) {
            this.image = image;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.isIndeterminate();
            progressDialog.setMessage("Pl's Wait");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            File file = new File(image.getPath());
            progressDialog.dismiss();
            // The row is matched by the exact absolute path, unlike the LIKE pattern used when
            // listing.
            AppController.getInstance().getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            file.delete();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            refreshAdapter();
            // remove(Object) drops the first element equal to image. sharedImages may point at
            // this same list, so it changes too.
            images.remove(image);
            ViewAlbumActivity.backBlocked = false;
            // When the last picture is gone, the grid is swapped for the no-image view.
            if (images.size() == 0) {
                noImageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }
}
