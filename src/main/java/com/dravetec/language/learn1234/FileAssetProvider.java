/*
 * Serves the app's bundled assets through a content provider, taking the URI path without its
 * leading slash as the asset path. openAssetFile and openTypedAssetFile return an asset descriptor
 * or throw FileNotFoundException. query returns a single row with the name, an optional size, the
 * type and the data. Delete, insert and update change nothing. onCreate must run before any read,
 * because it sets the asset manager that every lookup uses.
 */
package com.dravetec.language.learn1234;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  /**
   * Set once in onCreate and read by both open methods and by query.
   */
  private AssetManager assetManager;

  /**
   * Builds the localized error text by putting the URI into the string resource.
   */
  private static String errorMessage(final Uri uri) {
    return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    // Writes are not supported: delete and update report zero rows and insert returns no URI.
    return 0;
  }

  @Override
  public String getType(final Uri uri) {
    // Every URI is reported as JPEG, whatever the asset actually contains.
    return "image/jpeg";
  }

  @Override
  public Uri insert(final Uri uri, final ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile (final Uri uri, final String mode) throws FileNotFoundException {
    // For example, "/photos/cat.jpg" becomes "photos/cat.jpg"; a null or empty path gives null, so
    // the request fails just below.
    final String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
    if (path == null)
      throw new FileNotFoundException(errorMessage(uri));

    try {
      return assetManager.openFd(path);
    } catch (IOException exc) {
      // An IOException from an asset that is missing or can't be opened is rethrown as
      // FileNotFoundException, the only checked exception this override can throw.
      throw new FileNotFoundException(errorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
    // Resolves the path the same way as openAssetFile and ignores the MIME filter and the options.
    final String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
    if (path == null)
      throw new FileNotFoundException(errorMessage(uri));

    try {
      return assetManager.openFd(path);
    } catch (IOException exc) {
      throw new FileNotFoundException(errorMessage(uri));
    }
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
    final String path = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
    // Zero also means unknown: it stays zero when the path is null, when the asset can't be
    // opened, or when the asset really is empty.
    long fileSize = 0;
    if (path != null) {
      try {
        // The descriptor is opened only to read its length and is closed right away; a failed
        // close is ignored.
        final AssetFileDescriptor file = assetManager.openFd(path);
        if (file != null) {
          fileSize = file.getLength();
          try {
            file.close();
          } catch (IOException e) {}
        }
      } catch (IOException e) {}
    }
    // The size column is left out when the size is unknown
    final String[] currentProjection = (fileSize == 0) ? new String[] {
        OpenableColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
    } : new String[] {
        OpenableColumns.DISPLAY_NAME,
        OpenableColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
    };
    final MatrixCursor matrixCursor = new MatrixCursor(currentProjection);
    // The name and data columns both hold the last path segment, for example "cat.jpg" for
    // "/photos/cat.jpg", and the values follow the column order chosen above.
    final Object[] row = (fileSize == 0) ? new Object[] {
        uri.getLastPathSegment(),
        "image/jpeg",
        uri.getLastPathSegment()
    } : new Object[] {
        uri.getLastPathSegment(),
        fileSize,
        "image/jpeg",
        uri.getLastPathSegment()
    };
    matrixCursor.addRow(row);
    return matrixCursor;
  }

  @Override
  public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
    return 0;
  }
}
