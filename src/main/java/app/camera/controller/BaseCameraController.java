/*
 * Base for camera controllers, which keep the CameraParams given at construction and write their
 * settings into a capture request builder in apply.
 */
package app.camera.controller;

import android.hardware.camera2.CaptureRequest;

import app.camera.params.CameraParams;

public abstract class BaseCameraController<T> {
    protected final CameraParams cameraParams;

    protected BaseCameraController(CameraParams cameraParams) {
        this.cameraParams = cameraParams;
    }

    public abstract void apply(CaptureRequest.Builder builder);
}
