/*
 * Shows the user's current balance and sends recharge requests for an entered amount. onCreate
 * reads the user id, forms userKey from the id plus the stored user key, reads the stored contact,
 * then calls loadEarnings when online; the submit button calls submitRecharge for any non-empty
 * amount. Both requests send the user id and the encoded userKey under a parameter name from
 * prefs. A successful recharge reply calls loadEarnings again, so the shown total refreshes after
 * each accepted request. Banner ads are added when online, each enabled by its own status flag.
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.moshi.Moshi;

import common.base.lib.listener.ResponseListener;
import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.NetworkChecker;

import godw.allp.aper.Articles.InquryArt;
import godw.allp.aper.Articles.InquryArt2;

import java.util.ArrayList;

public class InquryAct extends AppCompatActivity {
    public Context context;
    public DeviceHelper headerHelper;
    /**
     * userKey joins the user id and the stored key; for id "42" and key "k" it is "42k". amount
     * holds the raw text typed by the user.
     */
    public String userId,userKey,encodedKey,amount,contact;
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public ApiClient httpRequester;public String baseUrl;
    public LinearLayout topAdContainer,bottomAdContainer;
    public TextView totalAmountView;
    public EditText amountInput;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquery_req);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar header = getSupportActionBar();
        header.setBackgroundDrawable((getResources().getDrawable(R.drawable.header)));
        TextView customTitle = new TextView(getApplicationContext());
        customTitle.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        customTitle.setText("God Wallpaper");
        customTitle.setTextColor(0xff000000);
        Typeface fontAsset = Typeface.createFromAsset(getAssets(), "Courgette-Regular.ttf");
        customTitle.setTypeface(fontAsset);
        customTitle.setGravity(Gravity.CENTER);
        customTitle.setTextSize(25);
        // display option: show custom view
        header.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        header.setCustomView(customTitle);

        context = this;
        headerHelper = new DeviceHelper();

        networkChecker = new NetworkChecker(this);
        prefs = new AppSettings(this);
        httpRequester = new ApiClient(this);
        baseUrl = prefs.getBaseUrl();

        topAdContainer = findViewById(R.id.requpads);
        bottomAdContainer = findViewById(R.id.reqbottomads);
        totalAmountView = findViewById(R.id.totalamnt);
        amountInput = findViewById(R.id.reqrecharge);
        submitButton = findViewById(R.id.reqsubmit);

        userId = prefs.getUserId();
        // Built once here and encoded again on each request by both submitRecharge and
        // loadEarnings.
        userKey = userId + prefs.getUserKey();
        // Falls back to an empty string when no contact has been saved.
        contact = prefs.preferences.getString(prefs.contactKey,"");
        if(networkChecker.isOnline()) {
            loadEarnings();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();

        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = amountInput.getText().toString();
                // Only empty input is rejected; any other text, such as "0" or "abc", is sent as
                // typed.
                if(amount.isEmpty()){
                    Toast.makeText(InquryAct.this, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                } else {
                    if(networkChecker.isOnline()) {
                        submitRecharge();
                    } else {
                        Toast.makeText(InquryAct.this, "network is not available", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        if(networkChecker.isOnline() && !prefs.getAdUnitId().equalsIgnoreCase("")){
            if(prefs.getUploadAdStatus().equalsIgnoreCase("0")){
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.d);
                adView.setAdUnitId(prefs.getAdUnitId());
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adView.loadAd(adRequest.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topAdContainer.addView(adView, params);
            }
            if(prefs.getHistoryAdStatus().equalsIgnoreCase("0")){
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.d);
                adView.setAdUnitId(prefs.getAdUnitId());
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adView.loadAd(adRequest.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomAdContainer.addView(adView, params);
            }
        }
    }

    /**
     * Posts the user id, a fixed method of "1", the stored contact and the typed amount to
     * recharge_request.php.
     */
    public void submitRecharge(){
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // Recomputed on each call from the same userKey, so it matches what loadEarnings sends.
        encodedKey = AppSettings.encode(userKey);

        keyList.add("userid"); valueList.add(userId);
        keyList.add("method"); valueList.add("1");
        keyList.add("contact"); valueList.add(contact);
        keyList.add("amount"); valueList.add(amount);
        keyList.add(prefs.getEncodedKey()); valueList.add(encodedKey);

        httpRequester.post(baseUrl + "recharge_request.php", keyList, valueList,headerHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                try {
                    if (message != null) {
                        Moshi.Builder builder = new Moshi.Builder();
                        Moshi moshi = builder.build();
                        // Parsing runs before the empty check; a parse failure goes to the catch
                        // below, which shows a retry toast.
                        InquryArt inqueryArt = moshi.adapter(InquryArt.class).fromJson(message);
                        if (!message.equalsIgnoreCase("")) {
                            if (inqueryArt.getSuccess().equalsIgnoreCase("true")) {
                                Toast.makeText(InquryAct.this, "" + inqueryArt.getMsg(), Toast.LENGTH_LONG).show();
                                // Reloads the balance so the total reflects the accepted request.
                                loadEarnings();
                            } else {
                                Toast.makeText(InquryAct.this, "" + inqueryArt.getMsg(), Toast.LENGTH_LONG).show();
                            }
                            // The input is cleared after any parsed non-empty reply, whether it
                            // succeeded or not.
                            amountInput.setText("");
                        }
                    }
                } catch (Exception e){
                    Toast.makeText(InquryAct.this, "Something went wrong, try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the user id and encoded key to earning_count.php and, on a successful reply, writes
     * the returned current balance into the total view. A parse error is caught and shows nothing.
     */
    public void loadEarnings(){
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        encodedKey = AppSettings.encode(userKey);

        keyList.add("userid"); valueList.add(userId);
        keyList.add(prefs.getEncodedKey()); valueList.add(encodedKey);

        httpRequester.post(baseUrl + "earning_count.php", keyList, valueList,headerHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                try {
                    Moshi.Builder builder = new Moshi.Builder();
                    Moshi moshi = builder.build();
                    InquryArt2 inquryArt2 = moshi.adapter(InquryArt2.class).fromJson(message);
                    if (!message.equalsIgnoreCase("")) {
                        if (inquryArt2.getSuccess().equalsIgnoreCase("true")) {
                            // The balance is shown as the text the server returned, without
                            // formatting.
                            totalAmountView.setText(inquryArt2.getCurrentBalance());
                        } else {
                            Toast.makeText(InquryAct.this, "" + inquryArt2.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e){}
            }
        });
    }
}
