/*
 * Two auto-exposure lock states, each printing as the lowercase label passed to its constant.
 */
package app.camera.ae;

public enum AeLockMode {
    auto("auto"),
    locked("locked");

    private final String label;

    AeLockMode(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
