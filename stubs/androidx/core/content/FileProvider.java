package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Small working replacement for androidx.core's FileProvider, which the registries here do not
 * serve. A file is shared as content://authority/root/absolute/path and read back through
 * openFile; the provider is declared in the manifest under the app's authority.
 */
public class FileProvider extends ContentProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		return new Uri.Builder().scheme("content").authority(authority)
				.appendPath("root").appendEncodedPath(file.getAbsolutePath().substring(1)).build();
	}

	public File getFile(Uri uri) {
		return new File(uri.getPath().substring("/root".length()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Always read-only here, whatever the mode; androidx's FileProvider honours the mode.
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String name = getFile(uri).getName();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Null here; androidx's FileProvider returns a cursor with the file's display name and
		// size.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Throws here, where androidx's FileProvider deletes the file.
		throw new UnsupportedOperationException("No external deletes");
	}
}
