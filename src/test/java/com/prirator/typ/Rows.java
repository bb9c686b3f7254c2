/*
 * A ContentProvider for tests, registered with Robolectric's content resolver under an authority.
 * Every query, whatever its uri, projection or selection, returns the fixed rows; insert, delete
 * and update change nothing.
 */
package com.prirator.typ;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/** A content provider for tests: every query of its authority answers the given rows. */
public class Rows extends ContentProvider {
	private final String[] columns;
	private final Object[][] rows;

	private Rows(String[] columns, Object[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Each row must have the same length as columns, because MatrixCursor.addRow rejects a row of
	 * any other size. With no rows given, queries return an empty cursor.
	 */
	public static void serve(String authority, String[] columns, Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new Rows(columns, rows));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Builds a new cursor for each query, so closing one cursor leaves later queries
		// unaffected.
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
