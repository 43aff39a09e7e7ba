/*
 * Handles alarm broadcasts by reading a Type from the intent extra named by Key.TYPE and calling
 * the matching update on the application object.
 */
package jp.obtenor.app.kanahei.memory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.kanahei.memory.App;

//---------------------------------------------------
// アラームでブロードキャストされるレシーバ
public class AlarmReceiver extends BroadcastReceiver {

	public static enum Key {TYPE};
	public static enum Type {
		WIDGET,
		NOTIFY,
	};

	@Override
	public void onReceive(Context context, Intent intent) {

		// タイプ取得
		Type type = (Type)intent.getSerializableExtra(Key.TYPE.toString());

		App app = (App)context.getApplicationContext();
		// An intent without the TYPE extra is ignored.
		if (type == null || app == null) {
			return;
		}

		switch (type) {
		case WIDGET:
			app.updateWidgetNotify();
			break;
			
		case NOTIFY:
			// For NOTIFY, the launch notification is updated first and setLaunchAlarmManager is
			// called after it.
			app.updateLaunchNotify();
			app.setLaunchAlarmManager();
			break;

		default:
			break;
		}
	}
}
