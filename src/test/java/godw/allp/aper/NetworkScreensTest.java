package godw.allp.aper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest extends AppTestBase {
    static String toastAfter(Runnable action) {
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
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    static void assertStopped(BookAct a, EditText field) {
        a.registerButton.performClick();
        assertNotNull(field.getError());
        assertNull(a.loadingDialog.dialog);
    }

    @Test
    public void registrationPostsFormAndFinishes() {
        BookAct a = book("Kiran", "9000000001", "secret9", "secret9", "9876543210", true);
        assertTrue(toastAfter(a.registerButton::performClick).startsWith("Registration successful"));
        assertTrue(a.isFinishing());
        ListView team = Robolectric.setupActivity(BunchAct.class).teamList;
        waitUntil(() -> team.getAdapter() != null);
        assertEquals(3, team.getAdapter().getCount());
        assertEquals("Kiran", row(team, 2, R.id.teamname));
        assertEquals("9000000001", row(team, 2, R.id.teamcontact));
    }

    @Test
    public void registrationRulesStopThePost() {
        BookAct a = book("Ki", "9000000001", "secret9", "secret9", "1", true);
        assertStopped(a, a.nameField);
        a = book("Kiran", "900000000", "secret9", "secret9", "1", true);
        assertStopped(a, a.mobileField);
        a = book("Kiran", "90000000011", "secret9", "secret9", "1", true);
        assertStopped(a, a.mobileField);
        a = book("Kiran", "9000000001", "secre", "secre", "1", true);
        assertStopped(a, a.passwordField);
        a = book("Kiran", "9000000001", "secret9", "secret8", "1", true);
        assertStopped(a, a.confirmPasswordField);
        a = book("Kiran", "9000000001", "secret9", "secret9", "", true);
        assertStopped(a, a.referralField);
        BookAct b = book("Kiran", "9000000001", "secret9", "secret9", "1", false);
        assertEquals("Please apply terms and privacy policy", toastAfter(b.registerButton::performClick));
        assertNull(b.loadingDialog.dialog);
        BookAct c = book("Kiran", "9876543210", "secret9", "secret9", "1", true);
        assertEquals("Mobile number already registered", toastAfter(c.registerButton::performClick));
        assertFalse(c.isFinishing());
    }

    @Test
    public void teamListsReferredUsers() {
        ListView team = Robolectric.setupActivity(BunchAct.class).teamList;
        waitUntil(() -> team.getAdapter() != null);
        assertEquals(2, team.getAdapter().getCount());
        assertEquals("Ravi", row(team, 0, R.id.teamname));
        assertEquals("9876543211", row(team, 0, R.id.teamcontact));
        assertEquals("Meena", row(team, 1, R.id.teamname));
        assertEquals("9876543212", row(team, 1, R.id.teamcontact));
    }

    static InquryAct inqury() {
        InquryAct a = Robolectric.setupActivity(InquryAct.class);
        waitUntil(() -> "40".equals(a.totalAmountView.getText().toString()));
        return a;
    }

    @Test
    public void rechargeRequestLowersBalance() {
        InquryAct a = inqury();
        a.amountInput.setText("15");
        assertEquals("Recharge request received", toastAfter(a.submitButton::performClick));
        assertEquals("", a.amountInput.getText().toString());
        waitUntil(() -> "25".equals(a.totalAmountView.getText().toString()));
    }

    @Test
    public void rechargeRefusesBadAmounts() {
        InquryAct a = inqury();
        a.amountInput.setText("41");
        assertEquals("Insufficient balance", toastAfter(a.submitButton::performClick));
        assertEquals("Enter Valid Amount", toastAfter(a.submitButton::performClick));
    }

    @Test
    public void moreAppsGridOpensTappedLink() {
        TomanyAct a = Robolectric.setupActivity(TomanyAct.class);
        RecyclerView grid = a.moreAppsList;
        waitUntil(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View item = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sample Weather", ((TextView) item).getText().toString());
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/app2", started.getDataString());
    }

    @Test
    public void historyListsRechargeRequest() {
        InquryAct a = inqury();
        a.amountInput.setText("15");
        toastAfter(a.submitButton::performClick);
        ListView list = Robolectric.setupActivity(PastAct.class).historyList;
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("15   " + LocalDate.now() + "   Pending", list.getAdapter().getItem(0));
    }
}
