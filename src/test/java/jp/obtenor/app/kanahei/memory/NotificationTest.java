/*
 * Checks the two notifications the app posts from AlarmReceiver alarms. The WIDGET alarm repeats
 * and keeps notification 1, the ongoing one with the last score, up to date. The NOTIFY alarm
 * posts reminder 2 and schedules the next one. Tests find an alarm by the TYPE extra of its
 * pending intent, fire it through the shadow and idle the main looper so the receiver runs. The
 * score flows from CommonState into the notification, and the settings switch removes and restores
 * both the notification and its alarm.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.kanahei.memory.controller.MemoryTopActivity;
import jp.obtenor.app.kanahei.memory.controller.OtherActivity;
import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.receiver.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow lists and fires the alarms the app scheduled at start, so the tests trigger the
     * receiver without waiting for real time.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns the first scheduled alarm whose saved intent carries the given type under Key.TYPE's
     * name, or null when none does. The null case is how the tests check that the switch cancelled
     * an alarm.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(AlarmReceiver.Type type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (type == intent.getSerializableExtra(AlarmReceiver.Key.TYPE.toString())) return alarm;
        }
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The shadow sends the alarm's broadcast; idling afterwards runs AlarmReceiver on the main
        // looper before the notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stayText() {
        // Renders the RemoteViews of notification 1 into a throwaway parent, because the score is
        // only in the inflated text view.
        Notification stay = shadowOf(notifications).getNotification(1);
        FrameLayout parent = new FrameLayout(context);
        return ((TextView) stay.contentView.apply(context, parent).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void stayNotificationShowsTheScoreAndIsRefreshedByItsAlarm() {
        // Scheduled when the app starts, before any screen opens. A positive interval shows it
        // repeats, which keeps the notification refreshed.
        ShadowAlarmManager.ScheduledAlarm widget = alarm(AlarmReceiver.Type.WIDGET);   // set at start
        assertNotNull(widget);
        assertTrue(widget.interval > 0);
        // A stored time of now makes 90 the current score, and firing the alarm writes it into the
        // notification text as stay_notification formatted with 90.
        CommonState.setLastSakusakuTime(context, System.currentTimeMillis());
        CommonState.setLastSakusakuPoint(context, 90);
        fire(widget);

        Notification stay = shadowOf(notifications).getNotification(1);
        assertTrue((stay.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(context.getString(R.string.stay_notification, 90), stayText());
        assertEquals(TopActivity.class.getName(),
                shadowOf(stay.contentIntent).getSavedIntent().getComponent().getClassName());

        // the memory check shows its score there too
        CommonState.setLastSakusakuPoint(context, 55);
        // Opening the memory check with a recent score of 55 updates notification 1 directly, with
        // no alarm fired.
        Robolectric.buildActivity(MemoryTopActivity.class).setup();
        assertEquals(context.getString(R.string.stay_notification, 55), stayText());
    }

    @Test
    public void switchTurnsTheStayNotificationAndItsAlarmOffAndOn() {
        fire(alarm(AlarmReceiver.Type.WIDGET));
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // Turning the switch off removes notification 1 and cancels the WIDGET alarm. The
        // memory-check screen then posts nothing either, so the setting gates both ways of
        // updating.
        click(other.findViewById(R.id.switch_notification));
        assertNull(shadowOf(notifications).getNotification(1));
        assertNull(alarm(AlarmReceiver.Type.WIDGET));
        Robolectric.buildActivity(MemoryTopActivity.class).setup();   // no update while it is off
        assertNull(shadowOf(notifications).getNotification(1));

        // Turning it back on schedules the WIDGET alarm again; firing it posts notification 1
        // again.
        click(other.findViewById(R.id.switch_notification));
        fire(alarm(AlarmReceiver.Type.WIDGET));
        assertNotNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void launchReminderOpensTheMemoryCheckAndSetsTheNextAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm notify = alarm(AlarmReceiver.Type.NOTIFY);
        // The first reminder is due more than an hour after app start. Firing it posts
        // notification 2 and replaces the alarm with one at least a day later.
        assertTrue(notify.triggerAtTime > System.currentTimeMillis() + 60 * 60 * 1000);
        Thread.sleep(5);
        long fired = System.currentTimeMillis();
        fire(notify);

        Notification reminder = shadowOf(notifications).getNotification(2);
        List<String> texts = new ArrayList<>();
        int[] ids = {R.string.notification_1, R.string.notification_2, R.string.notification_3, R.string.notification_4,
                R.string.notification_5, R.string.notification_6, R.string.notification_7, R.string.notification_8};
        for (int id : ids) texts.add(context.getString(id));
        String text = shadowOf(reminder).getContentText().toString();
        assertTrue(texts.contains(text));
        assertTrue(alarm(AlarmReceiver.Type.NOTIFY).triggerAtTime >= fired + AlarmManager.INTERVAL_DAY);   // the next one

        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        // The reminder text is one of eight strings. The opening intent carries its 1-based
        // position as FROM_NOTIFY_ID; for example, notification_3's text carries 3. TopActivity
        // receiving it goes straight on to the memory check.
        assertEquals(texts.indexOf(text) + 1, open.getIntExtra(TopActivity.Key.FROM_NOTIFY_ID.toString(), -1));
        TopActivity top = Robolectric.buildActivity(TopActivity.class, open).create().get();
        assertEquals(MemoryTopActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
