/*
 * Holds the auto-exposure lock choice for a camera and writes it into every capture request passed
 * to apply. The mode starts as auto and setMode can change it at any time.
 */
package app.camera.ae;

import android.hardware.camera2.CaptureRequest;

import app.camera.params.CameraParams;
import app.camera.controller.BaseCameraController;

public class AeLockController extends BaseCameraController<AeLockMode> {
    private AeLockMode aeLockMode = AeLockMode.auto;

    public AeLockController(CameraParams cameraParams) {
        super(cameraParams);
    }

    @Override
    public void apply(CaptureRequest.Builder builder) {
        if (!isEnabled()) return;
        // The lock key is set to true only for locked; auto writes false, which clears a lock set
        // earlier on the same builder.
        builder.set(CaptureRequest.CONTROL_AE_LOCK, aeLockMode == AeLockMode.locked);
    }

    public boolean isEnabled() {
        return true;
    }

    public AeLockMode getMode() {
        return aeLockMode;
    }

    public void setMode(AeLockMode aeLockMode) {
        this.aeLockMode = aeLockMode;
    }
}
