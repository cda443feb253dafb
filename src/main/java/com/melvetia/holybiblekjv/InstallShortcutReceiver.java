/*
 * Broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.melvetia.holybiblekjv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Do Nothing
public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}
}
