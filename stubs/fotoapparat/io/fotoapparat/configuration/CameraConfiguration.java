// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
package io.fotoapparat.configuration;

public class CameraConfiguration {
}
