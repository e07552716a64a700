/*
 * Static wrappers that return a VelocityTracker's x or y velocity for one pointer id. The values
 * reflect the tracker's last computeCurrentVelocity call.
 */
package com.evtanix.optimize;

import android.view.VelocityTracker;

class VelocityHelper {

    public static float xVelocity(VelocityTracker velocityTracker, int id) {
        return velocityTracker.getXVelocity(id);
    }

    public static float yVelocity(VelocityTracker velocityTracker, int id) {
        return velocityTracker.getYVelocity(id);
    }
}
