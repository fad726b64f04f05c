/*
 * STAND-IN for the speech service's content provider
 * (content://com.tencent.wecarspeech.vframework.contentprovider), part of the host program that is
 * not rebuilt here. It keeps the rows that the SDK's SystemRegistration inserts and gives them back
 * by path.
 */
package com.tencent.wecarspeech.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every inserted row with its URI and answers a query with the rows whose URI path matches,
 * oldest first, read out for the requested columns (a column a row lacks comes back null); update
 * and delete change nothing and return 0.
 */
public class RegistrationProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.tencent.wecarspeech.vframework.contentprovider";

    private final List<Uri> uris = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uris.add(uri);
        rows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    /** The rows inserted under uri's path, oldest first, with the columns given. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            if (uris.get(i).getPath().equals(uri.getPath())) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
