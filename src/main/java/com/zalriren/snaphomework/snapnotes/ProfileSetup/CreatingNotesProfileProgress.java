/*
 * Shows a progress screen whose circle animation starts once the view is laid out, then opens the
 * home screen as a new task when the animation reports success. Views are looked up through a
 * per-activity map that findCachedView fills lazily.
 */
package com.zalriren.snaphomework.SnapNotes.ProfileSetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircleView;
import com.zalriren.snaphomework.networkoperations.ApiRequest.CallBack;

import java.util.HashMap;

public final class CreatingNotesProfileProgress extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creating_profile_progress);
        ((CircleView) findCachedView(R.id.animCircle)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ((CircleView) findCachedView(R.id.animCircle)).removeOnLayoutChangeListener(this);
                ((CircleView) findCachedView(R.id.animCircle)).startAnimation(new CallBack() {
                    @Override
                    public void result(boolean success, Object data) {
                        // On failure nothing happens, and with back disabled the user stays on
                        // this screen.
                        if (success) {
                            // These flags clear the existing task, so the home screen becomes its
                            // root.
                            startActivity(new Intent(CreatingNotesProfileProgress.this, HomeScreen.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                });
            }
        });
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        // A missing view is stored as null, so get returns null and later calls look it up again.
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
