/*
 * Rebuilds the notification and the repeating Gmail alarm from saved preferences whenever its
 * broadcast arrives, because the receiver holds neither itself.
 */
package com.brarevel.logosattempt_alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Simple BroadcastReceiver that creates a {@link LogosAttemptAlphaNotifier} and calls
 * updateNotification() in order to restore the notification state.
 */
public class LogosAttemptAlphaBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogosAttemptAlphaNotifier notifier = new LogosAttemptAlphaNotifier(context);
        notifier.updateNotification();
    }
}
