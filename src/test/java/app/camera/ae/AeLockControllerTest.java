/*
 * Robolectric test that AeLockController writes its lock mode into a real capture request builder.
 * It registers a camera with the shadow CameraManager and opens it. The controller is then
 * switched between locked and auto, and each apply must set CONTROL_AE_LOCK to true or false.
 */
package app.camera.ae;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;

import app.camera.params.CameraParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class AeLockControllerTest {

    @Test
    public void applyWritesTheLockIntoTheRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A one-slot array lets the anonymous callback hand the device out, since inner classes
        // can only capture effectively final locals.
        CameraDevice[] opened = new CameraDevice[1];
        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                opened[0] = camera;
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        }, null);
        // Runs pending main-looper tasks so onOpened has stored the device before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        CaptureRequest.Builder builder = opened[0].createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

        AeLockController controller = new AeLockController(new CameraParams());
        controller.setMode(AeLockMode.locked);
        controller.apply(builder);
        assertEquals(Boolean.TRUE, builder.get(CaptureRequest.CONTROL_AE_LOCK));
        controller.setMode(AeLockMode.auto);
        controller.apply(builder);
        assertEquals(Boolean.FALSE, builder.get(CaptureRequest.CONTROL_AE_LOCK));
    }
}
