/*
 * Checks that saveToDCIM and saveStringToDownload write through the MediaStore content provider.
 * FakeMediaStore is registered under MediaStore's authority, so every insert, update and file open
 * lands in in-memory maps the test reads back. On the default SDK the saves take the relative-path
 * route: a row holds RELATIVE_PATH and MIME type, the bytes go through openFile, and IS_PENDING
 * ends at 0. The second test forces SDK_INT to P and expects the text in the Files collection,
 * with a DATA path to a file that exists. Each save returns an Rx single of the new uri and a
 * second value, the source path for the image.
 */
package com.jalvetec.iot.base.ext

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.jalvetec.iot.base.TestApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class GalleryUntilsTest {

    /** MediaStore as far as the saves use it: rows by uri and one file per row. */
    class FakeMediaStore : ContentProvider() {
        /**
         * Keyed by the uri that insert returned; openFile and update look rows up by that same
         * uri.
         */
        val rows = LinkedHashMap<Uri, ContentValues>()
        val files = HashMap<Uri, File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, rows.size + 1L).also { rows[it] = ContentValues(values) }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            // getValue throws for a uri insert never returned, so an update on an unknown row
            // fails the test; putAll merges, keeping the columns set at insert.
            rows.getValue(uri).putAll(values)
            return 1
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // The first open of a uri creates its backing temp file, and later opens reuse it,
            // including the test's own read of the written bytes.
            val file = files.getOrPut(uri) { File.createTempFile("media", null, context!!.cacheDir) }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
        }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri) = null
    }

    @Test
    fun savesFilesAndTextIntoMediaStore() {
        val context = RuntimeEnvironment.getApplication()
        val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // Registered so the saves can derive each MIME type from the file extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        // Arbitrary bytes under a .png name; only the extension and a byte-for-byte copy are
        // checked.
        val picture = File(context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 1, 2, 3)) }

        val (imageUri, source) = saveToDCIM(context, picture.absolutePath, "Shot").blockingGet()
        assertEquals(picture.absolutePath, source)
        // Dropping the last path segment, the id, leaves the collection uri the row was inserted
        // into: the primary external images volume.
        assertEquals(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageUri.buildUpon().path(imageUri.path!!.substringBeforeLast('/')).build())
        val image = store.rows.getValue(imageUri)
        assertEquals("DCIM", image.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", image.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(0, image.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertArrayEquals(picture.readBytes(), store.files.getValue(imageUri).readBytes())

        val (textUri, _) = saveStringToDownload(context, "meeting notes", "notes").blockingGet()
        val text = store.rows.getValue(textUri)
        assertEquals("Download", text.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("text/plain", text.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("meeting notes", store.files.getValue(textUri).readText())
    }

    @Test
    fun belowAndroidQATextGoesToTheFilesCollectionUnderTheFileItNames() {
        val context = RuntimeEnvironment.getApplication()
        val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field patched by reflection; the finally block restores it so
        // later tests in the same JVM see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            val (textUri, _) = saveStringToDownload(context, "meeting notes", "notes").blockingGet()
            assertEquals(MediaStore.Files.getContentUri("external"), textUri.buildUpon().path(textUri.path!!.substringBeforeLast('/')).build())
            // Below Q the row carries an absolute DATA path, and the saved file must exist at that
            // path.
            assertTrue(File(store.rows.getValue(textUri).getAsString(MediaStore.MediaColumns.DATA)).exists())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
