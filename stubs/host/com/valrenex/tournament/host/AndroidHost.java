// Stand-in for the part of Android that hosts the app under Robolectric: it binds the RoboSpice
// service that the manifest declares, which Robolectric does not do itself, starts the activity
// that an activity asked for, and runs the main looper while the app waits for its threads.
package com.valrenex.tournament.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.octo.android.robospice.UncachedSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

public class AndroidHost {

	/** Starts the server stand-in and binds the RoboSpice service, before any screen starts. */
	public static TournamentServer start() throws Exception {
		TournamentServer server = TournamentServer.start();
		Application app = RuntimeEnvironment.getApplication();
		UncachedSpiceService service = Robolectric.setupService(UncachedSpiceService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UncachedSpiceService.class),
				service.onBind(new Intent(app, UncachedSpiceService.class)));
		return server;
	}

	/** Runs the main looper until the condition holds, for at most the given time. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return true;
	}

	/** Creates, starts and resumes the activity that the given activity started last, if any. */
	public static Activity startNext(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
