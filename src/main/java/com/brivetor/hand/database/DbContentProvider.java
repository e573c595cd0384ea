/*
 * Content provider for the OTTHandbook authority whose static createUri builds content URIs that
 * name a table and optional key segments. Of the provider operations, delete and update both send
 * a change notification for the given URI and report zero rows; query, getType and insert return
 * null. The table segment comes from DatabaseHelper.getTableName for the given class.
 */
package com.brivetor.hand.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.List;

public class DbContentProvider extends ContentProvider {
	private static final String TAG = DbContentProvider.class.getSimpleName();

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	private static final String AUTHORITY = "OTTHandbook";
	private static final String SCHEME = "content";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Nullable
	@Override
	public Cursor query(
			@NonNull Uri uri,
			@Nullable String[] projection,
			@Nullable String selection,
			@Nullable String[] selectionArgs,
			@Nullable String sortOrder
	) {
		return null;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		return null;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		notifyChange(uri);
		return 0;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
		notifyChange(uri);
		return 0;
	}

	/**
	 * Passing a null observer notifies every observer registered for the URI; this relies on
	 * getContext(), which is set once the provider is attached.
	 */
	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	private static SparseArray<String> sMimeTypeCache = new SparseArray<>();

	public static Uri createUri(Class<?> clazz, List<String> keys) {
		StringBuilder sb = new StringBuilder();
		sb.append(SCHEME);
		sb.append("://");
		sb.append(AUTHORITY);
		sb.append("/");
		sb.append(DatabaseHelper.getTableName(clazz));
		if (keys != null) {
			for (String key : keys) {
				sb.append("/");
				sb.append(key);
			}
		}
		Uri uri = Uri.parse(sb.toString());
		return uri;
	}

}
