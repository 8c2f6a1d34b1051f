package godw.allp.aper;

import android.support.v4.app.NotificationCompat;

import c.e.q0;
import c.e.t0;
import c.e.z;

import java.math.BigInteger;

public class NotificationExtenderExample extends z {
    @Override
    public boolean a(t0 receivedResult) {
        z.a_2 mBuilder = new z.a_2();
        // The hex value is beyond int range, so intValue keeps the low 32 bits and gives -65536.
        mBuilder.a = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder mutableNotification) {

                // ARGB opaque red
                mutableNotification.setColor(new BigInteger("FFFF0000", 16).intValue());
                return mutableNotification;
            }
        };
        q0 osNotification = a(mBuilder);
        // the message is built but not used
        new StringBuilder("Notification displayed with id: ").append(osNotification.a).toString();

        // Returns true for every received result, whatever its content.
        return true;
    }

}
