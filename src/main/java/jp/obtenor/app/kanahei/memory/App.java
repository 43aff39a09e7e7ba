/*
 * Sets up process-wide services when the application starts, and owns the app's two notifications
 * and the alarms that drive them. onCreate configures the ImageLoader singleton with in-memory
 * caching, starts a background fetch of the server setting JSON into ServerSettingState, and
 * schedules two alarms. One is a repeating fifteen-minute alarm for the persistent score
 * notification, set only while the stay-notification setting is on. The other is a one-shot launch
 * reminder a day ahead. Both alarms broadcast to AlarmReceiver with their AlarmReceiver.Type as an
 * extra, and the type's ordinal as request code keeps the two PendingIntents apart, so each can be
 * replaced or cancelled on its own.
 */
package jp.obtenor.app.kanahei.memory;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Memory;
import jp.obtenor.app.kanahei.memory.model.Network;
import jp.obtenor.app.kanahei.memory.model.Random;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;
import jp.obtenor.app.kanahei.memory.receiver.AlarmReceiver;

import org.jdeferred.android.AndroidDeferredManager;

public class App extends Application {

    /**
     * Each notification ID is also the request code of that notification's content PendingIntent,
     * and stopWidget cancels by WIDGET_NOTIFY_ID.
     */
    private static final int WIDGET_NOTIFY_ID = 1;
    private static final int LAUNCH_NOTIFY_ID = 2;
    /**
     * The RTC alarm type does not wake a sleeping device, so refreshes may be delayed until the
     * device wakes.
     */
    private static final long WIDGET_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    /**
     * Indexed by a random number from 0 to 7; the index plus one also goes out as FROM_NOTIFY_ID,
     * so the opened screen receives 1 to 8.
     */
    private static final int[] LAUNCH_TEXTS = {
            R.string.notification_1, R.string.notification_2, R.string.notification_3, R.string.notification_4,
            R.string.notification_5, R.string.notification_6, R.string.notification_7, R.string.notification_8
    };
    private static final String SERVER_SETTING_URL = "http://config.example/khmemory_android_setting1.0.0.json";

    @Override
    public void onCreate() {
        super.onCreate();

        // Configured at process start so the singleton is ready before any screen asks it to
        // display an image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        // Asynchronous: onCreate does not wait for the fetch, and the alarms below are set whether
        // or not it succeeds.
        fetchServerSetting();

        if (CommonState.getStayNotification(this)) {
            setWidgetAlarmManager();
        }
        // Runs on every process start and replaces the previous reminder, because the
        // PendingIntent is equal, so the reminder keeps moving a day past the latest start.
        setLaunchAlarmManager();
    }

    // サーバ設定を取得して保存する（失敗時は前回の設定のまま）
    private void fetchServerSetting() {
        new AndroidDeferredManager().when(() -> Network.get(SERVER_SETTING_URL)).done(json -> {
            // The stored state is loaded first so that fields other than the JSON and the fetch
            // time keep their saved values.
            ServerSettingState state = ServerSettingState.load(this);
            state.mJson = json;
            state.mLastFetchTime = System.currentTimeMillis();
            ServerSettingState.save(this, state);
        }).fail(e -> System.out.println(e.getMessage()));
    }

    // 常駐通知を更新する（ブレス時間中は最後のスコア、それ以外はメモリ使用率から）
    public void updateWidgetNotify() {
        // The setting check lives in the int overload, so this method also posts nothing while the
        // setting is off.
        updateWidgetNotify(Util.isBlessedTime(this)
                ? CommonState.getLastSakusakuPoint(this)
                : Util.toSakusakuPoint(Memory.getMemoryInfo()));
    }

    // 常駐通知を指定のスコアで更新する（設定がオフなら出さない）
    public void updateWidgetNotify(int sakusakuPoint) {
        // Nothing is posted here; removing a notification that is already shown is left to
        // stopWidget.
        if (!CommonState.getStayNotification(this)) {
            return;
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
        views.setTextViewText(R.id.text, getString(R.string.stay_notification, sakusakuPoint));
        Intent intent = new Intent(this, TopActivity.class);
        // Ongoing, so the user cannot swipe it away, and a tap opens TopActivity. Notifying with
        // the same ID again updates the shown notification in place.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContent(views)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, WIDGET_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        getNotificationManager().notify(WIDGET_NOTIFY_ID, notification);
    }

    // 常駐通知を定期的に更新するアラーム（すぐに一度目が来る）
    public void setWidgetAlarmManager() {
        // The first trigger time is now, so the first refresh arrives at once. Scheduling with an
        // equal PendingIntent replaces any earlier repeating alarm instead of adding a second one.
        getAlarmManager().setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                WIDGET_INTERVAL, getAlarmIntent(AlarmReceiver.Type.WIDGET));
    }

    public void stopWidget() {
        // The cancel matches because getAlarmIntent rebuilds an equal PendingIntent: it has the
        // same component and request code, and PendingIntent equality ignores extras.
        getAlarmManager().cancel(getAlarmIntent(AlarmReceiver.Type.WIDGET));
        getNotificationManager().cancel(WIDGET_NOTIFY_ID);
    }

    // 起動を促す通知（8種類の文言からランダム）
    public void updateLaunchNotify() {
        // For example, index 2 shows notification_3 and sends FROM_NOTIFY_ID 3.
        int index = Random.getInstance().nextInt(LAUNCH_TEXTS.length);
        Intent intent = new Intent(this, TopActivity.class);
        intent.putExtra(TopActivity.Key.GOTO.toString(), TopActivity.GotoActivity.MEMORY_TOP);
        intent.putExtra(TopActivity.Key.FROM_NOTIFY_ID.toString(), index + 1);
        // Auto-cancelled on tap. FLAG_UPDATE_CURRENT swaps the new extras into an existing
        // PendingIntent, so the text and the FROM_NOTIFY_ID extra stay in step.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(LAUNCH_TEXTS[index]))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, LAUNCH_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        getNotificationManager().notify(LAUNCH_NOTIFY_ID, notification);
    }

    // 最後の起動から1日後に起動を促す
    public void setLaunchAlarmManager() {
        // A one-shot alarm; it is set again only when this method runs again.
        getAlarmManager().set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                getAlarmIntent(AlarmReceiver.Type.NOTIFY));
    }

    /**
     * Both alarm types target the same receiver, and PendingIntent equality ignores extras, so the
     * request code type.ordinal() is what keeps WIDGET and NOTIFY apart. Reordering the Type
     * constants changes these codes.
     */
    private PendingIntent getAlarmIntent(AlarmReceiver.Type type) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.Key.TYPE.toString(), type);
        return PendingIntent.getBroadcast(this, type.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
