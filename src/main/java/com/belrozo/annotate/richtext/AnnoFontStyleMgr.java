/*
 * Holds one instance each of the bold, italic, underline, strikethrough, bullet and numbered-list
 * styles and routes requests to them by numeric codes. setEditText binds the same edit text to all
 * six. applyStyle then works on an explicit range, while setSpan lets the chosen style act on the
 * edit text itself. Feature code 7 means a list, with listType 1 for bullets and 2 for numbers,
 * while 200, 203 and 208 pick italic, underline and bold.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.belrozo.annotate.ZmAnnotationInstance;

import us.zoom.core.helper.ZMLog;

public class AnnoFontStyleMgr implements ZmAnnotationInstance.IAnnoModule {
    private static final String TAG = "AnnoFontStyleMgr";
    @Nullable
    private final AnnoBoldStyle mBoldStyle = new AnnoBoldStyle();
    @Nullable
    private final AnnoItalicStyle mItalicStyle = new AnnoItalicStyle();
    @Nullable
    private final AnnoUnderlineStyle mUnderlineStyle = new AnnoUnderlineStyle();
    @Nullable
    private final AnnoStrikethroughStyle mStrikethroughStyle = new AnnoStrikethroughStyle();
    @Nullable
    private final AnnoBulletStyle mBulletStyle = new AnnoBulletStyle();
    @Nullable
    private final AnnoNumberListStyle mNumberListStyle = new AnnoNumberListStyle();

    public void release() {
    }

    /**
     * Every style gets the same editor instance, so all of them read and change one shared text
     * buffer.
     */
    public void setEditText(@NonNull AppCompatEditText editText) {
        AnnoBoldStyle annoBoldStyle = this.mBoldStyle;
        if (annoBoldStyle != null) {
            annoBoldStyle.setEditText(editText);
        }
        AnnoItalicStyle annoItalicStyle = this.mItalicStyle;
        if (annoItalicStyle != null) {
            annoItalicStyle.setEditText(editText);
        }
        AnnoUnderlineStyle annoUnderlineStyle = this.mUnderlineStyle;
        if (annoUnderlineStyle != null) {
            annoUnderlineStyle.setEditText(editText);
        }
        AnnoStrikethroughStyle annoStrikethroughStyle = this.mStrikethroughStyle;
        if (annoStrikethroughStyle != null) {
            annoStrikethroughStyle.setEditText(editText);
        }
        AnnoBulletStyle annoBulletStyle = this.mBulletStyle;
        if (annoBulletStyle != null) {
            annoBulletStyle.setEditText(editText);
        }
        AnnoNumberListStyle annoNumberListStyle = this.mNumberListStyle;
        if (annoNumberListStyle != null) {
            annoNumberListStyle.setEditText(editText);
        }
    }

    /**
     * Returns without action when the editor has no text. For example, featureType 7 with listType
     * 2 goes to the numbered list over start..end, while featureType 7 with any other listType, or
     * an unknown featureType, changes nothing.
     */
    public void applyStyle(@NonNull AppCompatEditText editText, int start, int end, int featureType, int listType) {
        Editable editableText = editText.getText();
        if (editableText != null) {
            try {
                // List handling sits in the outer else branch, so it runs only for code 7, and
                // every other code is checked against the three inline styles.
                if (featureType != 7) {
                    if (featureType == 200) {
                        if (this.mItalicStyle != null) {
                            this.mItalicStyle.applyStyle(editableText, start, end);
                        }
                    } else if (featureType == 203) {
                        if (this.mUnderlineStyle != null) {
                            this.mUnderlineStyle.applyStyle(editableText, start, end);
                        }
                    } else if (featureType == 208) {
                        if (this.mBoldStyle != null) {
                            this.mBoldStyle.applyStyle(editableText, start, end);
                        }
                    } else {
                        return;
                    }
                } else if (listType == 1) {
                    if (this.mBulletStyle != null) {
                        this.mBulletStyle.applyStyle(editableText, start, end);
                    }
                } else if (listType == 2 && this.mNumberListStyle != null) {
                    this.mNumberListStyle.applyStyle(editableText, start, end);
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("applyStyle: error:");
                sb.append(e);
                ZMLog.d(TAG, sb.toString(), new Object[0]);
            }
        }
    }

    /**
     * Uses the same code mapping as applyStyle, but each style receives the edit text and works
     * out the range itself, and unmatched codes do nothing.
     */
    public void setSpan(@NonNull AppCompatEditText editText, int featureType, int listType) {
        if (featureType == 7) {
            if (listType == 1) {
                if (this.mBulletStyle != null) {
                    this.mBulletStyle.setSpan(editText);
                }
            } else if (listType == 2 && this.mNumberListStyle != null) {
                this.mNumberListStyle.setSpan(editText);
            }
        } else if (featureType == 200) {
            if (this.mItalicStyle != null) {
                this.mItalicStyle.setSpan(editText);
            }
        } else if (featureType == 203) {
            if (this.mUnderlineStyle != null) {
                this.mUnderlineStyle.setSpan(editText);
            }
        } else if (featureType == 208) {
            if (this.mBoldStyle != null) {
                this.mBoldStyle.setSpan(editText);
            }
        }
    }
}
