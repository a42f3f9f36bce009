/*
 * Loads five typefaces from the app's assets once and exposes them through public static fields.
 * createInstance must run before any of those fields is read, because until then they are null.
 */
package com.zalriren.snaphomework.font;

import android.content.Context;
import android.graphics.Typeface;

public class CustomTypeFace {

    public static Typeface SourceSansPro_Bold;
    public static Typeface SourceSansPro_Italic;
    public static Typeface SourceSansPro_Regular;
    public static Typeface SourceSansPro_SemiBold;
    public static Typeface CoveredByYourGrace;
    private static CustomTypeFace customTypeFace;

    /**
     * The constructor fills the static fields as a side effect; the instance itself only records
     * that loading has already happened.
     */
    private CustomTypeFace(Context context) {
        SourceSansPro_Bold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_Bold.ttf");
        SourceSansPro_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_Regular.ttf");
        SourceSansPro_SemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_SemiBold.ttf");
        CoveredByYourGrace = Typeface.createFromAsset(context.getAssets(), "fonts/CoveredByYourGrace.ttf");
        // The Italic field holds the light italic font file.
        SourceSansPro_Italic = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro_LightItalic.ttf");
    }

    public static void createInstance(Context context) {
        // Later calls do nothing, even with another context, so the fonts load only once per
        // process.
        if (customTypeFace == null) {
            customTypeFace = new CustomTypeFace(context);
        }
    }
}
