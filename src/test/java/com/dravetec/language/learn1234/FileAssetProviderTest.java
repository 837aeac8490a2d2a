/*
 * Tests the asset provider both through the ContentResolver and directly. A real asset under the
 * provider's authority reports its display name and a size equal to its file descriptor's length,
 * and its bytes can be read. A missing asset, an opaque URI and a bare authority must each fail to
 * open with FileNotFoundException, while a query still returns one row.
 */
package com.dravetec.language.learn1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
  private static final String BASE = "content://com.dravetec.language.learn1234.assets";
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  @Test
  public void queriesAndOpensARealAsset() throws Exception {
    // The path after the authority is the asset's path within the app's assets.
    Uri uri = Uri.parse(BASE + "/Gallery58994/gallery_19/photo1.jpg");
    Cursor cursor = resolver.query(uri, null, null, null, null);
    cursor.moveToFirst();
    assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
    // The size column must match the opened file's length exactly.
    assertEquals(file.getLength(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    InputStream in = file.createInputStream();
    assertEquals(0xFF, in.read());
    assertEquals(0xD8, in.read());
    in.close();
  }

  @Test
  public void aMissingAssetOrAUriWithoutAPathIsNotFound() {
    // The provider is built directly, so exceptions from openAssetFile reach the test as thrown
    // rather than through a resolver.
    FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class);
    // A missing asset, an opaque URI (null path) and a bare authority (empty path).
    for (Uri uri : new Uri[] {Uri.parse(BASE + "/none.jpg"), Uri.parse("content:photo1.jpg"), Uri.parse(BASE)}) {
      // The message must name the URI that failed.
      assertEquals("Unable to open file: " + uri,
          assertThrows(FileNotFoundException.class, () -> provider.openAssetFile(uri, "r")).getMessage());
      assertThrows(FileNotFoundException.class, () -> provider.openTypedAssetFile(uri, "image/*", null));
      Cursor cursor = provider.query(uri, null, null, null, null);
      assertEquals(1, cursor.getCount());
      // Even when nothing opens, the query gives one row, but it has no size column, so
      // getColumnIndex returns -1.
      assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
    }
  }
}
