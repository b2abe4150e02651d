/*
 * Static helpers that ask the system ConnectivityManager about the active network. A null context,
 * a missing service or a network that is not connected counts as no network: the type is
 * NETWORK_TYPE_NONE and availability is false.
 */
package com.tt.news.util.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.tt.news.R;
import com.tt.news.util.ToastUtils;

public class NetworkUtils {

	/**
	 * With this value, isWifi and isMobile both return false.
	 */
	public static final int NETWORK_TYPE_NONE = -1;

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	public static int getNetworkType(Context context) {
		if (context == null) {
			return NETWORK_TYPE_NONE;
		}
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NETWORK_TYPE_NONE;
		}
		// Returns a ConnectivityManager type constant, such as TYPE_WIFI or TYPE_MOBILE, which
		// isWifi and isMobile compare against.
		return networkInfo.getType();
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
	}

	@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isAirplaneModeOn(Context context) {
		// Below API 17 the flag is read from Settings.System, otherwise from Settings.Global. If
		// the setting is absent, the default of 0 makes the result false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ?
				Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0 :
				Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * The toast appears only when no connected network is found, and the caller gets false so it
	 * can skip the request.
	 */
	public static boolean checkNetworkWithToast(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		} else {
			ToastUtils.showResId(context, R.string.no_network_message);
			return false;
		}
	}
}
