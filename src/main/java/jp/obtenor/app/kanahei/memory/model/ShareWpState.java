/*
 * Stores whether sharing was done and a maximum id as one Gson JSON string under "state" in the
 * "ShareWpState" preferences. On first load the defaults, false and -1, are saved at once. save
 * always replaces the whole stored object.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class ShareWpState {

	public boolean mShareDone = false;
	public int mMaxId = -1;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("ShareWpState",
				Context.MODE_PRIVATE);
	}

	public static ShareWpState load(Context context) {
		ShareWpState state;
		String json = getSharedPreferences(context).getString("state", null);
		Gson gson = new Gson();
		if (TextUtils.isEmpty(json)) { // state がまだ何も保存されていない場合
			state = new ShareWpState();
			save(context, state);
		} else {
			state = gson.fromJson(json, ShareWpState.class);
		}
		return state;
	}

	public static void save(Context context, ShareWpState state) {
		Gson gson = new Gson();
		getSharedPreferences(context).edit()
				.putString("state", gson.toJson(state)).commit();
	}
}
