/*
 * Recolours the text after every edit. The watcher removes every foreground colour span, then
 * finds each # followed by word characters and colours that run blue.
 */
package com.zalriren.snaphomework.customviews.tokenizier;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.zalriren.snaphomework.customviews.SnapEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An EditText that colours the #tags in what is typed. */
public class HashTagEditText extends SnapEditText {
    /**
     * \w covers letters, digits and underscore, so in "#math-hw" only "#math" is coloured.
     */
    private static final Pattern TAG = Pattern.compile("#\\w+");

    public HashTagEditText(Context context) {
        this(context, null);
    }

    public HashTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every foreground colour span, not only those on tags, so the colour goes
                // when a tag is edited away.
                for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) s.removeSpan(span);
                Matcher matcher = TAG.matcher(s);
                // Exclusive ends keep the span from growing when typing at its edges; the next
                // pass colours the tag again anyway.
                while (matcher.find())
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
    }
}
