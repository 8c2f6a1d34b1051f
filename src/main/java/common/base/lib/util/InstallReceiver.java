package common.base.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the system's package-added broadcast into the app's own "Package_added" broadcast, with
 * the installed package's name in the extra "pName".
 */
public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_INSTALL.equals(action)) && intent.getData() != null) {
            Intent added = new Intent("Package_added");
            added.putExtra("pName", intent.getData().getSchemeSpecificPart());
            context.sendBroadcast(added);
        }
    }
}
