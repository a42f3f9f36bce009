package com.zalriren.snaphomework;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runs the search when the bottom sheet opens.
 */
class HomeScreen$27 extends BottomSheetBehavior.BottomSheetCallback {
    final HomeScreen homeScreen;
    final CardView cvSearch;

    HomeScreen$27(HomeScreen homeScreen, CardView cardView) {
        this.homeScreen = homeScreen;
        this.cvSearch = cardView;
    }

    @Override
    public void onStateChanged(@NonNull View view, int i) {
        // Only full expansion triggers the search. Dragging, settling, collapsed states and slide
        // offsets are ignored.
        if (BottomSheetBehavior.STATE_EXPANDED == i) {
            homeScreen.searchActivity(cvSearch);
        }
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
    }
}
