package com.app.iptvadmindemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import stubs.TvPortalServer;

/** The host's part, for the tests and StartApp: the service's stand-in behind the proxy setting, the launch, the user's answer. */
public final class AppHost {

	/**
	 * Written as ANDROID_ID before each launch. The tests compare the device-id toast and the
	 * popup text with it, so changing it changes what they expect.
	 */
	public static final String DEVICE_ID = "a1b2c3d4e5f60718";

	private AppHost() {
	}

	/** Starts the stand-in on DATA and points the app's fixed host name at it. */
	public static TvPortalServer serve(Path data) throws IOException {
		// Port 0 lets the system pick a free port. The actual port is read back through port() for
		// the proxy setting.
		TvPortalServer server = new TvPortalServer(0, data);
		server.start();
		// These are JVM-wide properties, so every plain-http request from the app, whatever its
		// host name, goes to this local server until stop() clears them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	public static void stop(TvPortalServer server) {
		server.stop();
		// Cleared so that later tests in the same JVM don't send requests to a server that is
		// already closed.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Launches MainActivity on a device whose id is DEVICE_ID and taps Allow on the READ_PHONE_STATE prompt. */
	public static MainActivity launch() {
		// Set before the activity is built, so anything it reads during setup() already sees
		// DEVICE_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		answerPhoneStatePrompt(activity, true);
		return activity;
	}

	public static void answerPhoneStatePrompt(Activity activity, boolean allow) {
		// This is the activity's latest request. If it made none, request is null and reading its
		// fields below throws.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (allow) {
			// The grant comes before the result is delivered, so the permission is already held
			// when the activity handles the answer.
			shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		}
		// The results array has one entry, so this answer fits only a request for a single
		// permission.
		Intent answer = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
						new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		// the system's delivery, which also ends the request in progress
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
				ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
	}

	/** Runs the main looper until DONE holds, while the loads run on their own threads. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// There is one 10-second limit for the whole wait. Each round idles the main looper,
		// checks DONE, then sleeps 10 ms so the background loads can progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}
}
