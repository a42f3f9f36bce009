/*
 * Reads colours, styles and theme names from the current theme's attributes, and builds simple
 * GradientDrawable shapes.
 */
package app.articles2;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import app.drawable.ColorRes2;
import app.drawable.StyleRes;

/**
 * Class that contains themed util methods
 */
public abstract class ThemeUtils {
	public static int getColorAccent(Context context) {
		try {
			TypedValue typedValue = new TypedValue();
			Theme theme = context.getTheme();
			// References are not followed here, so a colour given as a resource reference is
			// looked up separately. Any failure returns 0.
			theme.resolveAttribute(ColorRes2.colorAccent, typedValue, false);
			if (typedValue.type == TypedValue.TYPE_REFERENCE) {
				return context.getResources().getColor(typedValue.data);
			}
			return typedValue.data;
		}catch(Exception e) {
			return 0;
		}
	}

	public static GradientDrawable createShape(int shape, int bgColour) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shape);
		drawable.setColor(bgColour);
		return drawable;
    }

	public static GradientDrawable createRoundedShape(int shape, int bgColour, float cornerRadius, int strokeWidth, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shape);
		drawable.setColor(bgColour);
		drawable.setCornerRadius(cornerRadius);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/**
	 * Works like getColorAccent but catches no exceptions, so a missing colour resource throws to
	 * the caller.
	 */
	public static int resolveColor(Context context, int colorAttr) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(colorAttr, typedValue, false);
		if (typedValue.type == TypedValue.TYPE_REFERENCE) {
			return context.getResources().getColor(typedValue.data);
		}
		return typedValue.data;
	}
	
	public static int getThemeResId(Context context) {
		String theme = ThemeUtils.getThemeName(context);
		// Only the theme name "DARK", in any letter case, maps to a dialog style; any other name
		// returns 0.
		if ("DARK".equalsIgnoreCase(theme)) {
			return StyleRes.DatePickerDialogTheme;
		}
		return 0;
	}

	public static int withAlpha(int color, int alphaPercent) {
		// Percentages outside 0..100 leave the colour unchanged. Otherwise the new alpha replaces
		// the old top byte: 50 gives (0.5 * 255) = 127, so 0xFF336699 becomes 0x7F336699.
		if(alphaPercent >=0 && alphaPercent <=100) {
			int originalAlpha = (int) ((alphaPercent / 100.0f) * 255);
			color = (originalAlpha << 24) | (color & 0xFFFFFF);
		}
		return color;
	}

	/**
	 * Gets the suggestion chip style attribute as a string
	 */
	public static String getSuggestionStyle(Context context) {
		TypedValue typedValue = new TypedValue();
		Theme theme = context.getTheme();
		theme.resolveAttribute(ColorRes2.siq_chat_message_suggestion_style, typedValue, true);
		// When the attribute has no string value, String.valueOf returns the text "null".
		return String.valueOf(typedValue.string);
	}

	/**
	 * Gets typing indicator style id resource
	 */
	public static int getTypingIndicatorStyle(Context context) {
		TypedValue typedValue = new TypedValue();
		Theme theme = context.getTheme();
		theme.resolveAttribute(ColorRes2.siq_chat_message_typingIndicator_style, typedValue, true);
		return (int)typedValue.data;
	}

	/**
	 * Gets theme name
	 */
	public static String getThemeName(Context context) {
		TypedValue typedValue = new TypedValue();
		Theme theme = context.getTheme();
		theme.resolveAttribute(ColorRes2.siq_themename, typedValue, true);
		// The same "null" text comes back when the theme defines no name, and getThemeResId then
		// returns 0.
		return String.valueOf(typedValue.string);
	}


}
