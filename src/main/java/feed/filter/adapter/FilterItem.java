/*
 * Holds one filter choice: the key reported while it is selected, the label and optional thumbnail
 * shown on its chip, and a changeable selected flag.
 */
package feed.filter.adapter;

import android.graphics.Bitmap;

/**
 * One choice of the activity-feed filter: a camera (with its thumbnail) or an event type.
 */
public class FilterItem {

    public final String key;
    public final String label;
    public final Bitmap thumbnail;
    /**
     * The adapter flips this on each tap and reads it when binding and when collecting the
     * selected keys.
     */
    public boolean selected;

    public FilterItem(String key, String label, Bitmap thumbnail, boolean selected) {
        this.key = key;
        this.label = label;
        this.thumbnail = thumbnail;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
