/*
 * Persists a list of string ids in a private SharedPreferences file by serializing it to JSON with
 * Gson on write and parsing it back on read. getFetchedIds never returns null: a missing key, a
 * stored JSON null or a parse failure each yield a new empty list. isFetchedBefore checks only
 * that the raw stored text exists and is non-empty, so an empty list saved by setFetchedIds still
 * counts, because Gson writes it as "[]".
 */
package com.elvalia.imagedriplib.view.drip.japper.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the list of fetched drip ids in shared preferences as JSON.
 */
public final class DripDataPreferences {

    private static final String DRIP_PREFERENCES_NAME = "DRIP_PREFERENCES_NAME";
    private static final String KEY_FETCHED_IDS = "KEY_FETCHED_IDS";

    public static final Companion Companion = new Companion();

    private final SharedPreferences dripDataPreferences;

    private final Gson gson;

    public DripDataPreferences(Context appContext) {
        dripDataPreferences = appContext.getSharedPreferences(DRIP_PREFERENCES_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public final List<String> getFetchedIds() {
        List<String> ids;

        String data = dripDataPreferences.getString(KEY_FETCHED_IDS, null);

        if (data == null) {
            ids = new ArrayList<>();
        } else {
            try {
                // The anonymous TypeToken subclass keeps the List<String> type at runtime, so Gson
                // builds a list of strings rather than an untyped list.
                ids = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
                // a stored JSON null falls back to an empty list
                if (ids == null) {
                    ids = new ArrayList<>();
                }
            } catch (Exception e) {
                // Malformed or non-list text is swallowed and treated the same as no stored ids.
                ids = new ArrayList<>();
            }
        }

        return ids;
    }

    public final boolean isFetchedBefore() {
        return dripDataPreferences.getString(KEY_FETCHED_IDS, null) != null
                && !dripDataPreferences.getString(KEY_FETCHED_IDS, null).isEmpty();
    }

    public final void setFetchedIds(List<String> idList) {
        String jsonText = gson.toJson(idList);

        // apply writes to disk asynchronously, but the new value is visible at once to later reads
        // of this preferences file in the same process.
        dripDataPreferences
                .edit()
                .putString(KEY_FETCHED_IDS, jsonText)
                .apply();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
