/*
 * Holds detected corner points with the image size they were measured in; both are kept as passed,
 * without copying.
 */
package detection;

import org.opencv.core.Point;
import org.opencv.core.Size;

import java.util.List;

public class Corners {
    private final List<Point> corners;
    private final Size size;

    public Corners(List<Point> corners, Size size) {
        this.corners = corners;
        this.size = size;
    }

    public List<Point> getCorners() {
        return corners;
    }

    public Size getSize() {
        return size;
    }
}
