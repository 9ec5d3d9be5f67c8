/*
 * Serves files bundled in the app's assets through a content provider and reports every file as a
 * JPEG image. The path of each URI, minus its leading slash, names the asset to use. query returns
 * one row describing the file, while openAssetFile and openTypedAssetFile hand out a descriptor
 * that the caller reads. All of them use the asset manager stored in onCreate. Writes change
 * nothing.
 */
package com.mivorio.dev542273.app686253;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager;

    private static String getOpenErrorMessage(Uri uri)
    {
        // Builds the localized error text from a string resource filled in with the URI, fetched
        // through the application singleton.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Drops the leading slash, so a URI whose path is "/img/a.jpg" names asset "img/a.jpg".
        String filePath = uri.getPath().substring(1);

        AssetFileDescriptor descriptor = null;
        long fileSize = 0;
        if (filePath != null) {
            try {
                // openFd can open only assets stored uncompressed. Otherwise it throws, the
                // exception is swallowed, and fileSize stays 0.
                descriptor = assetManager.openFd(filePath);
                if (descriptor != null) {
                    fileSize = descriptor.getLength();
                    // The descriptor is opened only to read its length, so it is closed right
                    // away.
                    descriptor.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }

        String[] columns;
        // A zero size means missing, unopenable or empty. The SIZE column is then left out instead
        // of reporting 0.
        if (fileSize == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // The _data column holds only the last path segment, not the full asset path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        String fileName = uri.getPath().substring(1);

        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException
    {
        String fileName = uri.getPath().substring(1);

        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            // mimeType and opts are ignored, so this behaves exactly like openAssetFile.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Writes are not supported: insert returns no URI, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
