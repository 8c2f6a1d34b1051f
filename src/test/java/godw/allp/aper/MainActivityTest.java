/*
 * Drives MainActivity against the backend replacement and checks several things. These are the
 * notification list it loads, the drawer rows and the screens or links they start, which rows show
 * for the stored flags and installed apps, and the two-step back press that asks before closing.
 * Each test first stores promo text, link URLs and two flags through start. It then taps rows with
 * tap, which also checks that the drawer closes.
 */
package godw.allp.aper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    public MainActivity start() {
        // Stored before setupActivity so they are in place when the screen is built.
        // storedFlagsAndInstalledAppsDecideTheRows expects these two flags to leave the telegram
        // row shown and the subscribe row hidden.
        settings.preferences.edit().putString(settings.keyPromoText, "Earn daily")
                .putString(settings.keyPrivacyUrl, "https://example.org/privacy")
                .putString(settings.keySubscribeUrl, "https://example.org/subscribe")
                .putString(settings.keyTelegramUrl, "https://t.example.org/channel")
                .putString(settings.keyTelegram, "0").putString(settings.keySubscribe, "1").commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    public Intent tap(MainActivity activity, int row) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the opening animation, so the row is on screen at once.
        drawer.openDrawer(Gravity.START, false);
        activity.findViewById(row).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Returns null when the row started no activity, as the home row does.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the drawer's slide animation to its end. */
    public static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms give one second of clock. computeScroll moves the drawer's scroller
        // a step after each, since nothing draws the view to do it.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsNotifications() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar().getCustomView());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hello"));
        RecyclerView list = activity.findViewById(R.id.notrec);
        waitUntil(() -> list.getAdapter() != null);
        // Measuring with two UNSPECIFIED specs and laying out at 480x800 makes the list create its
        // first rows, so getChildAt(0) is the first notification.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Two notifications are expected from the seed data for user 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Welcome to the app!", ((TextView) list.getChildAt(0).findViewById(R.id.nottext)).getText().toString());
        assertEquals("2026-12-01 10:00", ((TextView) list.getChildAt(0).findViewById(R.id.notdate)).getText().toString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(TomanyAct.class.getName(), tap(activity, R.id.nav_more).getComponent().getClassName());
        assertEquals(SubAnalyticAct.class.getName(), tap(activity, R.id.nav_task).getComponent().getClassName());
        assertEquals(InquryAct.class.getName(), tap(activity, R.id.nav_payment).getComponent().getClassName());
        assertEquals(PastAct.class.getName(), tap(activity, R.id.nav_history).getComponent().getClassName());
        assertEquals(BunchAct.class.getName(), tap(activity, R.id.nav_myteam).getComponent().getClassName());
        // Home starts nothing and leaves the fragment count at two.
        assertNull(tap(activity, R.id.nav_home));
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void drawerRowsOpenLinks() {
        MainActivity activity = start();
        Intent share = tap(activity, R.id.nav_share);
        // Share wraps a text intent in a chooser; the inner intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("God Wallpaper") && text.contains("Earn daily")
                && text.endsWith("http://play.google.com/store/apps/details?id=godw.allp.aper"));
        // checkActivities is off by default, so the store-app URI is recorded even though no app
        // could handle it.
        assertEquals("market://details?id=godw.allp.aper", tap(activity, R.id.nav_rate).getDataString());
        assertEquals("https://example.org/privacy", tap(activity, R.id.nav_privcy).getDataString());
        assertEquals("https://example.org/subscribe", tap(activity, R.id.nav_subscribe).getDataString());
        // With no messaging app installed, the telegram row opens its store page, not the stored
        // channel URL.
        assertEquals("https://play.google.com/store/apps/details?id=org.telegram.messenger", tap(activity, R.id.nav_telegram).getDataString());
    }

    @Test
    public void storedFlagsAndInstalledAppsDecideTheRows() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_telegram).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_subscribe).getVisibility());
        // From here on, a start needs a matching activity. Only the web link gets a ResolveInfo,
        // so the rate row must fall back from the market URI to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=godw.allp.aper"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        activity.findViewById(R.id.nav_rate).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Checks are off again. Installing the package makes the telegram row open the stored
        // channel URL, and unlike the other rows it leaves the drawer open.
        shadowOf(activity.getApplication()).checkActivities(false);
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(activity.getPackageManager()).installPackage(telegram);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.findViewById(R.id.nav_telegram).performClick();
        settle(drawer);
        assertEquals("https://t.example.org/channel", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back press only closes the open drawer; no exit dialog is shown yet.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative dismisses the dialog and the activity keeps running; idleFor lets the dismissal
        // run.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // onBackPressed reaches the same dialog as the key event; positive finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeScreenOpens() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // The first child of android.R.id.content is expected to be a TextView holding the app
        // name.
        TextView content = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("God Wallpaper", content.getText().toString());
    }
}
