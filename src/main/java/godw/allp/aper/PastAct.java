/*
 * When online, posts the user id and encoded key to payment_history.php and fills the list with
 * one text row per payment. The reply is handled on the main thread: the spinner is dismissed,
 * rows are built from the parsed reply, and the list gets an adapter even when parsing fails,
 * leaving it empty. Offline, a toast is shown and no adapter is set.
 */
package godw.allp.aper;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.moshi.Moshi;

import common.base.lib.listener.ResponseListener;
import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import godw.allp.aper.Articles.PastArt;

import java.util.ArrayList;

/**
 * Lists the user's recharge requests from payment_history.php: amount, date and status.
 */
public class PastAct extends AppCompatActivity {
    public Context context;
    public AppSettings prefs;
    public ApiClient httpRequester;
    public DeviceHelper deviceHelper;
    public LoadingDialog loadingDialog;
    public ListView historyList;
    public String userId, userKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past);
        context = this;
        historyList = (ListView) findViewById(R.id.pastlist);
        prefs = new AppSettings(this);
        httpRequester = new ApiClient(this);
        deviceHelper = new DeviceHelper();
        loadingDialog = new LoadingDialog(this);
        userId = prefs.getUserId();
        // The key is the user id followed by the stored user key; id 42 and key abc give 42abc
        // before Base64.
        userKey = userId + prefs.getUserKey();
        if (new NetworkChecker(this).isOnline()) {
            loadingDialog.show();
            loadHistory();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }
    }

    public void loadHistory() {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        keyList.add("userid"); valueList.add(userId);
        // The parameter name comes from settings, and the value is the single-line Base64 of
        // userKey.
        keyList.add(prefs.getEncodedKey()); valueList.add(AppSettings.encode(userKey));
        httpRequester.post(prefs.getBaseUrl() + "payment_history.php", keyList, valueList, deviceHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                loadingDialog.dialog.dismiss();
                // Built fresh for each reply, so a failure shows an empty list rather than older
                // rows.
                ArrayList<String> rows = new ArrayList<>();
                try {
                    PastArt pastArt = new Moshi.Builder().build().adapter(PastArt.class).fromJson(message);
                    if (pastArt.getSuccess().equalsIgnoreCase("true")) {
                        for (PastArt.Paymentdata payment : pastArt.getPayments()) {
                            // Each row is the amount, date and status joined by three spaces.
                            rows.add(payment.getAmount() + "   " + payment.getDate() + "   " + payment.getStatus());
                        }
                    } else {
                        // A success value other than true shows the server's msg text.
                        Toast.makeText(context, "" + pastArt.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // An empty or malformed reply lands here, after the spinner is already gone.
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, try again", Toast.LENGTH_LONG).show();
                }
                // Set in every case, so the list shows exactly what this reply produced.
                historyList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
