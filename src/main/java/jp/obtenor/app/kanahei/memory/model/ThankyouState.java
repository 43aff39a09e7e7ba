/*
 * Tracks a last-time stamp and a count in the "ThankyouState" preferences, loaded and saved as
 * JSON in the same way as the other state classes. canThankyou compares the stored time with now
 * by calendar day, and getUnlockPhotos maps certain count values to fixed Album photos. Neither
 * method changes or saves the state, so any change to the fields needs a separate save call.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;

public class ThankyouState {
	public long mLastTimeInMillis = 0;
	public int mCount = 0;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("ThankyouState",
				Context.MODE_PRIVATE);
	}

	public static ThankyouState load(Context context) {
		ThankyouState state;
		String json = getSharedPreferences(context).getString("state", null);
		Gson gson = new Gson();
		if (TextUtils.isEmpty(json)) { // state がまだ何も保存されていない場合
			state = new ThankyouState();
			save(context, state);
		} else {
			state = gson.fromJson(json, ThankyouState.class);
		}
		return state;
	}

	public static void save(Context context, ThankyouState state) {
		Gson gson = new Gson();
		getSharedPreferences(context).edit()
				.putString("state", gson.toJson(state)).commit();
	}

	public static boolean canThankyou(Context context, ThankyouState state) {
		// Year, month and day are compared in the default time zone. A time from earlier today
		// gives false, yesterday at 23:59 gives true, and the initial value 0 also gives true.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(state.mLastTimeInMillis);
		Calendar cal2 = Calendar.getInstance();
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH)) {
			return false;
		} else {
			return true;
		}

	}
	
	public static Photo[] getUnlockPhotos(ThankyouState state) {
		Photo[] photos;
		// Only the exact counts 1, 3, 5, 10, 15, 20, 25, 30 and 35 give photos; any other count,
		// including 0, gives an empty array.
		if (state.mCount ==  1) {
			photos = new Photo[]{Album.photos[15], Album.photos[16]};
		} else if (state.mCount ==  3) {
			photos = new Photo[]{Album.photos[20]};
		} else if (state.mCount ==  5) {
			photos = new Photo[]{Album.photos[21]};
		} else if (state.mCount ==  10) {
			photos = new Photo[]{Album.photos[9], Album.photos[10]};
		} else if (state.mCount ==  15) {
			photos = new Photo[]{Album.photos[22]};
		} else if (state.mCount ==  20) {
			photos = new Photo[]{Album.photos[25]};
		} else if (state.mCount ==  25) {
			photos = new Photo[]{Album.photos[26]};
		} else if (state.mCount ==  30) {
			photos = new Photo[]{Album.photos[11], Album.photos[12]};
		} else if (state.mCount ==  35) {
			photos = new Photo[]{Album.photos[27]};
		} else {
			photos = new Photo[]{};
		}
		return photos;
	}
}
