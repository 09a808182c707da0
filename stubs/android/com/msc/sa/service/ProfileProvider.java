// Stand-in for the vendor account app's profile provider
// (content://com.samsung.android.mobileservice.profileProvider; sign-in is not rebuilt): one row,
// the profile of RequestService's local test account while it is on the device. The host registers
// it (README's start, LauncherStart).
package com.msc.sa.service;

import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ProfileProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.mobileservice.profileProvider";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"account_given_name", "account_family_name", "account_nickname", "account_gender", "account_year", "account_month", "account_day"});
        if (AccountManager.get(getContext()).getAccountsByType(RequestService.ACCOUNT_TYPE).length > 0) {
            cursor.addRow(new Object[] {"News", "User", "newsuser", "U", "1990", "01", "01"});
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
