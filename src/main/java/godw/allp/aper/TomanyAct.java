/*
 * Shows a list of other apps fetched from a server in a three-column staggered grid, and opens an
 * item's link with an ACTION_VIEW intent when it is tapped. onCreate sets up the header and
 * helpers, then calls loadApps if a network is present or shows a toast otherwise. loadApps posts
 * one encoded parameter, parses the JSON "Data" array into Pattern items appended to apps, then
 * attaches the layout manager and adapter. The tap handler indexes the same apps list by position,
 * so positions match the adapter's order.
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.base.lib.RecyclerItemClickListener;
import common.base.lib.adapter.MoreAppsAdapter;

import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.NetworkChecker;

import common.base.lib.listener.ResponseListener;

import godw.allp.aper.Articles.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TomanyAct extends AppCompatActivity {
    public String keyValue;
    public Context appContext;
    public DeviceHelper deviceHelper;
    public AppSettings prefs;
    public ApiClient httpRequester;
    public NetworkChecker networkHelper;

    public RecyclerView moreAppsList;

    public String serverUrl;

    public List<Pattern> apps=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_many);

        appContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();

        Drawable draw = getResources().getDrawable(R.drawable.header);
        actionBar.setBackgroundDrawable(draw);

        TextView textContent = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams dimSettings = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContent.setLayoutParams(dimSettings);
        textContent.setText("God Wallpaper");
        textContent.setTextColor(Color.BLACK);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Courgette-Regular.ttf");
        textContent.setTypeface(myTypeface);
        textContent.setGravity(Gravity.CENTER);
        textContent.setTextSize(25);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textContent);

       deviceHelper=new DeviceHelper();

        moreAppsList= (RecyclerView) findViewById(R.id.morec);
        networkHelper= new NetworkChecker(appContext);
        prefs = new AppSettings(appContext);
        httpRequester = new ApiClient(appContext);
        serverUrl = prefs.getBaseUrl();
        // This string resource is the value that loadApps encodes and sends.
        keyValue = getResources().getString(R.string.one);

        if(networkHelper.isNetworkAvailable()){
            loadApps();
        }else{
            Toast.makeText(appContext, "network is not available", Toast.LENGTH_LONG).show();
        }

        // Taps are caught by RecyclerItemClickListener. An ActivityNotFoundException means no
        // installed app handles the link's URI, and it becomes a toast.
        moreAppsList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppLink())));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(appContext, "No app can open this link", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    public void loadApps(){
        ArrayList<String> rParams = new ArrayList<String>();
        ArrayList<String> rData = new ArrayList<String>();

        // Both the parameter name (from getEncodedKey) and its value (encode of keyValue) come
        // from AppSettings.
        String encKey = AppSettings.encode(keyValue);
        rParams.add(prefs.getEncodedKey());
        rData.add(encKey);
        String link = serverUrl + "application_list.php";
        httpRequester.post(link, rParams, rData, deviceHelper.getHeaders(appContext), "REPLACE_WITH_KEY", new ResponseListener() {
            @Override // implement ResponseListener
            public void onResponse(String response) {
                try {
                    // An empty or invalid body throws here, and the catch below prints it; the
                    // grid is still set up afterwards.
                    JSONObject jsobj = new JSONObject(response);

                    if(response != null && !response.equalsIgnoreCase("")) {
                        // "Success" is compared case-insensitively with "True". Each element must
                        // have logo, link, package_name and name, because getString throws on a
                        // missing key, ending the loop with earlier items kept.
                        String success = jsobj.getString("Success");

                        if(success.equalsIgnoreCase("True")) {
                            JSONArray jarray = jsobj.getJSONArray("Data");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobj = jarray.getJSONObject(i);
                                Pattern item = new Pattern();
                                item.setAppLogo(jobj.getString("logo"));
                                item.setAppLink(jobj.getString("link"));
                                item.setPackageName(jobj.getString("package_name"));
                                item.setAppName(jobj.getString("name"));

                                apps.add(item);
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // apps is appended to and never cleared here, so each call of loadApps adds to the
                // list. The grid is attached after parsing whatever the outcome, showing whatever
                // items were collected, possibly none.
                if(apps != null) {
                    moreAppsList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    MoreAppsAdapter adapter = new MoreAppsAdapter(getApplicationContext(), apps);
                    moreAppsList.setAdapter(adapter);
                }
            }
        });
    }



}
