/*
 * Fetches the user's team from the server, shows it in a list, and adds up to two banner ads.
 * onCreate reads the base URL, user id and a string resource, then when online shows the loading
 * dialog and calls loadTeam. loadTeam posts the user id plus an encoded value under a key name
 * taken from prefs; on a successful reply each entry of "Data" becomes a Pattern holding a name
 * and contact, appended to teamMembers. The adapter is set after the parse attempt whatever its
 * outcome, so the list shows whatever teamMembers holds.
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import common.base.lib.adapter.TeamAdapter;
import common.base.lib.listener.ResponseListener;
import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import godw.allp.aper.Articles.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BunchAct extends AppCompatActivity {
    public Context context;
    public DeviceHelper deviceHelper;
    public ListView teamList;
    /**
     * loadTeam only appends to this list and never clears it.
     */
    public List<Pattern> teamMembers = new ArrayList<>();
    public AppSettings prefs;
    public ApiClient httpRequester;
    public String userId,keyValue;public LoadingDialog loadingDialog;
    public String baseUrl;public LinearLayout uploadAdContainer,historyAdContainer;
    public NetworkChecker networkChecker;public AdView uploadAdView,historyAdView;

    public void loadTeam(){
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // keyValue comes from a string resource and is encoded before sending.
        String token3 = AppSettings.encode(keyValue);
        keyList.add("uid"); valueList.add(userId);
        // The parameter name for the encoded value is read from prefs rather than written here.
        keyList.add(prefs.getEncodedKey()); valueList.add(token3);
        httpRequester.post(baseUrl + "my_team.php", keyList, valueList,deviceHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                // Dismissed first, so the dialog closes even for a null or empty reply.
                loadingDialog.dialog.dismiss();
                try {
                    if (message!=null) {
                        if (!message.equalsIgnoreCase("")) {
                            JSONObject jObject = new JSONObject(message);
                            // A missing "Success" field throws a JSONException, which the catch
                            // below swallows.
                            String successValue = jObject.getString("Success");
                            if (successValue.equalsIgnoreCase("true")) {
                                JSONArray jArray = jObject.getJSONArray("Data");
                                // Each object in "Data" adds one member; for example three objects
                                // add three. If one lacks "name" or "contact" the loop stops
                                // there, and the members added before it stay.
                                for (int i=0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);
                                    Pattern teamArt = new Pattern();
                                    teamArt.setName(object.getString("name"));
                                    teamArt.setContact(object.getString("contact"));
                                    teamMembers.add(teamArt);
                                }
                            } else {
                                // On failure the server's "Message" text is shown briefly.
                                String serverMessage = jObject.getString("Message");
                                Toast.makeText(BunchAct.this, ""+serverMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e){}

                // Outside the try, so the list is bound even after an exception or empty reply,
                // possibly with no rows.
                TeamAdapter teamAdapter = new TeamAdapter(context, teamMembers);
                teamList.setAdapter(teamAdapter);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bunch);
        context = this;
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

        deviceHelper = new DeviceHelper();
        teamList = (ListView)findViewById(R.id.remyteam);
        uploadAdContainer = findViewById(R.id.historyupads);
        historyAdContainer = findViewById(R.id.historyads);
        loadingDialog = new LoadingDialog(this);
        httpRequester = new ApiClient(this);
        networkChecker = new NetworkChecker(this);
        prefs = new AppSettings(this);
        baseUrl = prefs.getBaseUrl();
        userId = prefs.getUserId();
        keyValue = getResources().getString(R.string.one);
        if(networkChecker.isOnline()){
            loadingDialog.show();
            loadTeam();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }
        // Ads load only when online and an ad unit id is stored; each status flag equal to "0"
        // enables one banner, the history flag for the history container and the upload flag for
        // the other.
        if(networkChecker.isOnline()&& !prefs.getAdUnitId().equalsIgnoreCase("")){
            if(prefs.getHistoryAdStatus().equalsIgnoreCase("0")) {
                historyAdView = new AdView(this);
                historyAdView.setAdSize(AdSize.d);
                historyAdView.setAdUnitId(prefs.getAdUnitId());
                AdRequest.Builder adRequest = new AdRequest.Builder();
                historyAdView.loadAd(adRequest.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                historyAdContainer.addView(historyAdView, params);
            }if(prefs.getUploadAdStatus().equalsIgnoreCase("0")) {
                uploadAdView = new AdView(this);
                uploadAdView.setAdSize(AdSize.d);
                uploadAdView.setAdUnitId(prefs.getAdUnitId());
                AdRequest.Builder adRequest = new AdRequest.Builder();
                uploadAdView.loadAd(adRequest.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                uploadAdContainer.addView(uploadAdView, params);
            }
        }
    }
}
