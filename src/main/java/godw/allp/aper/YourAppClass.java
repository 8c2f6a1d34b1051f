/*
 * Sets up the app at process start: onCreate takes an object from e1.e(this), passes it two
 * handlers plus a few settings, then makes a closing no-argument call. ActionClickHandler reads
 * customkey and openURL from a payload's JSON data and starts MainActivity with openURL as an
 * extra. NotificationReceivedHandler copies payload fields into locals and reads customkey the
 * same way.
 */
package godw.allp.aper;

import android.app.Application;
import android.content.Intent;

import c.e.e1;
import c.e.o0;
import c.e.p0;
import c.e.r0;
import c.e.s0;

import org.json.JSONObject;

public class YourAppClass extends Application  {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each a(...) call below goes to this one object, and Java picks the overload by argument
        // type: a handler of each kind, an e1.n value, a boolean, and finally no arguments.
        e1.f_2 init = e1.e(this);
        init.a(new NotificationReceivedHandler());
        init.a(new ActionClickHandler());
        init.a(e1.n.Notification);
        init.a(true);
        init.a();
    }

    // Handles an opened notification and presses on its action buttons.
    public class ActionClickHandler implements e1.l {
        @Override
        public void a(r0 result) {
            // actionType comes from result.b and is compared below with ActionTaken, while
            // result.b.b is used as a String id.
            p0.a_2 actionType = result.b.a;
            s0 payload = result.a.a;
//             Read custom key/value pairs that are associated with the notification.
            JSONObject data = payload.f;
            String payloadText = payload.k;
            String customKey;
            // openURL stays null when data is null or has no openURL key, because optString
            // returns the given fallback, here null, for a missing key.
            String openURL = null;
            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
                // The messages below are built but not used.
                if (customKey != null) {
                    String customKeyMessage = "customkey set with value: " + customKey;
                }
                if (openURL != null) {
                    String openUrlMessage = "openURL to webview with URL value: " + openURL;
                }
            }
            // Both branches build the same text, so the "id1" check does not change what follows.
            if (actionType == p0.a_2.ActionTaken) {
                String pressedMessage = "Button pressed with id: " + result.b.b;
                if (result.b.b.equals("id1")) {
                    String calledMessage = "button id called: " + result.b.b;
                } else {
                    String calledMessage = "button id called: " + result.b.b;
                }
            }

            // Open MainActivity with the URL from the notification.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed because the start comes from a non-activity context, and
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of adding another.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Pass additional data in
            i.putExtra("openURL", openURL);
            String openUrlMessage = "openURL = " + openURL;
            startActivity(i);
        }
    }

    // Reads the payload of a received notification.
    public class NotificationReceivedHandler implements e1.m {
        @Override
        public void a(o0 notification) {
            s0 payload = notification.a;
            String customKey;
            JSONObject data = payload.f;
            // customID is read from payload.a and is the value shown in receivedMessage below.
            String customID = payload.a;
            String body = payload.d;
            String badge = payload.e;
            String sound = payload.g;
            String smallIcon = payload.h;
            String largeIcon = payload.i;
            String bigPicture = payload.j;
            String launchURL = payload.l;
            String title = payload.m;
            // smallIconAccentColor is the only int among these fields.
            int smallIconAccentColor = payload.n;
            String ledColor = payload.o;
            String additionalDataJSON = payload.p;
            String groupID = payload.r;
            String notificationID = payload.t;

            String receivedMessage = "NotificationID received: " + customID;

            // data can be null, so customkey is read only when a JSON object is present, and a
            // missing key yields null.
            if (data != null) {
                customKey = data.optString("customkey", null);
                if (customKey != null) {
                    String customKeyMessage = "customkey set with value: " + customKey;
                }
            }
        }


    }
}
