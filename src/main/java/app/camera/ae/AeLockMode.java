package app.camera.ae;

public enum AeLockMode {
    auto("auto"),
    locked("locked");

    private final String label;

    AeLockMode(String display) {
        this.label = display;
    }

    @Override
    public String toString() {
        return label;
    }
}
