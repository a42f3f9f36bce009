// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): the size selectors the app combines.
package com.otaliastudios.cameraview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SizeSelectors {

    public static SizeSelector minWidth(final int width) {
        return new SizeSelector() {
            @Override
            public List<Size> select(List<Size> source) {
                List<Size> out = new ArrayList<>();
                for (Size s : source) {
                    if (s.getWidth() >= width) {
                        out.add(s);
                    }
                }
                return out;
            }
        };
    }

    public static SizeSelector maxArea(final int area) {
        return new SizeSelector() {
            @Override
            public List<Size> select(List<Size> source) {
                List<Size> out = new ArrayList<>();
                for (Size s : source) {
                    if ((long) s.getWidth() * s.getHeight() <= area) {
                        out.add(s);
                    }
                }
                return out;
            }
        };
    }

    public static SizeSelector biggest() {
        return new SizeSelector() {
            @Override
            public List<Size> select(List<Size> source) {
                // Sorts a copy by area, largest first, and leaves the list it was given unchanged;
                // CameraView's own biggest() sorts and reverses that list in place.
                List<Size> out = new ArrayList<>(source);
                Collections.sort(out, new Comparator<Size>() {
                    @Override
                    public int compare(Size a, Size b) {
                        return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
                    }
                });
                return out;
            }
        };
    }

    /** Applies each selector to what the previous one kept. */
    public static SizeSelector and(final SizeSelector... selectors) {
        return new SizeSelector() {
            @Override
            public List<Size> select(List<Size> source) {
                List<Size> out = source;
                for (SizeSelector s : selectors) {
                    out = s.select(out);
                }
                return out;
            }
        };
    }
}
