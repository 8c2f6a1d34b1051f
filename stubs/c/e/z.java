// Stand-in for the push notification SDK, a push service that can't be had here.
// z is the extender service the app subclasses: it gets each push in a(t0) and may display it,
// changed by its override settings, through a(z.a_2).
package c.e;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

public abstract class z extends Service {
    public static final String CHANNEL = "push";
    public static int lastId;
    public t0 current;

    /** Override settings: an extender that may change the notification before it is shown. */
    public static class a_2 {
        public NotificationCompat.Extender a;
    }

    public abstract boolean a(t0 receivedResult);

    static Intent toIntent(Intent intent, s0 payload) {
        return intent.putExtra("id", payload.a).putExtra("title", payload.m).putExtra("body", payload.d)
                .putExtra("data", payload.f == null ? null : payload.f.toString());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        s0 payload = new s0();
        payload.a = intent.getStringExtra("id");
        payload.m = intent.getStringExtra("title");
        payload.d = intent.getStringExtra("body");
        try {
            String data = intent.getStringExtra("data");
            payload.f = data == null ? null : new JSONObject(data);
        } catch (Exception e) {
            payload.f = null;
        }
        current = new t0(payload);
        a(current);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Builds the current push's notification, applies the override's extender and posts it. */
    public q0 a(a_2 override) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(current.a.m)
                .setContentText(current.a.d)
                .setAutoCancel(true);
        if (override != null && override.a != null) {
            builder = override.a.extend(builder);
        }
        int id = ++lastId;
        manager.notify(id, builder.build());
        return new q0(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
