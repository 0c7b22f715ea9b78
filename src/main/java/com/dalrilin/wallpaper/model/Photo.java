package com.dalrilin.wallpaper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo asset, ordered by name. The name, view count and favorite flag are what toJson writes.
 */
public class Photo implements Comparable<Photo> {

    /**
     * constant key names.
     */
    public static String KEY_NAME = "name",
            KEY_VIEWER = "viewer",
            KEY_FAVORITE = "favorite";

    private String name;
    private long viewer;
    private boolean favorite;

    public Photo(String name, long viewer, boolean favorite) {
        this.name = name;
        this.viewer = viewer;
        this.favorite = favorite;
    }

    @Override
    public int compareTo(Photo o) {
        // Case-sensitive String order, so "B" sorts before "a". A null name on either side throws
        // NullPointerException.
        return this.getName().compareTo(o.getName());
    }

    /**
     * Gets folder file name.
     *
     * @return file name path
     */
    public String getPath() {
        // Relative to the asset root. getAssetUrl gives the same file as a URL.
        return "photos/" + getName();
    }

    /**
     * Sets viewer.
     *
     * @param viewer the viewer
     */
    public void setViewer(long viewer) {
        this.viewer = viewer;
    }

    /**
     * Sets favorite.
     *
     * @param favorite the favorite
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Gets file name url.
     *
     * @return the asset url
     */
    public String getAssetUrl() {
        return "file:///android_asset/photos/" + getName();
    }


    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, getName())
                    .put(KEY_VIEWER, getViewer())
                    .put(KEY_FAVORITE, isFavorite());
        } catch (JSONException e) {
            // On failure, the returned object keeps only the keys put before the exception.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets viewer.
     *
     * @return the viewer
     */
    public long getViewer() {
        return viewer;
    }

    /**
     * Is favorite boolean.
     *
     * @return the boolean
     */
    public boolean isFavorite() {
        return favorite;
    }
}
