package com.draronor.famousphotoframes.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Test stand-in for the device's media store (Robolectric has none), as on SDK 35: the images
 * table the app queries, inserts into and deletes from. Pictures an app writes into shared
 * storage are indexed by the system at their own path (the app needs no insert for that); a row
 * inserted without a path is filed by the store under Pictures/ with its name. Shared storage is
 * laid out as on a device (Pictures inside the storage root), one folder per test JVM, emptied
 * for each test.
 */
public class AlbumMediaStore extends ContentProvider {

    private static File root;
    private SQLiteDatabase db;

    /** Registers the store for the "media" authority over a fresh, empty shared storage. */
    public static AlbumMediaStore install() {
        // One folder per JVM, named by process id, so that concurrent test JVMs do not share
        // storage.
        root = new File(System.getProperty("java.io.tmpdir"), "album-storage-" + ProcessHandle.current().pid());
        // Emptied on every install, so each test starts with no files.
        delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // The public folders are the root itself, so Pictures lies inside the storage root as on a
        // device.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        return Robolectric.setupContentProvider(AlbumMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Children go first, since File.delete fails on a folder that is not empty; failures are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    public boolean onCreate() {
        // An in-memory database (null path): each provider instance starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, _size INTEGER, datetaken INTEGER, mime_type TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT)");
        return true;
    }

    /** The system's indexing of new files in shared storage. */
    private void indexNewFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            String name = file.getName();
            if (file.isDirectory()) {
                indexNewFiles(file);
            } else if (name.matches("(?i).+\\.(jpe?g|png)") && rows(file.getAbsolutePath()) == 0) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // Drops only the last extension: "a.b.png" gives "a.b".
                values.put(MediaStore.Images.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
                values.put(MediaStore.Images.Media.SIZE, file.length());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
                values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase().endsWith("png") ? "image/png" : "image/jpeg");
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /** Number of rows whose file path is the given one. */
    public int rows(String path) {
        try (Cursor c = db.rawQuery("SELECT _id FROM images WHERE _data = ?", new String[]{path})) {
            return c.getCount();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With no DISPLAY_NAME and no TITLE either, the child name is null and File throws
        // NullPointerException.
        if (values.getAsString(MediaStore.Images.Media.DATA) == null) {
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            name = name != null ? name : values.getAsString(MediaStore.Images.Media.TITLE);
            values.put(MediaStore.Images.Media.DATA, new File(new File(root, "Pictures"), name).getAbsolutePath());
        }
        File parent = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
        // the folder's id as on a device: the hash of its path there (shared storage at /storage/emulated/0),
        // so a folder has the same bucket id on every run
        String folder = parent.getAbsolutePath();
        // The temporary root is replaced by the device path, so the hash does not depend on the
        // temp folder or pid.
        if (folder.startsWith(root.getAbsolutePath())) {
            folder = "/storage/emulated/0" + folder.substring(root.getAbsolutePath().length());
        }
        // String.hashCode is fixed by the language, so the same lowercased path gives the same
        // bucket id in every JVM.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(folder.toLowerCase().hashCode()));
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query first picks up files written since the last one.
        indexNewFiles(root);
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The uri is ignored here and in update; both act on the images table.
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // The same type for every uri.
        return "image/jpeg";
    }
}
