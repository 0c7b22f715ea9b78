package com.dalrilin.wallpaper.util;

import android.content.Context;

import com.dalrilin.wallpaper.core.util.LogUtils;
import com.dalrilin.wallpaper.model.Photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of assets/photos with their saved view counts and favorite flags, kept as JSON in
 * the app's private files.
 */
public class PhotoRepository {
    private static final String FILE_NAME = "photos.json";

    /**
     * Every photo in assets/photos, carrying what was saved for it, sorted by Photo's order.
     */
    public static List<Photo> syncPhotos(Context context) {
        Map<String, Photo> saved = readSaved(context);
        List<Photo> photos = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("photos")) {
                Photo photo = saved.get(name);
                photos.add(photo != null ? photo : new Photo(name, 0, false));
            }
        } catch (IOException e) {
            LogUtils.log("Cannot list photos: " + e.getMessage());
        }
        Collections.sort(photos);
        return photos;
    }

    /**
     * The saved favorites, sorted by Photo's order.
     */
    public static List<Photo> loadFavorites(Context context) {
        List<Photo> favorites = new ArrayList<>();
        for (Photo photo : readSaved(context).values()) {
            if (photo.isFavorite()) favorites.add(photo);
        }
        Collections.sort(favorites);
        return favorites;
    }

    /**
     * Saves the given photos; photos saved before that are not in the list keep what they had.
     */
    public static void savePhotos(Context context, List<Photo> photos) {
        Map<String, Photo> saved = readSaved(context);
        for (Photo photo : photos) {
            saved.put(photo.getName(), photo);
        }
        JSONArray array = new JSONArray();
        for (Photo photo : saved.values()) {
            array.put(photo.toJson());
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.log("Cannot save photos: " + e.getMessage());
        }
    }

    /**
     * Counts one view of photo and saves the list it belongs to.
     */
    public static void recordView(Context context, List<Photo> photos, Photo photo) {
        photo.setViewer(photo.getViewer() + 1);
        savePhotos(context, photos);
    }

    private static Map<String, Photo> readSaved(Context context) {
        Map<String, Photo> saved = new LinkedHashMap<>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) return saved;
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Photo photo = new Photo(json.getString(Photo.KEY_NAME), json.optLong(Photo.KEY_VIEWER),
                        json.optBoolean(Photo.KEY_FAVORITE));
                saved.put(photo.getName(), photo);
            }
        } catch (IOException | JSONException e) {
            LogUtils.log("Cannot read saved photos: " + e.getMessage());
        }
        return saved;
    }
}
