package com.example.perfectlmc.culturecloud.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared Toast is reused, so a new message replaces the text on screen and does not queue
 * behind the previous one.
 */
public class ToastUtils {
	/**
	 * The first show call creates this Toast on the application context, and the static field
	 * keeps it for the life of the process.
	 */
	private static Toast instance;

	/**
	 * Show the view for the toast length.
	 *
	 * @param context <code>Application</code> or <code>Activity</code>
	 *                context.
	 * @param text    The text to show. This value cannot be <code>null</code>.
	 */
	public static void showShort(Context context, CharSequence text) {
		// Later calls change the text and the duration of the Toast the first call created.
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);

		} else {
			instance.setText(text);
			instance.setDuration(Toast.LENGTH_SHORT);
		}

		instance.show();
	}

	/**
	 * Show text for the toast length.
	 *
	 * @param context <code>Application</code> or <code>Activity</code>
	 *                context.
	 * @param resId   The text resource id.
	 */
	public static void showShort(Context context, int resId) {
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
		} else {
			instance.setText(resId);
			instance.setDuration(Toast.LENGTH_SHORT);
		}
		instance.show();
	}

	/**
	 * Show the view for the toast length.
	 *
	 * @param context <code>Application</code> or <code>Activity</code>
	 *                context.
	 * @param msg     The text to show. This value cannot be <code>null</code>.
	 */
	public static void showLong(Context context, CharSequence msg) {
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			instance.setText(msg);
			instance.setDuration(Toast.LENGTH_LONG);
		}
		instance.show();
	}

	/**
	 * Show text for the toast length.
	 *
	 * @param context <code>Application</code> or <code>Activity</code>
	 *                context.
	 * @param resId   The text resource id.
	 */
	public static void showLong(Context context, int resId) {
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
		} else {
			instance.setText(resId);
			instance.setDuration(Toast.LENGTH_LONG);
		}
		instance.show();
	}

	/**
	 * Show the view for the specified duration.
	 *
	 * @param context  <code>Application</code> or <code>Activity</code>
	 *                 context.
	 * @param msg      The text to show. This value cannot be <code>null</code>.
	 * @param duration How long to display the message. Either
	 *                 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 */
	public static void show(Context context, CharSequence msg, int duration) {
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			instance.setText(msg);
			instance.setDuration(duration);
		}
		instance.show();
	}

	/**
	 * Show text for the specified duration.
	 *
	 * @param context  <code>Application</code> or <code>Activity</code>
	 *                 context.
	 * @param resId    The text resource id.
	 * @param duration How long to display the message. Either
	 *                 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 */
	public static void show(Context context, int resId, int duration) {
		if (instance == null) {
			instance = Toast.makeText(context.getApplicationContext(), resId, duration);
		} else {
			instance.setText(resId);
			instance.setDuration(duration);
		}
		instance.show();
	}

	/**
	 * This cancels the current toast but keeps the instance, which the next show call reuses.
	 */
	public static void hideToast() {
		if (instance != null)
			instance.cancel();
	}

}
