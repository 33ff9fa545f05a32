package com.zenbefen.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.main.util.ConfigureUtils;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Starts the API stand-in for a test and waits for the app's answers on the main looper. */
public class TestSupport {

	/** The stand-in on a free port of this machine, with the configuration pointed at it. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = new ApiServer(0, "stubs/server/data.json").start();
		String configured = ConfigureUtils.server;
		ConfigureUtils.server = "http://127.0.0.1:" + server.port();
		// the addresses the configuration gives whole move with the server
		ConfigureUtils.inviterUserUrl = ConfigureUtils.inviterUserUrl.replace(configured, ConfigureUtils.server);
		ConfigureUtils.inviterUserUpdateUrl = ConfigureUtils.inviterUserUpdateUrl.replace(configured, ConfigureUtils.server);
		ConfigureUtils.recommendUserUrl = ConfigureUtils.recommendUserUrl.replace(configured, ConfigureUtils.server);
		return server;
	}

	/** Runs the main looper until the condition holds (fails after ten seconds). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
