/*
 * Tests the task flow. SubAnalyticAct loads the view, click and install limits from the backend
 * and picks the next task. AnalyticToolAct then runs that task with a timer and posts the result,
 * answering with a toast or a dialog. reseed swaps in a backend with custom seed JSON, openSub
 * waits for the limit reply, and openTool stores ad ids and two-second timers before opening a
 * task by its tag.
 */
package godw.allp.aper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import common.base.lib.util.ApiClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppTestBase {
    @Before
    public void resetFlags() {
        // Static fields outlive a test, so each test starts with both set to true.
        SubAnalyticAct.fetchLimitsOnResume = true;
        SubAnalyticAct.adsEnabled = true;
    }

    private void put(String key, String value) {
        settings.preferences.edit().putString(key, value).commit();
    }

    private void reseed(String json) throws Exception {
        server.stop();
        // The new server reads its seed from a temp file and gets a new free port, so the stored
        // base URL must be replaced too.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, json);
        server = BackendServer.start(0, seed.toString());
        put(settings.keyBaseUrl, server.baseUrl());
    }

    private SubAnalyticAct openSub() {
        SubAnalyticAct a = Robolectric.buildActivity(SubAnalyticAct.class).setup().get();
        // The loading dialog closes once the limit reply is handled, so counts and rows are filled
        // in by then.
        waitUntil(() -> !a.loadingHelper.dialog.isShowing());
        return a;
    }

    private static Intent tapImpress(SubAnalyticAct a) {
        a.findViewById(R.id.impress).performClick();
        // One second of clock covers the wait after the tap;
        // subAnalyticShowsLimitsAndOpensViewTaskAfterWait shows that 999 ms is not enough.
        idleFor(1000);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(SubAnalyticAct a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapBanner(AnalyticToolAct a) {
        ((ViewGroup) a.findViewById(R.id.inabad)).getChildAt(0).performClick();
    }

    private AnalyticToolAct openTool(String tag) {
        // Sets two seconds for both the view and click timers, which is why the tool tests then
        // idle for 2000 ms.
        settings.preferences.edit().putString(settings.keyAdUnitId, "unit").putString(settings.keyViewSecond, "2")
                .putString(settings.keyClickSecond, "2").commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnalyticToolAct.class).putExtra("tag", tag);
        AnalyticToolAct a = Robolectric.buildActivity(AnalyticToolAct.class, i).setup().get();
        // Runs only the tasks already due, without moving the clock.
        idleFor(0);
        return a;
    }

    private static AlertDialog awaitDialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void subAnalyticShowsLimitsAndOpensViewTaskAfterWait() {
        SubAnalyticAct a = openSub();
        // The seed limits for user 1 are three views and two clicks; none is done yet, shown as
        // "/0".
        assertEquals("3", settings.getViewTask());
        assertEquals("2", settings.getClickTask());
        assertEquals("3", text(a, R.id.taskview));
        assertEquals("/0", text(a, R.id.vcomplete));
        a.findViewById(R.id.impress).performClick();
        assertTrue(a.waitDialog.isShowing());
        // At 999 ms nothing has started; the final millisecond starts the view task, tagged
        // "shin", and closes the wait dialog.
        idleFor(999);
        assertNull(shadowOf(a).getNextStartedActivity());
        idleFor(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertFalse(a.waitDialog.isShowing());
        assertEquals(AnalyticToolAct.class.getName(), next.getComponent().getClassName());
        assertEquals("shin", next.getStringExtra("tag"));
    }

    @Test
    public void nextTaskFollowsPositionsThenRemainingWork() {
        // A click position of 0 makes the click task come first, even though views are left.
        put(settings.keyClickPositions, "0");
        assertEquals("ckin", tapImpress(openSub()).getStringExtra("tag"));
        put(settings.keyClickPositions, "");
        // User 3 has done three views, filling the view limit of three, and one click, so the
        // click task comes next even without positions.
        put(settings.keyUserId, "3");
        SubAnalyticAct a = openSub();
        assertEquals("/3", text(a, R.id.vcomplete));
        assertEquals("/1", text(a, R.id.ccomplete));
        assertEquals("ckin", tapImpress(a).getStringExtra("tag"));
        // With an install position stored, the install task is picked instead.
        put(settings.keyInstallPositions, "4");
        assertEquals("instlin", tapImpress(openSub()).getStringExtra("tag"));
    }

    @Test
    public void allTasksDoneToastsComplete() throws Exception {
        // The seed has only a view limit of three, already reached, so no task is left.
        reseed("{\"settings\":{\"view\":{\"limit\":3}},\"users\":[{\"id\":\"1\",\"done\":{\"view\":3}}]}");
        SubAnalyticAct a = openSub();
        assertNull(tapImpress(a));
        assertEquals("Your Task IS Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroLimitsHideRowsAndAllZeroShowsWorkDone() throws Exception {
        // Only the click limit is non-zero, so only its row shows.
        reseed("{\"settings\":{\"click\":{\"limit\":2}},\"users\":[{\"id\":\"1\"}]}");
        SubAnalyticAct a = openSub();
        assertTrue(a.findViewById(R.id.rlclk).isShown());
        assertFalse(a.findViewById(R.id.rlview).isShown());
        assertFalse(a.findViewById(R.id.rlinst).isShown());
        assertFalse(a.findViewById(R.id.workdone).isShown());
        // With no settings, every limit is zero: the rows are gone, workdone shows and the scroll
        // view is hidden.
        reseed("{\"users\":[{\"id\":\"1\"}]}");
        a = openSub();
        assertEquals(View.GONE, a.findViewById(R.id.rlclk).getVisibility());
        assertTrue(a.findViewById(R.id.workdone).isShown());
        assertFalse(a.findViewById(R.id.scroll).isShown());
    }

    @Test
    public void interstitialShowsThenItsCloseOpensNextTask() {
        put(settings.keyInterstitialAdId, "inter");
        SubAnalyticAct a = openSub();
        Intent next = tapImpress(a);
        // The next task still starts, after the ad has closed.
        assertTrue(a.adClosed);
        assertEquals("shin", next.getStringExtra("tag"));
    }

    @Test
    public void viewTaskPostsAfterTimerAndStoresCount() {
        openTool("shin");
        idleFor(2000);
        // The timer ends at 2000 ms; the reply to the post then toasts success and stores a count
        // of one.
        waitUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", settings.getCount());
    }

    @Test
    public void clickTaskPostsAfterTimerAndDialogOkFinishes() {
        AnalyticToolAct a = openTool("ckin");
        tapBanner(a);
        idleFor(2000);
        AlertDialog d = awaitDialog();
        // The dialog title carries the reward for the click task, and its positive button finishes
        // the screen.
        assertEquals("You earned 2 for this click task", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void installTaskPostsAddedPackageOnlyAfterBannerClick() {
        AnalyticToolAct a = openTool("instlin");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes"));
        // No receiver for added packages exists until the banner is tapped, so an install before
        // that is not seen.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(added));
        tapBanner(a);
        a.sendBroadcast(added);
        idleFor(0);
        assertEquals("You earned 5 for this install task", shadowOf(awaitDialog()).getTitle().toString());
        assertTrue(ShadowToast.showedToast("install task done"));
    }

    @Test
    public void pastServerLimitRefusalIsToasted() {
        put(settings.keyUserId, "3");
        // This direct request is sent before either task runs; afterwards the backend refuses both
        // the view post and the click post for user 3.
        ApiClient.request(server.baseUrl() + "moredata.php", List.of("userid", "setting_id"), List.of("3", "2"), Map.of(), "");
        openTool("shin");
        idleFor(2000);
        waitUntil(() -> ShadowToast.showedToast("Today's view limit is reached"));
        // A refused view post leaves the stored count at zero and shows no success toast.
        assertEquals("0", settings.getCount());
        assertFalse(ShadowToast.showedToast("success"));
        AnalyticToolAct a = openTool("ckin");
        tapBanner(a);
        idleFor(2000);
        // A refused click post shows its message both as the dialog title and as a toast.
        assertEquals("Today's click limit is reached", shadowOf(awaitDialog()).getTitle().toString());
        assertTrue(ShadowToast.showedToast("Today's click limit is reached"));
    }

    @Test
    public void failedOrLateTaskReplyShowsNoDialog() throws Exception {
        AnalyticToolAct a = openTool("ckin");
        tapBanner(a);
        // With the backend stopped, the click post fails once the timer ends.
        server.stop();
        idleFor(2000);
        waitUntil(() -> ShadowToast.showedToast("Something went wrong, try again"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A fresh backend on a new port, stored so that the next post reaches it.
        put(settings.keyBaseUrl, (server = BackendServer.start(0, "stubs/backend/seed.json")).baseUrl());
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiClient.executor;
        // Counting completed requests on ApiClient's executor tells when the late reply has been
        // handled, since no dialog or toast marks it.
        long done = requests.getCompletedTaskCount();
        a = openTool("ckin");
        tapBanner(a);
        // the timer ends and the user goes back before the reply comes
        a.countDownTimer.onFinish();
        a.onBackPressed();
        waitUntil(() -> requests.getCompletedTaskCount() > done);
        idleFor(0);
        // The screen was left before the reply came, so the reply must not open a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            wallpaper = b;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperTileOpensImageAndSetsScreenSizedWallpaper() {
        SubAnalyticAct s = openSub();
        s.findViewById(R.id.image3).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ImageAct.class.getName(), i.getComponent().getClassName());
        // Tile 3 passes "im3", and ImageAct shows drawable img3 for it.
        assertEquals("im3", i.getStringExtra("img"));
        ImageAct a = Robolectric.buildActivity(ImageAct.class, i).setup().get();
        assertEquals(R.drawable.img3, shadowOf(((ImageView) a.findViewById(R.id.wallpaper)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.setwallpaper).performClick();
        Bitmap b = WallpaperShadow.wallpaper;
        DisplayMetrics m = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(m);
        // The set bitmap matches the display's full pixel width and height.
        assertEquals(m.widthPixels, b.getWidth());
        assertEquals(m.heightPixels, b.getHeight());
    }
}
