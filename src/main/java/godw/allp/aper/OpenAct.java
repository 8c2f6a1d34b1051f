/*
 * The launch screen. When online, it first asks settings.php for app settings and stores them,
 * then decides where to go: a stored user id opens MainActivity at once, otherwise the sign-in
 * form appears. Signing in posts mobile and password to login.php; on success it stores the user
 * id and mobile and calls openNext again, which then moves on. Offline, the settings step is
 * skipped and earlier stored values stay in use. Replies are parsed with Moshi, and parse failures
 * are caught.
 */
package godw.allp.aper;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.moshi.Moshi;

import common.base.lib.listener.ResponseListener;
import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import godw.allp.aper.Articles.OpenArt;
import godw.allp.aper.Articles.SilverArt;

import java.util.ArrayList;

/**
 * The launcher: stores the app settings from settings.php, then opens MainActivity for a signed-in
 * user, or shows the sign-in form (login.php) with a way to register.
 */
public class OpenAct extends AppCompatActivity {
    public Context context;
    public ApiClient httpRequester;
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public LoadingDialog loadingDialog;
    public DeviceHelper deviceHelper;
    /**
     * mobile and password hold the values captured when the sign-in button is pressed, and login()
     * sends them.
     */
    public String baseUrl, mobile = "", password = "";
    public EditText mobileField, passwordField;
    public Button loginButton, registerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        deviceHelper = new DeviceHelper();
        httpRequester = new ApiClient(this);
        networkChecker = new NetworkChecker(this);
        prefs = new AppSettings(this);
        loadingDialog = new LoadingDialog(this);
        // Read once here. storeSettings doesn't write the base URL, so both requests use this
        // value.
        baseUrl = prefs.getBaseUrl();
        if (networkChecker.isOnline()) {
            loadingDialog.show();
            // loadingDialog.dialog exists only after show(), and the reply callback dismisses it,
            // so show() must come before each request.
            loadSettings();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
            // Going on offline relies on whatever settings and user id were stored before.
            openNext();
        }
    }

    public void loadSettings() {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // The single field is named by the stored parameter name and carries the Base64 of the
        // string resource one.
        keyList.add(prefs.getEncodedKey()); valueList.add(AppSettings.encode(getResources().getString(R.string.one)));
        // The same literal is passed as the Key header on both requests in this class.
        httpRequester.post(baseUrl + "settings.php", keyList, valueList, deviceHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                // Dismissed first, so the spinner closes whatever the reply holds.
                loadingDialog.dialog.dismiss();
                try {
                    SilverArt silverArt = new Moshi.Builder().build().adapter(SilverArt.class).fromJson(message);
                    // A failed request returns an empty body, which doesn't parse; the catch then
                    // leaves stored settings unchanged.
                    if (silverArt.getSuccess().equalsIgnoreCase("true")) {
                        storeSettings(silverArt);
                    }
                } catch (Exception e) {}
                // Runs whether settings were stored or not, so the screen always moves on.
                openNext();
            }
        });
    }

    public void storeSettings(SilverArt silverArt) {
        // All values go into one editor and nothing is saved until commit, so an exception in the
        // loop below stores none of them.
        SharedPreferences.Editor editor = prefs.preferences.edit()
                .putString(prefs.keyPrivacyUrl, silverArt.getPrivacyPolicyLink())
                .putString(prefs.keyTelegramUrl, silverArt.getLink()).putString(prefs.keyTelegram, silverArt.getHideLink())
                .putString(prefs.keySubscribeUrl, silverArt.getSabscriblink()).putString(prefs.keySubscribe, silverArt.getHideSubscriblink())
                .putString(prefs.keyUploadAdStatus, silverArt.getTop()).putString(prefs.keyHistoryAdStatus, silverArt.getBottom())
                .putString(prefs.finishKey, silverArt.getIsFinish()).putString(prefs.keyRewards, silverArt.getInr())
                .putString(prefs.keyClickPositions, silverArt.getViewClick()).putString(prefs.keyInstallPositions, silverArt.getViewCnt());
        // Each ad entry's type picks the slot. A later entry of the same type overwrites an
        // earlier one, and other types are ignored.
        for (SilverArt.Dataspla data : silverArt.getDatasplas()) {
            if (data.getType().equalsIgnoreCase("banner")) {
                editor.putString(prefs.keyAdUnitId, data.getAdsCode());
            } else if (data.getType().equalsIgnoreCase("interstitial")) {
                editor.putString(prefs.keyInterstitialAdId, data.getAdsCode());
            }
        }
        // commit writes before returning, so openNext reads the new values right after.
        editor.commit();
    }

    /** A signed-in user goes on to MainActivity; anyone else gets the sign-in form. */
    public void openNext() {
        // Any non-empty stored id counts as signed in; it isn't checked with the server here.
        if (!prefs.getUserId().equalsIgnoreCase("")) {
            startActivity(new Intent(context, MainActivity.class));
            // finish removes this screen so Back does not return to it.
            finish();
            return;
        }
        // The form layout is set only on this path, so its views exist only when no user id is
        // stored.
        setContentView(R.layout.activity_open);
        mobileField = findViewById(R.id.loginmobile);
        passwordField = findViewById(R.id.loginpassword);
        loginButton = findViewById(R.id.loginbutton);
        registerButton = findViewById(R.id.openregister);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobileField.getText().toString();
                password = passwordField.getText().toString();
                // The check runs on each press, so a connection that returns after launch is
                // picked up.
                if (networkChecker.isOnline()) {
                    loadingDialog.show();
                    login();
                } else {
                    Toast.makeText(OpenAct.this, "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens above this screen, which stays underneath for the return.
                startActivity(new Intent(context, BookAct.class));
            }
        });
    }

    public void login() {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        keyList.add("mobile"); valueList.add(mobile);
        keyList.add("password"); valueList.add(password);
        httpRequester.post(baseUrl + "login.php", keyList, valueList, deviceHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                loadingDialog.dialog.dismiss();
                try {
                    OpenArt openArt = new Moshi.Builder().build().adapter(OpenArt.class).fromJson(message);
                    if (openArt.getSuccess().equalsIgnoreCase("true")) {
                        // Stores the id and the mobile together. openNext then finds the id and
                        // opens MainActivity.
                        prefs.preferences.edit().putString(prefs.keyUserId, openArt.getUserId()).putString(prefs.contactKey, mobile).commit();
                        openNext();
                    } else {
                        // Shows the server's message; the "" + turns a missing message into
                        // "null".
                        Toast.makeText(OpenAct.this, "" + openArt.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached for an empty or malformed reply, which includes every failed
                    // request.
                    Toast.makeText(OpenAct.this, "Something went wrong, try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
