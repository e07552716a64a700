/*
 * An Animation that turns a view about its vertical axis from fromDegrees to toDegrees, while a
 * Camera z offset moves between depthZ and zero, with the turn centred on (centerX, centerY).
 */
package com.evtanix.optimize;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view about its vertical axis through (centerX, centerY), moving it back by depth (or forward, reversed). */
public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
            boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float t, Transformation tr) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * t;
        Matrix matrix = tr.getMatrix();
        camera.save();
        // Not reversed, the depth falls from depthZ at t=0 to 0 at t=1, e.g. depthZ 300 at t 0.25
        // gives 225; reversed it rises from 0 to depthZ.
        camera.translate(0, 0, reverse ? depthZ * t : depthZ * (1 - t));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after makes the turn
        // centre on the given point, not the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
