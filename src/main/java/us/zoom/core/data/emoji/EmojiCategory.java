/*
 * Holds one emoji category: a name, a label, an icon resource id and the emojis that belong to it.
 */
package us.zoom.core.data.emoji;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * emoji分类
 */
public class EmojiCategory {
    private String name;
    private String label;
    private int iconResource;
    /**
     * There is no setter, and getEmojis returns this same list, so callers add emojis to the
     * category through it; the list starts empty rather than null.
     */
    @NonNull
    private List<CommonEmoji> emojis = new ArrayList<>();

    @NonNull
    public List<CommonEmoji> getEmojis() {
        return emojis;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
