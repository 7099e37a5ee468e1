package geometry;

import java.util.Objects;

public class ErrorReport {
    public double x;
    public double y;

    public ErrorReport() {
    }

    public ErrorReport(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ErrorReport)) return false;
        ErrorReport point = (ErrorReport) other;
        return Double.compare(x, point.x) == 0 && Double.compare(y, point.y) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "}";
    }
}
