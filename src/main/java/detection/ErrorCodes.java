package detection;

import geometry.ErrorReport;
import geometry.FrameSize;

import java.util.List;

public class ErrorCodes {
    private final List<ErrorReport> corners;
    private final FrameSize size;

    public ErrorCodes(List<ErrorReport> corners, FrameSize size) {
        this.corners = corners;
        this.size = size;
    }

    public List<ErrorReport> getCorners() {
        return corners;
    }

    public FrameSize getSize() {
        return size;
    }
}
