/*
 * An empty parameter holder that each camera controller receives and keeps.
 */
package app.camera.params;

public class CameraParams {
}
