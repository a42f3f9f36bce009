/*
 * Shows a server error screen whose animated vector drawable plays on open and replays on each
 * tap, with view lookups memoized by id.
 */
package com.zalriren.snaphomework;

import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public final class ServerErrorActivity extends BaseActivity {

    private void startErrorAnimation() {
        AnimatedVectorDrawableCompat animation = AnimatedVectorDrawableCompat.create(this, R.drawable.ic_server_load);
        ((ImageView) findViewCached(R.id.imageView)).setImageDrawable(animation);
        animation.start();

        ((ImageView) findViewCached(R.id.imageView)).setOnClickListener(new AnimationClickListener(animation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_error);

        startErrorAnimation();
    }

    private HashMap _$_findViewCache;

    /**
     * Looks each view up once per id and keeps it in a lazily created map. A null result is
     * stored, but since get then returns null again, findViewById is retried on the next call.
     */
    public View findViewCached(int num) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(num);
        if (view == null) {
            view = findViewById(num);
            _$_findViewCache.put(num, view);
        }
        return view;
    }
}
