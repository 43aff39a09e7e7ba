/*
 * Keeps a lock flag and a shown flag for every album photo, stored as one Gson JSON string under
 * the key "state" in the "AlbumState" preferences. load returns the saved state, or creates and
 * saves a default one on first use. unlockPhoto changes a flag and saves at once, while
 * unShownPhotoExists only reads.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class AlbumState {
	public static class PhotoState {
		public boolean mLocked = true;
		public boolean mShown = false;
	}
	
	public PhotoState[] mPhotoStates;
	
	public AlbumState() {
		// The array is sized from Album.photos, so index n here lines up with Album.photos[n], and
		// every photo starts locked and unshown.
		mPhotoStates = new PhotoState[Album.photos.length];
		for (int i=0; i<mPhotoStates.length; i++) {
			mPhotoStates[i] = new PhotoState();
		}
	}
		
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("AlbumState",
				Context.MODE_PRIVATE);
	}

	public static AlbumState load(Context context) {
		AlbumState state;
		String json = getSharedPreferences(context).getString("state", null);
		Gson gson = new Gson();
		if (TextUtils.isEmpty(json)) { // state がまだ何も保存されていない場合
			state = new AlbumState();
			save(context, state);
		} else {
			state = gson.fromJson(json, AlbumState.class);
		}
		return state;
	}

	public static void save(Context context, AlbumState state) {
		Gson gson = new Gson();
		getSharedPreferences(context).edit()
				.putString("state", gson.toJson(state))
				.commit();
	}
	
	// 未閲覧の写真があるか
	public static boolean unShownPhotoExists(AlbumState state) {
		boolean ret = false;
		for (PhotoState p : state.mPhotoStates) {
			// Only a photo that is unlocked and not yet shown counts, and the loop stops at the
			// first one.
			if (!p.mLocked && !p.mShown) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	// ロック解除
	public static boolean unlockPhoto(Context context, AlbumState state, int no) {
		boolean ret = false;
		// Saves and returns true only when the photo changes from locked to unlocked; a photo that
		// is already unlocked gives false and nothing is written.
		if (state.mPhotoStates[no].mLocked) {
			state.mPhotoStates[no].mLocked = false;
			save(context, state);
			ret = true;
		}
		return ret;
	}
}
