/*
 * Draws a four-corner outline over a preview, with a translucent fill and corner handles, and lets
 * the user drag the corners. setCorners and applyCorners take corners in source coordinates, store
 * the source-to-view ratios in scaleX and scaleY, and divide the corners into view coordinates
 * with scaleDown. getCorners2Crop multiplies them back with scaleUp for cropping. A touch picks a
 * corner on ACTION_DOWN and shifts it by each ACTION_MOVE delta, rebuilding outlinePath every
 * time. hasCorners gates handles and touch handling and is set only by setCorners.
 */
package com.sample.edgedetection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import detection.Corners;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.opencv.core.Point;
import org.opencv.core.Size;

/**
 * Overlay view that draws the detected paper outline and lets the user drag its corners.
 */
public final class PaperRectangle extends View {
    private final Paint edgePaint;
    private final Paint handlePaint;
    private final Path outlinePath;
    private float lastX;
    private float lastY;
    /**
     * Set true only in setCorners; until then onDraw skips the handles and onTouchEvent ignores
     * touches.
     */
    private boolean hasCorners;
    /**
     * Source size divided by view size per axis, 1.0 until corners arrive; a 1920-wide preview in
     * a 960-wide view gives 2.0.
     */
    private double scaleX;
    private double scaleY;

    private Point topLeft;
    private Point topRight;
    private Point bottomRight;
    private Point bottomLeft;
    /**
     * Holds a reference to one of the four corner Points, so changing its x and y moves that
     * corner itself.
     */
    private Point selectedCorner;
    public Map<Integer, View> viewCache;

    // Selects the corner whose x/y offset product to the touch point is smallest.
    private final void selectNearestCorner(float x, float y) {
        Iterator<Point> iterator = CollectionsKt.listOf(new Point[]{this.topLeft, this.topRight, this.bottomRight, this.bottomLeft}).iterator();
        Point nearest;
        if (!iterator.hasNext()) {
            nearest = null;
        } else {
            nearest = iterator.next();
            if (iterator.hasNext()) {
                // The score is |dx·dy|, not distance, so a corner sharing either coordinate with
                // the touch scores 0: touching (100,100) picks a corner at (100,500), score 0,
                // over one at (110,110), score 100.
                double minValue = Math.abs((nearest.x - x) * (nearest.y - y));
                do {
                    Point corner = iterator.next();
                    double value = Math.abs((corner.x - x) * (corner.y - y));
                    // The strict comparison keeps the earlier corner on ties, in the order
                    // topLeft, topRight, bottomRight, bottomLeft.
                    if (Double.compare(minValue, value) > 0) {
                        nearest = corner;
                        minValue = value;
                    }
                } while (iterator.hasNext());
            }
        }

        Point result = nearest;
        if (result == null) {
            result = this.topLeft;
        }

        this.selectedCorner = result;
    }

    /**
     * Rebuilds the closed outline through the four corners in that order and schedules a redraw;
     * the corners must already be in view coordinates.
     */
    private final void updatePath() {
        this.outlinePath.reset();
        this.outlinePath.moveTo((float)this.topLeft.x, (float)this.topLeft.y);
        this.outlinePath.lineTo((float)this.topRight.x, (float)this.topRight.y);
        this.outlinePath.lineTo((float)this.bottomRight.x, (float)this.bottomRight.y);
        this.outlinePath.lineTo((float)this.bottomLeft.x, (float)this.bottomLeft.y);
        this.outlinePath.close();
        this.invalidate();
    }

    /**
     * Divides in place; the Points stored from a Corners list are the caller's own objects, so
     * this also changes the values in that list.
     */
    private final void scaleDown() {
        this.topLeft.x = this.topLeft.x / this.scaleX;
        this.topLeft.y = this.topLeft.y / this.scaleY;
        this.topRight.x = this.topRight.x / this.scaleX;
        this.topRight.y = this.topRight.y / this.scaleY;
        this.bottomRight.x = this.bottomRight.x / this.scaleX;
        this.bottomRight.y = this.bottomRight.y / this.scaleY;
        this.bottomLeft.x = this.bottomLeft.x / this.scaleX;
        this.bottomLeft.y = this.bottomLeft.y / this.scaleY;
    }

    /**
     * The inverse of scaleDown, also in place, so after it the stored corners stay in source
     * coordinates until the next set or apply call.
     */
    private final void scaleUp() {
        this.topLeft.x = this.topLeft.x * this.scaleX;
        this.topLeft.y = this.topLeft.y * this.scaleY;
        this.topRight.x = this.topRight.x * this.scaleX;
        this.topRight.y = this.topRight.y * this.scaleY;
        this.bottomRight.x = this.bottomRight.x * this.scaleX;
        this.bottomRight.y = this.bottomRight.y * this.scaleY;
        this.bottomLeft.x = this.bottomLeft.x * this.scaleX;
        this.bottomLeft.y = this.bottomLeft.y * this.scaleY;
    }

    /**
     * A null previewSize leaves everything unchanged. Any missing corner falls back to a 10%
     * inset: for a 1000×800 preview topLeft becomes (100,80) and bottomRight (900,720).
     */
    public final void setCorners(Corners corners, Size previewSize, int viewWidth, int viewHeight) {
        if (previewSize == null) {
            return;
        }

        this.hasCorners = true;
        // Missing corners fall back to a rectangle inset by 10% of the preview size.
        List<Point> cornerList;
        Point corner;
        if (corners == null || (cornerList = corners.getCorners()) == null || (corner = cornerList.get(0)) == null) {
            corner = new Point(previewSize.width * 0.1D, previewSize.height * 0.1D);
        }
        this.topLeft = corner;
        if (corners == null || (cornerList = corners.getCorners()) == null || (corner = cornerList.get(1)) == null) {
            corner = new Point(previewSize.width * 0.9D, previewSize.height * 0.1D);
        }
        this.topRight = corner;
        if (corners == null || (cornerList = corners.getCorners()) == null || (corner = cornerList.get(2)) == null) {
            corner = new Point(previewSize.width * 0.9D, previewSize.height * 0.9D);
        }
        this.bottomRight = corner;
        if (corners == null || (cornerList = corners.getCorners()) == null || (corner = cornerList.get(3)) == null) {
            corner = new Point(previewSize.width * 0.1D, previewSize.height * 0.9D);
        }
        this.bottomLeft = corner;
        // The width and height of Size are doubles, so this is floating division; a 1280×720
        // preview in a 640×360 view gives 2.0, so a corner at (640,360) is drawn at (320,180).
        this.scaleX = previewSize.width / viewWidth;
        this.scaleY = previewSize.height / viewHeight;
        this.scaleDown();
        this.updatePath();
    }

    public final void applyCorners(Corners corners) {
        boolean cornersCoincide = false;
        Intrinsics.checkParameterIsNotNull(corners, "corners");
        // Uses the measured size, so this relies on the view having been measured.
        this.scaleX = corners.getSize().width / this.getMeasuredWidth();
        this.scaleY = corners.getSize().height / this.getMeasuredHeight();
        int index = 0;

        // Compares every pair of the four corners; break leaves only the inner loop, and the flag
        // then ends the outer loop.
        while(index < 4) {
            for(int other = index + 1; other < 4; ++other) {
                Point first = corners.getCorners().get(index);
                if (first != null && first.equals(corners.getCorners().get(other))) {
                    cornersCoincide = true;
                    break;
                }
            }

            if (cornersCoincide) {
                // Two corners coincide: clear the outline instead of drawing it.
                this.outlinePath.reset();
                this.outlinePath.close();
                this.invalidate();
                return;
            }

            ++index;
        }

        // A null corner becomes (0,0), not the inset fallback of setCorners. hasCorners is not set
        // here, so handles and dragging stay off unless setCorners ran earlier.
        Point corner = corners.getCorners().get(0);
        topLeft = (corner == null) ? new Point() : corner;
        corner = corners.getCorners().get(1);
        topRight = (corner == null) ? new Point() : corner;
        corner = corners.getCorners().get(2);
        bottomRight = (corner == null) ? new Point() : corner;
        corner = corners.getCorners().get(3);
        bottomLeft = (corner == null) ? new Point() : corner;

        Log.i("PaperProcessor", "POINTS tl ------>  " + this.topLeft+ " corners");
        Log.i("PaperProcessor", "POINTS tr ------>  " + this.topRight+ " corners");
        Log.i("PaperProcessor", "POINTS br ------>  " + this.bottomRight+ " corners");
        Log.i("PaperProcessor", "POINTS bl ------>  " + this.bottomLeft+ " corners");


        // The same steps as updatePath, run after scaling into view coordinates.
        this.scaleDown();
        this.outlinePath.reset();
        this.outlinePath.moveTo((float)this.topLeft.x, (float)this.topLeft.y);
        this.outlinePath.lineTo((float)this.topRight.x, (float)this.topRight.y);
        this.outlinePath.lineTo((float)this.bottomRight.x, (float)this.bottomRight.y);
        this.outlinePath.lineTo((float)this.bottomLeft.x, (float)this.bottomLeft.y);
        this.outlinePath.close();
        this.invalidate();
    }

    public final void clearPath() {
        this.outlinePath.reset();
        this.invalidate();
    }

    /**
     * Returns the view's own four Point objects in the order topLeft, topRight, bottomRight,
     * bottomLeft, now in source coordinates.
     */
    public final List<Point> getCorners2Crop() {
        this.scaleUp();
        return CollectionsKt.listOf(new Point[]{this.topLeft, this.topRight, this.bottomRight, this.bottomLeft});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both passes share edgePaint, so color, width and style are set again before each pass:
        // first a 6px white stroke, then a half-transparent white fill. The CornerPathEffect from
        // the constructor rounds the outline's corners.
        this.edgePaint.setColor(Color.WHITE);
        this.edgePaint.setStrokeWidth(6.0F);
        this.edgePaint.setStyle(Paint.Style.STROKE);
        if (canvas != null) {
            canvas.drawPath(this.outlinePath, this.edgePaint);
        }

        this.edgePaint.setColor(Color.argb(128, 255, 255, 255));
        this.edgePaint.setStrokeWidth(0.0F);
        this.edgePaint.setStyle(Paint.Style.FILL);
        if (canvas != null) {
            canvas.drawPath(this.outlinePath, this.edgePaint);
        }

        // Handles are 20px-radius stroked circles centred on each corner.
        if (this.hasCorners) {
            if (canvas != null) {
                canvas.drawCircle((float)this.topLeft.x, (float)this.topLeft.y, 20.0F, this.handlePaint);
            }

            if (canvas != null) {
                canvas.drawCircle((float)this.topRight.x, (float)this.topRight.y, 20.0F, this.handlePaint);
            }

            if (canvas != null) {
                canvas.drawCircle((float)this.bottomLeft.x, (float)this.bottomLeft.y, 20.0F, this.handlePaint);
            }

            if (canvas != null) {
                canvas.drawCircle((float)this.bottomRight.x, (float)this.bottomRight.y, 20.0F, this.handlePaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unhandled before corners exist; after that every event
        // returns true, so the view keeps receiving the gesture.
        if (!this.hasCorners) {
            return false;
        } else {
            Integer action = event != null ? event.getAction() : null;
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.selectNearestCorner(event.getX(), event.getY());
            } else if (action != null && action == MotionEvent.ACTION_MOVE) {
                // Adds the movement since the last event, so the corner keeps its offset from the
                // finger instead of jumping to it; lastX and lastY are then moved forward.
                this.selectedCorner.x = (event.getX() - this.lastX) + this.selectedCorner.x;
                this.selectedCorner.y = (event.getY() - this.lastY) + this.selectedCorner.y;
                this.updatePath();
                this.lastY = event.getY();
                this.lastX = event.getX();
            }

            return true;
        }
    }

    public PaperRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both arguments are checked for null, so the view can only be built with attributes, such
        // as when inflated from a layout.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attributes");
        this.edgePaint = new Paint();
        this.handlePaint = new Paint();
        // A scale of 1.0 makes scaleDown and scaleUp leave points unchanged before any corners are
        // set.
        this.scaleX = 1.0D;
        this.scaleY = 1.0D;
        this.topLeft = new Point();
        this.topRight = new Point();
        this.bottomRight = new Point();
        this.bottomLeft = new Point();
        this.outlinePath = new Path();
        this.selectedCorner = new Point();
        this.viewCache = new LinkedHashMap<>();
        this.edgePaint.setColor(Color.argb(128, 255, 255, 255));
        this.edgePaint.setAntiAlias(true);
        this.edgePaint.setDither(true);
        this.edgePaint.setStrokeWidth(6.0F);
        this.edgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.edgePaint.setStrokeJoin(Paint.Join.ROUND);
        this.edgePaint.setStrokeCap(Paint.Cap.ROUND);
        this.edgePaint.setPathEffect(new CornerPathEffect(10.0F));
        this.handlePaint.setColor(Color.WHITE);
        this.handlePaint.setDither(true);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setStrokeWidth(4.0F);
        this.handlePaint.setStyle(Paint.Style.STROKE);
    }
}
