// Stand-in for Material Calendar View 2.x (com.prolificinteractive:material-calendarview; the registry
// serves only 1.4.3, which needs the old support library and counts months from 0): what a
// decorator may change on a day, its background and its background while selected.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {
    Drawable background;
    Drawable selectionDrawable;

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}
