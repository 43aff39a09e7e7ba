/*
 * Stores the server-setting bookkeeping as one Gson JSON string under "state" in the
 * "ServerSettingState" preferences. On first use, load builds a state with both times at -1 and no
 * JSON and saves it straight away, so later loads read the stored copy. save replaces the whole
 * stored object.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

// sharedPreferenceに保持するServerSettingの状態。
public class ServerSettingState {

	// 一度表示した最新のnewsのidを保存。
	public long mLatestShownNewsId = -1;
	
	// サーバのJSONを最後に新規で読み込んだ時間。
	public long mLastFetchTime = -1;
	
	// serverSettingのJSONをそのまま保存。
	public String mJson = null;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("ServerSettingState",
				Context.MODE_PRIVATE);
	}

	public static ServerSettingState load(Context context) {
		ServerSettingState state;
		String json = getSharedPreferences(context).getString("state", null);
		Gson gson = new Gson();
		if (TextUtils.isEmpty(json)) { // state がまだ何も保存されていない場合
			state = new ServerSettingState();
			save(context, state);
		} else {
			state = gson.fromJson(json, ServerSettingState.class);
		}
		return state;
	}

	public static void save(Context context, ServerSettingState state) {
		Gson gson = new Gson();
		getSharedPreferences(context).edit()
				.putString("state", gson.toJson(state)).commit();
	}
}
