/*
 * Intent factory whose two launcher-intent methods override DefaultIntentFactory's and pass the
 * component name straight to the matching ComponentIntents helper, returning its intent.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Intent;

public class IntentFactory extends DefaultIntentFactory {
    @Override
    public Intent createLauncherIntent(ComponentName componentname) {
        return ComponentIntents.createLauncherIntent(componentname);
    }

    @Override
    public Intent createLauncherIntentWithFlags(ComponentName componentname) {
        return ComponentIntents.createLauncherIntentWithFlags(componentname);
    }
}
