/*
 * Keeps no state: each delivery calls XLogProxy.flush(true) on the receiver's thread, so repeated
 * broadcasts simply flush again.
 */
package com.brirolin.module.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by {@link XLogProxy#init} in each process: on the flush broadcast
 * ({@link XLogProxy#notifyFlush}) this process writes its buffered log lines to its files, so an
 * export holds them.
 */
public class FlushLogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        XLogProxy.flush(true);
    }
}
