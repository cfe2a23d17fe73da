/*
 * Checks that setAlarmOnetoNotification schedules an alarm whose firing posts a notification
 * through NotificationReceiver. A repeat call for the same action must replace the pending alarm,
 * and a call with zero times and empty texts must cancel it. On channel 2 the call schedules
 * nothing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationTest extends GameTest {

    @Test
    public void alarmShowsTheNotification() {
        AppActivity activity = launch(0);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        AppActivity.setAlarmOnetoNotification(1, 60, "Garden", "water", "Time to water");
        // Both calls use the action "water"; the single alarm left must carry the second text, so
        // the second call replaced the first.
        AppActivity.setAlarmOnetoNotification(1, 60, "Garden", "water", "Pick the flowers");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The second argument is in seconds: 60 becomes a trigger 60,000 ms after the shadow
        // clock's current time.
        assertEquals(ShadowSystem.currentTimeMillis() + 60_000, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Garden", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pick the flowers", shown.extras.getString(Notification.EXTRA_TEXT));

        AppActivity.setAlarmOnetoNotification(1, 60, "Garden", "water", "Time to water");
        // Zero times and empty texts for the same action leave no alarm scheduled.
        AppActivity.setAlarmOnetoNotification(0, 0, "", "water", "");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void otherChannelsSetNoAlarm() {
        AppActivity activity = launch(2);
        AppActivity.setAlarmOnetoNotification(1, 60, "Garden", "water", "Time to water");
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
