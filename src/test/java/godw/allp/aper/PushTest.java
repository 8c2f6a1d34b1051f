/*
 * Drives the app's push handling through the static e1.receive and e1.open calls, using payloads
 * built by push. It then checks what the app starts. An opened push starts MainActivity, carrying
 * its openURL when there is one. A received push starts NotificationExtenderExample, whose run
 * posts the shown notification.
 */
package godw.allp.aper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import c.e.e1;
import c.e.s0;
import c.e.t0;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    public static s0 push(String openURL) throws Exception {
        s0 payload = new s0();
        payload.a = "n1";
        payload.m = "New wallpapers";
        payload.d = "Nine new pictures";
        // The payload gets a JSON object only for a non-null URL, holding that URL under openURL.
        payload.f = openURL == null ? null : new JSONObject().put("openURL", openURL);
        return payload;
    }

    @Test
    public void openedPushStartsMainActivityWithItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(e1.receive(push("https://example.org/offer")));
        assertTrue(e1.open(push("https://example.org/offer"), null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/offer", started.getStringExtra("openURL"));
        // The flags must equal exactly this pair, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertTrue(e1.open(push(null), "id1"));
        // A push without a URL still starts the screen, but with no openURL extra.
        assertNull(shadowOf(app).getNextStartedActivity().getStringExtra("openURL"));
    }

    @Test
    public void receivedPushIsShownInRed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        e1.receive(push(null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationExtenderExample.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test builds the service
        // and calls onStartCommand by hand.
        NotificationExtenderExample extender = Robolectric.buildService(NotificationExtenderExample.class, service).create().get();
        extender.onStartCommand(service, 0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back from the shadow manager's list.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(-65536, shown.color);
        assertEquals("New wallpapers", shadowOf(shown).getContentTitle().toString());
        assertTrue(extender.a(new t0(push(null))));
    }
}
