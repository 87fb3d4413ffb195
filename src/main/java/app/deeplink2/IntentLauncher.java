/*
 * Base for launchers that fill one Intent and start an activity: launch sets the subclass's target
 * class, the view action, then subclass extras, before starting it.
 */
package app.deeplink2;

import android.content.Context;
import android.content.Intent;

public abstract class IntentLauncher {
	public boolean clearTask;
	public Intent intent;

	public IntentLauncher() {
		intent = new Intent();
	}

	public abstract Class<?> getActivityClass();

	public void putExtras() { }

	public void setViewAction() {
		intent.setAction(Intent.ACTION_VIEW);
	}

	public void launch(Context context) {
		if (context == null) return;
		intent.setClass(context, getActivityClass());
		setViewAction();
		putExtras();
		if (clearTask) {
			// setFlags replaces any flags already on the intent, making the activity the root of a
			// fresh task after clearing the old one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
	}
}
