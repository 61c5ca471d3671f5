package com.prinonix.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.gson.Gson;
import com.prinonix.MovilApp;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.Place;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Response;

/**
 * Helpers shared by the screens: the signed-in user, preferences, input filters, number parsing,
 * images and the places autocomplete adapter.
 */
public class CommonMethods {

    private static final String TAG = "CommonMethods";
    private static final String API_KEY = "YOUR_PLACES_API_KEY";

    /**
     * Drops emoji and other pictographs from typed or pasted text and keeps the rest.
     */
    public static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL && c != '\uFE0F' && c != '\u200D') {
                    kept.append(c);
                }
            }
            // null keeps the source as it is
            return kept.length() == end - start ? null : kept;
        }
    };

    /**
     * Keeps the signed-in user's AuthResp JSON in the default preferences; null signs out.
     */
    public static void storeUserData(String authRespJson) {
        PreferenceManager.getDefaultSharedPreferences(MovilApp.getAppContext()).edit()
                .putString(PrefKey.userResp, authRespJson).commit();
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static AuthResp getUser_resp() {
        String json = PreferenceManager.getDefaultSharedPreferences(MovilApp.getAppContext())
                .getString(PrefKey.userResp, null);
        return json == null ? null : new Gson().fromJson(json, AuthResp.class);
    }

    public static void savePref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Null when the key was never saved.
     */
    public static String loadPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            Log.e(TAG, "parseDouble: " + value);
            return 0;
        }
    }

    /**
     * 0 for null, empty or non-numeric text; a decimal such as "2.0" gives its whole part.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return (int) parseDouble(value);
        }
    }

    /**
     * Shows every item's label and keeps the items from shifting when one is selected.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }

    public static <T> Collection<T> getCollectionFromIteralbe(Iterable<T> itr) {
        ArrayList<T> list = new ArrayList<>();
        for (T t : itr) {
            list.add(t);
        }
        return list;
    }

    /**
     * Writes the bitmap as a JPEG file in the cache folder and returns its file URI.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "getImageUri: " + e.getMessage());
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a media content URI, or the path of a file URI.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Place descriptions from the places autocomplete service for the typed text.
     */
    public static class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList<String> resultList = new ArrayList<>();

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Nullable
        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                /**
                 * Runs on the filter's worker thread, so the request is made there and waited for.
                 */
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        ArrayList<String> list = new ArrayList<>();
                        try {
                            Response<Place> response = ServiceGenerator.createLocationService()
                                    .getCityResults(constraint.toString(), API_KEY).execute();
                            if (response.code() == 200 && response.body().getPredictions() != null) {
                                for (Place.PredictionsBean prediction : response.body().getPredictions()) {
                                    list.add(prediction.getDescription());
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "autocomplete: " + e.getMessage());
                        }
                        filterResults.values = list;
                        filterResults.count = list.size();
                    }
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        resultList = (ArrayList<String>) results.values;
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
