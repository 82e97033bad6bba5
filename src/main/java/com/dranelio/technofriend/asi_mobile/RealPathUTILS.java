/*
 * Tries a fixed series of Uri shapes in order and returns the first path it finds, or null. Shapes
 * it cannot read end in a provider query or null rather than an exception.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the filesystem path behind a Uri from a file picker.
 */
public class RealPathUTILS {

    /**
     * A file Uri gives its own path. A document of the external storage provider is resolved
     * against the external storage folder ("primary:ASI/a.csv" becomes "<storage>/ASI/a.csv"),
     * a downloads or media document and any other content Uri through the provider's _data
     * column. Returns null when no path can be found, for example for a document on another
     * volume or a provider without a _data column.
     */
    public static String getRealPath(Context context, Uri uri) {
        // A null Uri ends at once, before any scheme or provider lookup.
        if (uri == null) {
            return null;
        }
        // Any exception inside the try ends in the final null. A document id that Long.valueOf
        // cannot parse lands here, and so does a media id with no colon.
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            // Tried before the content-scheme test, because document Uris also use the content
            // scheme and would otherwise skip the per-provider handling.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents":
                        // The length check guards split[1]; an id of just "primary" returns null.
                        if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                            return Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                        return null;
                    case "com.android.providers.downloads.documents":
                        // An id such as "raw:/storage/emulated/0/Download/a.csv" already holds the
                        // path: substring(4) drops the four characters "raw:".
                        if (docId.startsWith("raw:")) {
                            return docId.substring(4);
                        }
                        // The id must be numeric to be appended to the public downloads Uri.
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        return getDataColumn(context, downloadUri, null, null);
                    case "com.android.providers.media.documents":
                        Uri contentUri = null;
                        // The part before the colon chooses the MediaStore table. Any other prefix
                        // falls back to the general external files table.
                        switch (split[0]) {
                            case "image":
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "video":
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "audio":
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                break;
                            default:
                                contentUri = MediaStore.Files.getContentUri("external");
                                break;
                        }
                        // For "image:42" this queries the Images table with _id=42.
                        return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    default:
                        return getDataColumn(context, uri, null, null);
                }
            }
            // Reached for a content Uri that is not a document Uri; the provider is asked for
            // _data directly.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any other scheme, or after a caught exception.
        return null;
    }

    /**
     * Returns the _data value of the first row the query yields, or null when there is no row, no
     * such column, or the query fails.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            // Only the _data column is requested. With a null selection, the Uri alone picks the
            // row.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider has no _data column, and path then
                // stays null.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
