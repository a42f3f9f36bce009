/*
 * Keeps line indentation as sm0 spans on an edit text. setSpan indents a line located through
 * ZMRichTextUtil by inserting a zero-width space and spanning that line, but skips selections
 * inside list items. applyStyle handles a range: one ending in a newline either ends the span on
 * the old line and carries it onto the new one, or removes an empty indented line. An empty range
 * either drops collapsed spans or joins the span before the cursor with those after it through
 * mergeForward.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.proguard.sm0;
import us.zoom.videomeetings.richtext.ZMRichTextUtil;

public class AnnoIndentStyle extends AnnoRichTextBaseStyle<sm0> {
    private final boolean mIsDecreaseMode;

    public ImageView getButton() {
        return null;
    }

    public boolean getIsChecked() {
        return false;
    }

    protected sm0 newSpan(int type) {
        return null;
    }

    public void setChecked(boolean checked) {
    }

    protected void featureChangedHook(int type) {
    }

    public AnnoIndentStyle() {
        this.mIsDecreaseMode = false;
    }

    private void changeIndent() {
        AppCompatEditText editText = getEditText();
        if (editText != null) {
            Spanned text = editText.getText();
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // Numbered-list spans are checked first, then bullet spans, and a hit in either leaves
            // the text untouched.
            AnnoNumberListSpan[] spans = text.getSpans(selectionStart, selectionEnd, AnnoNumberListSpan.class);
            if (spans == null || spans.length <= 0) {
                AnnoBulletSpan[] bulletSpans = text.getSpans(selectionStart, selectionEnd, AnnoBulletSpan.class);
                // Plain lines only; list items are not indented here
                if (bulletSpans == null || bulletSpans.length <= 0) {
                    changeLineIndent();
                }
            }
        }
    }

    private void changeLineIndent() {
        EditText editText = getEditText();
        if (editText != null) {
            int line = ZMRichTextUtil.a(editText);
            int lineStart = ZMRichTextUtil.b(editText, line);
            Editable text = editText.getText();
            // Zero-width space gives the indent span a character to attach to
            text.insert(lineStart, "\u200b");
            // The start is read again after the insertion, because the zero-width space has
            // shifted the text, and the span begins there.
            int newLineStart = ZMRichTextUtil.b(editText, line);
            int lineEnd = ZMRichTextUtil.a(editText, line);
            // The guard keeps charAt from reading index -1, and a trailing newline (char 10) is
            // left out so the span ends on this line.
            if (lineEnd >= 1) {
                if (text.charAt(lineEnd - 1) == 10) {
                    lineEnd--;
                }
                sm0[] spans = text.getSpans(newLineStart, lineEnd, sm0.class);
                if (spans == null || spans.length == 0) {
                    // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, so text typed at either edge stays
                    // inside the indent. An existing span is updated with d() and moved to the new
                    // range instead of a second span being stacked on top.
                    text.setSpan(new sm0(), newLineStart, lineEnd, 18);
                    return;
                }
                spans[0].d();
                text.setSpan(spans[0], newLineStart, lineEnd, 18);
            }
        }
    }

    /**
     * Works like changeLineIndent but never calls d(). The new span is built from the first sm0
     * found in start..end, and nothing is added when that range has none.
     */
    private void copyIndentToNextLine(int start, int end) {
        EditText editText = getEditText();
        if (editText != null) {
            int line = ZMRichTextUtil.a(editText);
            int lineStart = ZMRichTextUtil.b(editText, line);
            Editable text = editText.getText();
            text.insert(lineStart, "\u200b");
            int newLineStart = ZMRichTextUtil.b(editText, line);
            int lineEnd = ZMRichTextUtil.a(editText, line);
            if (lineEnd >= 1) {
                if (text.charAt(lineEnd - 1) == 10) {
                    lineEnd--;
                }
                sm0[] spans = text.getSpans(start, end, sm0.class);
                if (spans != null && spans.length != 0) {
                    text.setSpan(new sm0(spans[0]), newLineStart, lineEnd, 18);
                }
            }
        }
    }

    private boolean isEmptyListItemSpan(CharSequence charSequence) {
        return charSequence.length() == 2;
    }

    /**
     * Does nothing unless start..end overlaps an sm0 span. A range ending in a newline is treated
     * as a line break, and an empty range (end <= start) as a cursor position.
     */
    public void applyStyle(@NonNull Editable editable, int start, int end) {
        sm0[] spans = editable.getSpans(start, end, sm0.class);
        if (spans != null && spans.length != 0) {
            if (end > start && editable.charAt(end - 1) == 10) {
                sm0 lastSpan = spans[spans.length - 1];
                int spanStart = editable.getSpanStart(lastSpan);
                int spanEnd = editable.getSpanEnd(lastSpan);
                // A two-character span is removed together with its text and no indent is carried
                // on. Otherwise the span is cut to end before the newline and copied to the next
                // line.
                if (isEmptyListItemSpan(editable.subSequence(spanStart, spanEnd))) {
                    editable.removeSpan(lastSpan);
                    editable.delete(spanStart, spanEnd);
                    return;
                } else if (end > spanStart) {
                    editable.removeSpan(lastSpan);
                    editable.setSpan(lastSpan, spanStart, end - 1, 18);
                }
                copyIndentToNextLine(spanStart, spanEnd);
            } else if (end <= start) {
                // The span with the smallest start is chosen, so spans starting at 8 and 3 give
                // the one at 3.
                sm0 firstSpan = spans[0];
                int firstStart = editable.getSpanStart(firstSpan);
                for (sm0 span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    editable.getSpanEnd(span);
                    if (spanStart < firstStart) {
                        firstSpan = span;
                        firstStart = spanStart;
                    }
                }
                int spanStart = editable.getSpanStart(firstSpan);
                int spanEnd = editable.getSpanEnd(firstSpan);
                // A collapsed span has lost its text, so all overlapping spans go and, when
                // spanStart > 0, the character before it is deleted too.
                if (spanStart >= spanEnd) {
                    for (sm0 span : spans) {
                        editable.removeSpan(span);
                    }
                    if (spanStart > 0) {
                        editable.delete(spanStart - 1, spanEnd);
                    }
                } else if (start != spanStart && start == spanEnd && editable.length() > start) {
                    if (editable.charAt(start) == 10) {
                        if (editable.getSpans(start, start, sm0.class).length > 0) {
                            mergeForward(editable, firstSpan, spanStart, spanEnd);
                        }
                    } else {
                        mergeForward(editable, firstSpan, spanStart, spanEnd);
                    }
                }
            }
        }
    }

    // Extends the given span over the indent spans that follow it
    protected void mergeForward(Editable editable, sm0 span, int start, int end) {
        // Needs at least two characters past end, and the spans overlapping end..end+1 are
        // measured from the earliest start to the latest end.
        int length = editable.length();
        int next = end + 1;
        if (length > next) {
            sm0[] nextSpans = editable.getSpans(end, next, sm0.class);
            if (nextSpans != null && nextSpans.length != 0) {
                sm0 lastSpan = nextSpans[0];
                int minStart = editable.getSpanStart(lastSpan);
                int maxEnd = editable.getSpanEnd(lastSpan);
                sm0 firstSpan = lastSpan;
                for (sm0 candidate : nextSpans) {
                    int candidateStart = editable.getSpanStart(candidate);
                    int candidateEnd = editable.getSpanEnd(candidate);
                    if (candidateStart < minStart) {
                        firstSpan = candidate;
                        minStart = candidateStart;
                    }
                    if (candidateEnd > maxEnd) {
                        lastSpan = candidate;
                        maxEnd = candidateEnd;
                    }
                }
                int firstStart = editable.getSpanStart(firstSpan);
                int lastEnd = editable.getSpanEnd(lastSpan);
                for (sm0 nextSpan : nextSpans) {
                    editable.removeSpan(nextSpan);
                }
                // The range cleared here includes the given span itself, which setSpan then
                // re-adds. For example, span 0..5 with following spans 6..10 gives firstStart 6
                // and lastEnd 10, so the span becomes 0..9, grown by lastEnd - firstStart = 4.
                sm0[] coveredSpans = editable.getSpans(start, (lastEnd - firstStart) + end, sm0.class);
                for (sm0 coveredSpan : coveredSpans) {
                    editable.removeSpan(coveredSpan);
                }
                editable.setSpan(span, start, (end + lastEnd) - firstStart, 18);
            }
        }
    }

    public void setEditText(AppCompatEditText editText) {
        this.mEditText = editText;
    }

    public sm0 newSpan() {
        return new sm0();
    }

    public void setSpan(@NonNull AppCompatEditText editText) {
        changeIndent();
    }

    public AppCompatEditText getEditText() {
        return this.mEditText;
    }
}
