/*
 * Covers the screens that talk to the backend replacement: sign-in, registration with its field
 * rules, the referred-user team list, recharge requests and their history, and the more-apps grid
 * with its logos and links. Screens are built with Robolectric and driven through their public
 * fields. Each is checked once waitUntil sees the reply applied, usually as an adapter being set,
 * a text changing or a new toast.
 */
package godw.allp.aper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest extends AppTestBase {
    static String toastAfter(Runnable action) {
        // The count is read before the action, so a toast shown synchronously inside run is still
        // caught. The text returned is the newest toast.
        int n = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    static BookAct book(String name, String mobile, String pass, String confirm, String ref, boolean terms) {
        BookAct a = Robolectric.setupActivity(BookAct.class);
        a.nameField.setText(name);
        a.mobileField.setText(mobile);
        a.passwordField.setText(pass);
        a.confirmPasswordField.setText(confirm);
        a.referralField.setText(ref);
        a.termsCheck.setChecked(terms);
        return a;
    }

    static String row(ListView list, int i, int id) {
        // Builds row i anew with no recycled view, so it works without laying out the list.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    static void assertStopped(BookAct a, EditText field) {
        a.registerButton.performClick();
        // An error on the field and a null loading dialog show that the form was refused on the
        // device, before any request.
        assertNotNull(field.getError());
        assertNull(a.loadingDialog.dialog);
    }

    static String started(android.app.Activity a) {
        // Throws a NullPointerException if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInStoresSettingsThenOpensMain() {
        OpenAct signedIn = Robolectric.setupActivity(OpenAct.class);
        // User 1 is already stored by the base class, so this screen goes straight on to
        // MainActivity and finishes.
        waitUntil(signedIn::isFinishing);
        assertEquals(MainActivity.class.getName(), started(signedIn));
        // With no user id, the second screen shows its login form; loginButton stays null until
        // the form is built.
        settings.preferences.edit().remove(settings.keyUserId).commit();
        OpenAct a = Robolectric.setupActivity(OpenAct.class);
        waitUntil(() -> a.loginButton != null);
        String[][] stored = {{settings.keyPrivacyUrl, "https://example.org/privacy"}, {settings.keyTelegramUrl, "https://t.me/example_channel"},
                {settings.keyTelegram, "0"}, {settings.keySubscribeUrl, "https://example.org/subscribe"}, {settings.keySubscribe, "0"},
                {settings.keyUploadAdStatus, "0"}, {settings.keyHistoryAdStatus, "0"}, {settings.keyAdUnitId, "banner-unit-1"},
                {settings.keyInterstitialAdId, "interstitial-unit-1"}, {settings.finishKey, "1"}, {settings.keyClickPositions, "3,5"},
                {settings.keyInstallPositions, "2"}, {settings.keyRewards, "1"}};
        for (String[] pair : stored) {
            // The key is the failure message, so a mismatch names the preference.
            assertEquals(pair[0], pair[1], settings.preferences.getString(pair[0], null));
        }
        a.registerButton.performClick();
        assertEquals(BookAct.class.getName(), started(a));
        a.mobileField.setText("9876543210");
        a.passwordField.setText("secret2");
        assertEquals("Wrong mobile number or password", toastAfter(a.loginButton::performClick));
        // A wrong password starts nothing and leaves the stored user id empty.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", settings.getUserId());
        a.passwordField.setText("secret1");
        a.loginButton.performClick();
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("1", settings.getUserId());
        // The right password stores user 1's id and keeps the mobile under contactKey.
        assertEquals("9876543210", settings.preferences.getString(settings.contactKey, ""));
    }

    @Test
    public void registrationPostsFormAndFinishes() {
        // The referral is user 1's mobile, so the new user joins user 1's team.
        BookAct a = book("Kiran", "9000000001", "secret9", "secret9", "9876543210", true);
        assertTrue(toastAfter(a.registerButton::performClick).startsWith("Registration successful"));
        assertTrue(a.isFinishing());
        ListView team = Robolectric.setupActivity(BunchAct.class).teamList;
        waitUntil(() -> team.getAdapter() != null);
        // User 1's team grows from the two seed members to three, with the new member last.
        assertEquals(3, team.getAdapter().getCount());
        assertEquals("Kiran", row(team, 2, R.id.teamname));
        assertEquals("9000000001", row(team, 2, R.id.teamcontact));
    }

    @Test
    public void registrationRulesStopThePost() {
        // Each case below breaks one rule. A five-letter name, a ten-digit mobile, a
        // seven-character matching password and a non-empty referral pass in
        // registrationPostsFormAndFinishes.
        BookAct a = book("Ki", "9000000001", "secret9", "secret9", "1", true);
        assertStopped(a, a.nameField);
        a = book("Kiran", "900000000", "secret9", "secret9", "1", true);
        // Nine and eleven digits are both refused, one on either side of the ten that pass.
        assertStopped(a, a.mobileField);
        a = book("Kiran", "90000000011", "secret9", "secret9", "1", true);
        assertStopped(a, a.mobileField);
        // Five characters fail where seven pass.
        a = book("Kiran", "9000000001", "secre", "secre", "1", true);
        assertStopped(a, a.passwordField);
        a = book("Kiran", "9000000001", "secret9", "secret8", "1", true);
        assertStopped(a, a.confirmPasswordField);
        a = book("Kiran", "9000000001", "secret9", "secret9", "", true);
        assertStopped(a, a.referralField);
        BookAct b = book("Kiran", "9000000001", "secret9", "secret9", "1", false);
        // Unchecked terms are refused with a toast rather than a field error, again before the
        // loading dialog.
        assertEquals("Please apply terms and privacy policy", toastAfter(b.registerButton::performClick));
        assertNull(b.loadingDialog.dialog);
        BookAct c = book("Kiran", "9876543210", "secret9", "secret9", "1", true);
        // This mobile passes the device checks but belongs to user 1, so the refusal comes from
        // the backend and the screen stays open.
        assertEquals("Mobile number already registered", toastAfter(c.registerButton::performClick));
        assertFalse(c.isFinishing());
    }

    @Test
    public void teamListsReferredUsers() {
        ListView team = Robolectric.setupActivity(BunchAct.class).teamList;
        waitUntil(() -> team.getAdapter() != null);
        // The seed data gives user 1 two referred users, in this order.
        assertEquals(2, team.getAdapter().getCount());
        assertEquals("Ravi", row(team, 0, R.id.teamname));
        assertEquals("9876543211", row(team, 0, R.id.teamcontact));
        assertEquals("Meena", row(team, 1, R.id.teamname));
        assertEquals("9876543212", row(team, 1, R.id.teamcontact));
    }

    static InquryAct inqury() {
        InquryAct a = Robolectric.setupActivity(InquryAct.class);
        // Forty is user 1's balance in the seed data, so waiting for it means the balance reply
        // has been shown.
        waitUntil(() -> "40".equals(a.totalAmountView.getText().toString()));
        return a;
    }

    @Test
    public void rechargeRequestLowersBalance() {
        InquryAct a = inqury();
        a.amountInput.setText("15");
        assertEquals("Recharge request received", toastAfter(a.submitButton::performClick));
        assertEquals("", a.amountInput.getText().toString());
        // Forty minus fifteen, shown once the new balance arrives.
        waitUntil(() -> "25".equals(a.totalAmountView.getText().toString()));
    }

    @Test
    public void rechargeRefusesBadAmounts() {
        InquryAct a = inqury();
        a.amountInput.setText("41");
        // Forty-one is one above the balance of forty.
        assertEquals("Insufficient balance", toastAfter(a.submitButton::performClick));
        // The second tap, with the field not set again, expects a different toast.
        assertEquals("Enter Valid Amount", toastAfter(a.submitButton::performClick));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreAppsGridShowsLogosAndOpensTappedLink() throws Exception {
        TomanyAct a = Robolectric.setupActivity(TomanyAct.class);
        RecyclerView grid = a.moreAppsList;
        waitUntil(() -> grid.getAdapter() != null);
        // An exact 480x800 layout makes the grid bind all three items, so each view holder exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] logos = {"notes", "weather", "puzzle"};
        for (int i = 0; i < 3; i++) {
            ImageView logo = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.applogo);
            byte[] file = Files.readAllBytes(Path.of("stubs/backend/logos/" + logos[i] + ".png"));
            // Logos load after the list is bound, so each one is polled until its bitmap equals
            // the decoded PNG.
            waitUntil(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(file, 0, file.length)));
        }
        View item = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sample Weather", ((TextView) item.findViewById(R.id.appname)).getText().toString());
        // This is the centre of item 1 in the grid's own coordinates, which the touch events are
        // dispatched in.
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        for (int tap = 0; tap < 2; tap++) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up 50 ms apart at one spot make a tap; idleFor(500) lets the click
            // run.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            idleFor(500);
            // the second tap finds no app for the link
            shadowOf(a.getApplication()).checkActivities(true);
        }
        // The next recorded start is the first tap's view intent for the second item.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/app2", started.getDataString());
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsRechargeRequest() {
        InquryAct a = inqury();
        a.amountInput.setText("15");
        toastAfter(a.submitButton::performClick);
        ListView list = Robolectric.setupActivity(PastAct.class).historyList;
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row text is the amount, three spaces, today's date in ISO form, three spaces and the
        // status.
        assertEquals("15   " + LocalDate.now() + "   Pending", list.getAdapter().getItem(0));
    }
}
