package godw.allp.aper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import common.base.lib.util.AppSettings;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the backend replacement with a data file, then the app under Robolectric with
 * only the backend's address stored; signs in through the launcher's form, prints what each
 * screen shows, taps the views named in -Dtap and writes a PNG of the last screen. Not part of
 * the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0), System.getProperty("data", "stubs/backend/seed.json"));
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        settings.preferences.edit().putString(settings.keyBaseUrl, server.baseUrl()).commit();
        System.out.println("Backend: " + server.baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppTestBase.waitUntil(() -> activity.findViewById(R.id.loginbutton) != null);
        show(activity);
        ((EditText) activity.findViewById(R.id.loginmobile)).setText(System.getProperty("mobile", "9876543210"));
        ((EditText) activity.findViewById(R.id.loginpassword)).setText(System.getProperty("password", "secret1"));
        System.out.println("-- tap loginbutton");
        activity.findViewById(R.id.loginbutton).performClick();
        Activity screen = follow(activity);
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty()) continue;
            System.out.println("-- tap " + name);
            screen.findViewById(screen.getResources().getIdentifier(name, "id", app.getPackageName())).performClick();
            screen = follow(screen);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
        server.stop();
    }

    /** Lets the app work for a while (replies, timers), printing its toasts, then prints the screen it opened, if any, or else this one. */
    public static Activity follow(Activity activity) throws Exception {
        Activity screen = activity;
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 50; i++) {
                int toasts = ShadowToast.shownToastCount();
                AppTestBase.idleFor(100);
                Thread.sleep(20);
                if (ShadowToast.shownToastCount() > toasts) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (round == 0 && next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        show(screen);
        return screen;
    }

    /** Lays the screen out at 480x800 and prints its name and the shown text of its views. */
    public static View show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(root, "");
        return root;
    }

    /**
     * Prints the text (or an empty field's hint) of every TextView that is not gone, indented by
     * depth, the closed drawer's rows included.
     */
    public static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
