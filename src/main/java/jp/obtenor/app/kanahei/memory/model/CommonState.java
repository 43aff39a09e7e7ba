/*
 * Holds app-wide settings in two kinds of storage. Four values are kept in the "CommonState"
 * preferences under the enum key names, each with a getter and a setter that commits at once.
 * Three static fields live only in memory. reset clears the two counters but leaves
 * mLastSakusakuCompleted as it is.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonState {

	/**
	 * These statics are never written to preferences, so they go back to these starting values
	 * whenever the process restarts.
	 */
	public static boolean mLastSakusakuCompleted = true;
	public static int mItemSelectedCount = 0;
	public static int mWpDownloadCount = 0;

	public enum Key {
		LAST_SAKUSAKU_TIME, LAST_SAKUSAKU_POINT,
		REVIEW_DONE, STAY_NOTIFICATION
	};
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("CommonState",
				Context.MODE_PRIVATE);
	}

	public static long getLastSakusakuTime(Context context) {
		// Until a time has been set this returns 0, the same as the point getter below.
		return getSharedPreferences(context).getLong(
				Key.LAST_SAKUSAKU_TIME.toString(), 0);
	}

	public static void setLastSakusakuTime(Context context, long time) {
		getSharedPreferences(context).edit()
				.putLong(Key.LAST_SAKUSAKU_TIME.toString(), time).commit();
	}

	public static int getLastSakusakuPoint(Context context) {
		return getSharedPreferences(context).getInt(
				Key.LAST_SAKUSAKU_POINT.toString(), 0);
	}

	public static void setLastSakusakuPoint(Context context, int point) {
		getSharedPreferences(context).edit()
				.putInt(Key.LAST_SAKUSAKU_POINT.toString(), point).commit();
	}

	public static boolean getReviewDone(Context context) {
		return getSharedPreferences(context).getBoolean(
				Key.REVIEW_DONE.toString(), false);
	}

	public static void setReviewDone(Context context, boolean value) {
		getSharedPreferences(context).edit()
				.putBoolean(Key.REVIEW_DONE.toString(), value).commit();
	}
	
	public static boolean getStayNotification(Context context) {
		// Defaults to true, unlike REVIEW_DONE, which defaults to false, so this setting reads as
		// on until it is set to false.
		return getSharedPreferences(context).getBoolean(
				Key.STAY_NOTIFICATION.toString(), true);
	}

	public static void setStayNotification(Context context, boolean value) {
		getSharedPreferences(context).edit()
				.putBoolean(Key.STAY_NOTIFICATION.toString(), value).commit();
	}
	public static void reset(){
		mItemSelectedCount = 0;
		mWpDownloadCount = 0;
	}
}
