// Stand-in for the push notification SDK, a push service that can't be had here.
// e1 keeps what the app's init registers; receive() and open() are how a push reaches the app.
package c.e;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class e1 {
    /** The action the app's extender service declares in its manifest. */
    public static final String EXTENDER_ACTION = "c.e.NotificationExtender";

    /** How a push is shown while the app is in front. */
    public enum n { None, InAppAlert, Notification }

    /** Opened handler: a tap on a notification or on one of its buttons. */
    public interface l {
        void a(r0 result);
    }

    /** Received handler. */
    public interface m {
        void a(o0 notification);
    }

    public static f_2 initialized;

    public static f_2 e(Context context) {
        return new f_2(context);
    }

    /** Init builder: handlers and options, then a() to start. */
    public static class f_2 {
        public Context context;
        public m receivedHandler;
        public l openedHandler;
        public n displayOption = n.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        f_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public f_2 a(m handler) {
            receivedHandler = handler;
            return this;
        }

        public f_2 a(l handler) {
            openedHandler = handler;
            return this;
        }

        public f_2 a(n option) {
            displayOption = option;
            return this;
        }

        public f_2 a(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void a() {
            initialized = this;
        }
    }

    /**
     * A push arrives: the received handler gets it, and the app's extender service is started to
     * display it. Returns false when init has not run.
     */
    public static boolean receive(s0 payload) {
        f_2 init = initialized;
        if (init == null) {
            return false;
        }
        if (init.receivedHandler != null) {
            init.receivedHandler.a(new o0(payload));
        }
        Intent intent = new Intent(EXTENDER_ACTION).setPackage(init.context.getPackageName());
        List<ResolveInfo> services = init.context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            intent.setClassName(init.context, services.get(0).serviceInfo.name);
            init.context.startService(z.toIntent(intent, payload));
        }
        return true;
    }

    /** The user opens a push, or presses its button actionId (null for the notification itself). */
    public static boolean open(s0 payload, String actionId) {
        f_2 init = initialized;
        if (init == null || init.openedHandler == null) {
            return false;
        }
        p0 action = new p0(actionId == null ? p0.a_2.Opened : p0.a_2.ActionTaken, actionId);
        init.openedHandler.a(new r0(new o0(payload), action));
        return true;
    }
}
