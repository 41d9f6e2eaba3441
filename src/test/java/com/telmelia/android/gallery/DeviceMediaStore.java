package com.telmelia.android.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * A stand-in for the device's media store (the "media" provider): the pictures and videos on the device, each
 * row with its folder (bucket) and file, answered to the queries the gallery screens make.
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the stand-in as the device's media provider. */
    public static DeviceMediaStore install() {
        return Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds a file of the device to a folder; its content uri. */
    public Uri add(Uri table, String folder, File file, String mimeType) {
        ContentValues row = new ContentValues();
        row.put("media_table", kind(table));
        row.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(folder.hashCode()));
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        return ContentUris.withAppendedId(table, db.insert("files", null, row));
    }

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_table TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, _data TEXT, mime_type TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // the device keeps no thumbnails apart from the files
        if (uri.getPathSegments().size() < 3 || !"media".equals(uri.getPathSegments().get(2))) {
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder("media_table = ?");
        args.add(kind(uri));
        if (uri.getPathSegments().size() > 3) {
            where.append(" AND _id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        }
        return db.query("files", projection, where.toString(), args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A new file of the device (as a camera app is handed one): the row and its file under the public folder. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        File file = path != null ? new File(path) : new File(new File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        String folder = file.getParentFile().getName();
        return add(uri, folder, file, values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    /** The file a content uri of this store stands for. */
    public File fileOf(Uri uri) {
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c.moveToFirst() ? new File(c.getString(0)) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
