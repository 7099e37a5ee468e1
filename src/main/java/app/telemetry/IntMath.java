/*
 * Integer helpers; wrapIndex maps any index into 0 to n-1, so wrapIndex(-1, 5) gives 4 where -1 %
 * 5 gives -1.
 */
package app.telemetry;

public final class IntMath {

    public static int divide(int a, int b) {
        return a / b;
    }

    public static int mod(int a, int b) {
        return a % b;
    }

    public static int wrapIndex(int i, int n) {
        return ((i % n) + n) % n;
    }

    public static int multiplyAdd(int a, int b, int n) {
        return a * n + b;
    }
}
