/*
 * Records an emoji's drawable resource along with an optional start and end pair, a type, an
 * index, a shortcut and a repstr value. No setters exist, so every value is fixed by whichever
 * constructor is used, and the getters only read the fields back.
 */
package us.zoom.core.data.emoji;

import androidx.annotation.NonNull;

/**
 * emoji类型实体封装类
 */
public class EmojiIndex {
    /**
     * shortCut and repstr are never null: the three-argument constructor sets both to empty
     * strings.
     */
    @NonNull
    private final String shortCut;
    @NonNull
    private final String repstr;
    private int drawResource;
    private int end;
    private int index;
    private int start;
    private int type;

    public int getDrawResource() {
        return drawResource;
    }

    public int getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    public String getRepstr() {
        return repstr;
    }

    @NonNull
    public String getShortCut() {
        return shortCut;
    }

    public int getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    public EmojiIndex(int start, int end, int drawResource, int type, int index, @NonNull String shortCut, @NonNull String repstr) {
        this.start = start;
        this.end = end;
        this.drawResource = drawResource;
        this.type = type;
        this.index = index;
        this.shortCut = shortCut;
        this.repstr = repstr;
    }

    /**
     * Leaves type and index at 0.
     */
    public EmojiIndex(int start, int end, int drawResource) {
        this.start = start;
        this.end = end;
        this.drawResource = drawResource;
        this.shortCut = "";
        this.repstr = "";
    }

    /**
     * Leaves start and end at 0.
     */
    public EmojiIndex(int drawResource, int type, int index, @NonNull String shortCut, @NonNull String repstr) {
        this.drawResource = drawResource;
        this.type = type;
        this.index = index;
        this.shortCut = shortCut;
        this.repstr = repstr;
    }
}
