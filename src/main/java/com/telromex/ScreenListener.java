/*
 * Registers a broadcast receiver on the given context for screen on, screen off and user present,
 * and forwards each of these actions to the matching ScreenStateListener method. Nothing is
 * registered until begin is called.
 */
package com.telromex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the screen turning on or off and for the user unlocking it.
 */
public class ScreenListener {

	private Context context;
	private ScreenStateListener screenStateListener;

	public ScreenListener(Context context) {
		this.context = context;
	}

	/**
	 * The listener is stored before the receiver is registered, so onReceive never runs with it
	 * null; each call registers one more receiver, and every receiver calls whichever listener was
	 * stored last.
	 */
	public void begin(ScreenStateListener listener) {
		this.screenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(new ScreenBroadcastReceiver(), filter);
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An action other than the three in the filter matches no branch and is ignored.
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				screenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				screenStateListener.onUserPresent();
			}
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}
}
