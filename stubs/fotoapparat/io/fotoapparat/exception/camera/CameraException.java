// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
