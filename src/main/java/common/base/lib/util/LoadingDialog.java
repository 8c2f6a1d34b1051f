package common.base.lib.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.function.UnaryOperator;

/**
 * The spinner shown while a request runs; callers dismiss {@link #dialog} when the reply comes.
 */
public class LoadingDialog {
    public Context context;
    public ProgressDialog dialog;
    public final Helper helper = new Helper();

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Holds the string store that callers pass their fragments through; it hands them back as given. */
    public static class Helper {
        public final UnaryOperator<String> store = UnaryOperator.identity();
    }
}
