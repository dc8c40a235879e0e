/*
 * Exposes two string values kept in the private SharedPreferences file "CP" through a content
 * provider. A URI with path "ids" reads or writes the "plid" key, and one with path "tid" reads or
 * writes the "tid" key. onCreate fills the UriMatcher and opens the preferences, and query,
 * getType and insert each switch on the matcher code. A query returns a one-row, one-column
 * MatrixCursor, while insert commits the value synchronously. delete and update change nothing and
 * report zero rows.
 */
package com.renlavel.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class RenlavelContentProvider extends ContentProvider {


     /**
      * Authority shared by both matcher entries and by CONTENT_URI.
      */
     String AUTHORITY = "com.liveplay.provider";
    /**
     * Used as the URI path and as the player cursor's column name, while the stored preference key
     * is "plid".
     */
    String CONTENT_PATH = "ids";
    /**
     * Used as the URI path, the tournament cursor's column name and the preference key.
     */
    String TOURNAMENT_PATH = "tid";

    /**
     * Base for the URIs that insert returns, for both player and tournament inserts.
     */
    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_PATH);


    /**
     * Assigned in onCreate; query and insert check it for null before use.
     */
    SharedPreferences sharedPreferences;

    final String RECORD_PLAYER_ID = "vnd.android.cursor.item/com.renlavel.player.id";
    final String RECORD_TOURNAMENT_ID = "vnd.android.cursor.item/com.renlavel.tournament.id";
    /**
     * Matcher codes that every switch below branches on.
     */
    final int PLAYER_ID = 1;
    final int TOURNAMENT_ID = 2;

    /**
     * Unregistered URIs match as NO_MATCH, which hits no case in any switch.
     */
    UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    @Override
    public boolean onCreate() {
        // The matcher must be filled before any query, getType or insert call can match.
        initializeUriMatching();
        // Mode 0 is MODE_PRIVATE.
        sharedPreferences = getContext().getSharedPreferences("CP", 0);
        return true;
    }


    private void initializeUriMatching() {
        sUriMatcher.addURI(AUTHORITY, TOURNAMENT_PATH, TOURNAMENT_ID);
        sUriMatcher.addURI(AUTHORITY, CONTENT_PATH, PLAYER_ID);
    }



    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor playerCursor = null;

        // An unmatched URI reaches no case, so the method returns null instead of a cursor.
        switch (sUriMatcher.match(uri)) {
            case PLAYER_ID: {
                playerCursor = new MatrixCursor(new String[]{CONTENT_PATH});
                String id = "";
                // If the preferences are unset or "plid" was never stored, the row holds an empty
                // string rather than null.
                if (sharedPreferences != null && sharedPreferences.contains("plid")) {
                    id = sharedPreferences.getString("plid", "NA");
                }
                ((MatrixCursor) playerCursor).addRow(new Object[]{id});

            }
            break;
            case TOURNAMENT_ID: {
                playerCursor = new MatrixCursor(new String[]{TOURNAMENT_PATH});
                String id = "";
                // Same fallback as the player case: an absent "tid" key gives an empty string.
                if (sharedPreferences != null && sharedPreferences.contains(TOURNAMENT_PATH)) {
                    id = sharedPreferences.getString(TOURNAMENT_PATH, "NA");
                }
                ((MatrixCursor) playerCursor).addRow(new Object[]{id});

            }
            break;
        }
        return playerCursor;
    }


    @Override
    public String getType(Uri uri) {

        // Each registered path maps to its single-item MIME type; anything else yields null.
        switch (sUriMatcher.match(uri)) {
            case (PLAYER_ID):
                return RECORD_PLAYER_ID;
            case (TOURNAMENT_ID):
                return RECORD_TOURNAMENT_ID;
            default:
                return null;
        }

    }




    @Override
    public Uri insert(final Uri uri, ContentValues contentValues) {

        // Null or empty values are rejected before matching, so nothing is stored.
        if (contentValues == null || contentValues.size() <= 0) {
            return null;
        }

        switch (sUriMatcher.match(uri)) {
            case (PLAYER_ID): {
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Only the "plid" entry is read; other keys in the values are ignored.
                    editor.putString("plid", contentValues.getAsString("plid"));
                    editor.commit();
                    return ContentUris.withAppendedId(CONTENT_URI, 1);
                }

            }
            break;
            case (TOURNAMENT_ID): {
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(TOURNAMENT_PATH, contentValues.getAsString(TOURNAMENT_PATH));
                    editor.commit();
                    return ContentUris.withAppendedId(CONTENT_URI, 2);
                }
            }
            break;
        }
        // Reached for unmatched URIs or when the preferences were never opened.
        return null;
    }




















    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stored values are never removed; zero rows are reported.
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed here; values are only written through insert.
        return 0;
    }
}
