/*
 * Extends z. Its a(t0) override fills a z.a_2 with a NotificationCompat extender that sets a red
 * color, passes it to the inherited a method, and returns true.
 */
package godw.allp.aper;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import c.e.q0;
import c.e.t0;
import c.e.z;

public class NotificationExtenderExample extends z {
    @Override
    public boolean a(t0 receivedResult) {
        z.a_2 overrideSettings = new z.a_2();
        // The extender changes only the color and returns the builder it was given, so every other
        // setting on that builder is kept.
        overrideSettings.a = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder mutableNotification) {

                // ARGB opaque red
                mutableNotification.setColor(Color.RED);
                return mutableNotification;
            }
        };
        q0 osNotification = a(overrideSettings);
        // the message is built but not used
        new StringBuilder("Notification displayed with id: ").append(osNotification.a).toString();

        return true;
    }

}
