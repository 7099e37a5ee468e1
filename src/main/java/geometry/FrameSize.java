package geometry;

public class FrameSize {
    public double width;
    public double height;

    public FrameSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
