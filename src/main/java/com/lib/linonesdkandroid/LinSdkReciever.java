package com.lib.linonesdkandroid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

/**
 * Each broadcast starts LinSdkService and re-arms the alarm that fires this receiver again,
 * forming a repeating chain.
 */
public class LinSdkReciever extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final Intent startlinSDKService = new Intent(context, LinSdkService.class
        );
        startlinSDKService.putExtra("callAdSource", "system");
        try {
            context.startService(startlinSDKService);
        } catch (IllegalStateException e) {
            // From Android 8 a service can't be started from the background; the alarm below is
            // still re-armed, so the next run tries again.
        }
        final LinOnePref linOnepref = new LinOnePref(context);
        // The stored value is the next trigger time, not the last run.
        linOnepref.setLinRecieverLastTime(System.currentTimeMillis() + 10 * DateUtils.MINUTE_IN_MILLIS);

        // Schedule the next run of this receiver ten minutes from now
        Intent alarmIntent = new Intent();
        alarmIntent.setAction(LinOneBanner.keyLinSdkReciever);
        // With request code 0 and the same action, re-arming replaces the pending alarm instead of
        // adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                LinOneBanner.pendingIntentFlags);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, linOnepref.getLinRecieverLastTime(), pendingIntent);

    }

}
