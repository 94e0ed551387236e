/*
 * Forwards every broadcast it receives, such as the repeating alarm set by
 * LogosAttemptAlphaNotifier, into a LogosAttemptAlphaGMailReader run with no extras.
 */
package com.brarevel.logosattempt_alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogosAttemptAlphaGmailClient extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mIntent = new Intent(context, LogosAttemptAlphaGMailReader.class);
        context.startService(mIntent);
    }
}
