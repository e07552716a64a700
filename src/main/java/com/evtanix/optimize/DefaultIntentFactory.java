/*
 * Builds Intents in three forms: a MAIN/LAUNCHER intent aimed at one component, a plain
 * action-plus-category intent, and the launcher intent with extra flags. The flagged form reuses
 * createLauncherIntent, so both launcher forms target the component the same way.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Intent;

public class DefaultIntentFactory implements IntentFactory {

	@Override
	public Intent createLauncherIntent(ComponentName componentName) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setComponent(componentName);
		intent.addCategory("android.intent.category.LAUNCHER");
		return intent;
	}

	@Override
	public Intent createIntent(String action, String category) {
		Intent intent = new Intent(action);
		intent.addCategory(category);
		return intent;
	}

	@Override
	public Intent createLauncherIntentWithFlags(ComponentName componentName) {
		Intent intent = this.createLauncherIntent(componentName);
		// These flag bits are added on top of the action, category and component already set.
		intent.addFlags(268468224);
		return intent;
	}
}
