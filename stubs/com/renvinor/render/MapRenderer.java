// Stand-in for the renvinor map SDK's MapRenderer (its GL renderer), which no registry serves (only MapGestureHandler uses it).
package com.renvinor.render;

import com.renvinor.core.Point3D;
import com.renvinor.core.Vector3D;

/** The GL camera: it keeps where it looks from and at; the flat MapView stand-in draws without it. */
public class MapRenderer {
    private Point3D cameraPos = new Point3D(0, 0, 1000);
    private Point3D focusPos = new Point3D(0, 0, 0);
    private Vector3D upVector = new Vector3D(0, 1, 0);

    public void setCameraLocked(boolean locked) {
    }

    public Point3D getCameraPos() {
        return cameraPos;
    }

    public Point3D getFocusPos() {
        return focusPos;
    }

    public Vector3D getUpVector() {
        return upVector;
    }

    public void setLookAt(double camX, double camY, double camZ, double atX, double atY, double upX, double upY,
            boolean a, boolean b, boolean c) {
        cameraPos = new Point3D(camX, camY, camZ);
        focusPos = new Point3D(atX, atY, 0);
        upVector = new Vector3D(upX, upY, 0);
    }

    public void setLookAt(double camX, double camY, double camZ, double atX, double atY, boolean a, boolean b) {
        setLookAt(camX, camY, camZ, atX, atY, upVector.x, upVector.y, a, b, false);
    }

    public float getZoom0Distance() {
        return 1000;
    }

    public void zoomBy(float levels) {
    }

    public void pan(float dx, float dy) {
    }

    public Point3D screenToWorld(double x, double y) {
        return new Point3D(x, y, 0);
    }

    public Point3D screenToMapPos(double x, double y) {
        return screenToWorld(x, y);
    }

    public void onWrap(boolean left) {
    }

    public void onTouchStart() {
    }

    public void stopKineticMotion() {
    }

    public void startKineticMotion() {
    }

    public void onGestureEnd() {
    }

    public void moveTo(float x, float y) {
    }

    public void animateTo(double x, double y, int millis) {
    }
}
