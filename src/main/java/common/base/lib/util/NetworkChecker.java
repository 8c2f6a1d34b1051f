/*
 * Answers whether the device has a connected active network, using ConnectivityManager. The other
 * two methods return the same answer under other names.
 */
package common.base.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected means a link exists, not that the backend answers.
        return info != null && info.isConnected();
    }

    /** The name some screens call isOnline() by. */
    public boolean isNetworkAvailable() {
        return isOnline();
    }

    /** The name the notifications screen calls isOnline() by. */
    public boolean isAvailable() {
        return isOnline();
    }
}
