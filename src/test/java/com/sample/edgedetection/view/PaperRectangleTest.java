/*
 * Robolectric tests of PaperRectangle's corner editing: a drag on fallback corners, refusal of
 * coinciding detected corners, and a required attribute set at construction.
 */
package com.sample.edgedetection.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import detection.Corners;
import org.opencv.core.Point;
import org.opencv.core.Size;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaperRectangleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // A 500x1000 view over a 1000x2000 image: the image is twice the view.
    private PaperRectangle newView() {
        PaperRectangle view = new PaperRectangle(context, Robolectric.buildAttributeSet().build());
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void fallbackCornersAreDraggedAndComeBackInImageScale() {
        PaperRectangle view = newView();
        // Null corners make the view use its fallback quad for the given image size.
        view.setCorners(null, new Size(1000, 2000), 500, 1000);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 52, 98, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 62, 108, 0));

        // The touch moves 10 pixels right and 10 down in view space; at twice the scale that
        // becomes 20 and 20 in the image, so the first corner is expected at (120, 220).
        List<Point> corners = view.getCorners2Crop();
        assertEquals(Arrays.asList(new Point(120, 220), new Point(900, 200),
                new Point(900, 1800), new Point(100, 1800)), corners);
    }

    @Test
    public void coincidingCornersAreNotTaken() {
        PaperRectangle view = newView();
        view.setCorners(null, new Size(1000, 2000), 500, 1000);
        Point same = new Point(300, 300);
        // The first two corners are equal, so the view is expected to refuse this set, and the
        // shared point (300, 300) must not be among the crop corners.
        view.applyCorners(new Corners(Arrays.asList(same, new Point(300, 300),
                new Point(700, 900), new Point(100, 900)), new Size(1000, 2000)));

        assertFalse(view.getCorners2Crop().contains(same));
    }

    @Test
    public void attributesAreRequired() {
        // A null attribute set must make the constructor throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PaperRectangle(context, null));
    }
}
