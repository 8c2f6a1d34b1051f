/*
 * Shows a task screen whose three counters (views, clicks, installs) are stored in saved settings,
 * refreshed from a server in onResume and drawn as "done/target" rows. Tapping the impress layout
 * shows a one-second spinner, then either shows a loaded interstitial or goes straight to
 * openNextTask; closing the interstitial also leads to openNextTask. openNextTask compares saved
 * counts with the fetched values and starts AnalyticToolAct with a tag naming the task to run. The
 * static fetchLimitsOnResume flag ties these steps together: onCreate and openNextTask set it so
 * the next onResume refetches, and onResume clears it after its fetch attempt. Nine image views
 * each open ImageAct with their own key.
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.moshi.Moshi;

import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import common.base.lib.listener.ResponseListener;

import godw.allp.aper.Articles.WorkArt;

import java.util.ArrayList;
import java.util.Arrays;

public class SubAnalyticAct extends AppCompatActivity {
    public Context appContext;
    public AppSettings prefs;
    public NetworkChecker networkHelper;

    public LinearLayout topAdLayout;
    public LinearLayout bottomAdLayout;

    public TextView viewTaskText;
    public TextView viewCompleteText;
    public TextView downloadTaskText;
    public TextView downloadCompleteText;

    public ScrollView scrollView;
    public RelativeLayout workDoneLayout;

    public RelativeLayout viewTaskLayout;
    public RelativeLayout clickTaskLayout;
    public RelativeLayout installTaskLayout;

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public ImageView imageView6;
    public ImageView imageView7;
    public ImageView imageView8;
    public ImageView imageView9;

    public TextView clickTaskText;
    public TextView clickCompleteText;

    public RelativeLayout impressLayout;

    public InterstitialAd interstitialAd;

    public ApiClient httpRequester;
    public DeviceHelper deviceHelper;
    public LoadingDialog loadingHelper;

    /**
     * Set to true in the interstitial's onAdClosed callback.
     */
    public boolean adClosed;

    /**
     * Filled by updateTotals from saved strings; downloadTarget is the sum of the install-fail and
     * install-success values, not a single setting.
     */
    public int baseDownloads, viewTarget, downloadTarget, clickTarget;
    /**
     * Counts come from the settings' task getters; totalTasks is the sum of the three targets and
     * is also saved under keyTotalTasks.
     */
    public int viewCount, clickCount, downloadCount, totalTasks;

    public String serverUrl, userId;
    public String adTargetsText, downloadTargetsText;

    /**
     * Built by splitting a comma-separated setting; an empty setting yields one empty entry, which
     * never equals String.valueOf(totalTasks), so that branch in openNextTask is simply skipped.
     */
    public String[] adTargets;
    public String[] downloadTargets;

    public ProgressDialog waitDialog;
    /**
     * Static, so the value is shared by every instance of this activity and survives its
     * recreation within the same process.
     */
    public static boolean fetchLimitsOnResume = true;
    /**
     * onResume fetches limits only when both this and fetchLimitsOnResume are true.
     */
    public static boolean adsEnabled = true;
    /**
     * Written by the interstitial listener; showAdOrProceed requests a fresh ad when this is true.
     */
    public boolean adFailedToLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subanalytic);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        Drawable draw = getResources().getDrawable(R.drawable.header);
        actionBar.setBackgroundDrawable(draw);

        // A centred text view replaces the normal title; DISPLAY_SHOW_CUSTOM below leaves it as
        // the only content shown in the action bar.
        TextView textContent = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams dimensions = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContent.setLayoutParams(dimensions);
        textContent.setText("God Wallpaper");
        textContent.setTextColor(Color.BLACK);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Courgette-Regular.ttf");
        textContent.setTypeface(myTypeface);
        textContent.setGravity(Gravity.CENTER);
        textContent.setTextSize(25);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textContent);

        // The activity itself is kept as the context because the ProgressDialog built in
        // showWaitThenCheck needs a window to attach to.
        appContext = this;
        networkHelper=new NetworkChecker(appContext);
        prefs = new AppSettings(appContext);
        loadingHelper = new LoadingDialog(appContext);
        httpRequester = new ApiClient(appContext);

        topAdLayout = (LinearLayout) findViewById(R.id.taskupads);
        bottomAdLayout = (LinearLayout) findViewById(R.id.taskads);

        viewTaskText = (TextView) findViewById(R.id.taskview);
        viewCompleteText = (TextView) findViewById(R.id.vcomplete);

        downloadTaskText = (TextView) findViewById(R.id.taskdownload);
        downloadCompleteText = (TextView) findViewById(R.id.dcomplete);
        clickTaskText = (TextView) findViewById(R.id.taskclick);

        clickCompleteText = (TextView) findViewById(R.id.ccomplete);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        workDoneLayout = (RelativeLayout) findViewById(R.id.workdone);

        viewTaskLayout = (RelativeLayout) findViewById(R.id.rlview);
        clickTaskLayout = (RelativeLayout) findViewById(R.id.rlclk);
        installTaskLayout = (RelativeLayout) findViewById(R.id.rlinst);

        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView3 = (ImageView) findViewById(R.id.image3);
        imageView4 = (ImageView) findViewById(R.id.image4);
        imageView5 = (ImageView) findViewById(R.id.image5);
        imageView6 = (ImageView) findViewById(R.id.image6);
        imageView7 = (ImageView) findViewById(R.id.image7);
        imageView8 = (ImageView) findViewById(R.id.image8);
        imageView9 = (ImageView) findViewById(R.id.image9);
        deviceHelper = new DeviceHelper();
        prefs.preferences.getString(prefs.keyRewards, "");

        impressLayout = (RelativeLayout) findViewById(R.id.impress);
        serverUrl = prefs.getBaseUrl();
        userId = prefs.getUserId();
        String signKey = userId + prefs.getUserKey();

        // Both position lists are read only here, so later changes to these settings are not seen
        // until the activity is created again.
        adTargetsText = prefs.preferences.getString(prefs.keyClickPositions, "");
        downloadTargetsText = prefs.preferences.getString(prefs.keyInstallPositions, "");

        // For example, "5,10" becomes ["5","10"]; openNextTask matches these entries as strings
        // against totalTasks.
        String[] adTargetIds = adTargetsText.split(",");
        adTargets = adTargetIds;
        String[] downloadTargetIds = downloadTargetsText.split(",");
        downloadTargets = downloadTargetIds;

        // Banners load only with a network and a non-empty ad unit id; each banner is enabled when
        // its own status setting is exactly "0".
        if (networkHelper.isNetworkAvailable()) {
            if (!prefs.getAdUnitId().equalsIgnoreCase("")) {
                if (prefs.getUploadAdStatus().equalsIgnoreCase("0")) {
                    loadTopBannerAd();
                }
                if (prefs.getHistoryAdStatus().equalsIgnoreCase("0")) {
                    loadBottomBannerAd();
                }
            }
        }

        // Ensures the first onResume after creation fetches fresh limits.
        fetchLimitsOnResume = true;

        // The interstitial is created and its load requested up front so it can be ready by the
        // time the user taps; any exception is only printed.
        if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping here is the entry point to the ad-then-next-task flow.
        impressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitThenCheck("Wait....");
            }
        });
        // Each image opens ImageAct with an "img" extra from "im1" to "im9" telling it which image
        // to show.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im1");
                startActivity(p);

            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im2");
                startActivity(p);

            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im3");
                startActivity(p);

            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im4");
                startActivity(p);

            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im5");
                startActivity(p);

            }
        });
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im6");
                startActivity(p);

            }
        });
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im7");
                startActivity(p);

            }
        });
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im8");
                startActivity(p);

            }
        });
        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent p = new Intent(appContext, ImageAct.class);
                p.putExtra("img", "im9");
                startActivity(p);

            }
        });
    }

    /**
     * Replaces the current ad object with a new one and requests a load; called after an ad closes
     * and before proceeding when the last load failed.
     */
    public final void reloadInterstitial() {
        if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * When both flags are set, shows the loading dialog and fetches limits (only if a network is
     * present), then clears the flag whatever happened so the next resume just redraws. On the
     * fetch path the views are redrawn only by the successful response.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fetchLimitsOnResume && adsEnabled) {
            try {
                if (networkHelper.isNetworkAvailable()) {
                    loadingHelper.show();
                    fetchAdLimits();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fetchLimitsOnResume = false;
        } else {
            refreshTaskViews();
        }
    }

    /**
     * Integer.parseInt throws on empty or non-numeric text; the "0" defaults cover only keys that
     * were never saved. Example: install fail "2", install success "3", view "4", click "1" gives
     * downloadTarget 5 and totalTasks 10, saved as "10".
     */
    public void updateTotals() {
        baseDownloads = Integer.parseInt(prefs.preferences.getString(prefs.keyInstallFail, "0"));
        viewTarget = Integer.parseInt(prefs.preferences.getString(prefs.keyViewSuccess, "0"));
        downloadTarget = baseDownloads + (Integer.parseInt(prefs.preferences.getString(prefs.keyInstallSuccess, "0")));
        clickTarget = Integer.parseInt(prefs.preferences.getString(prefs.keyClickSuccess, "0"));
        viewCount = Integer.parseInt(prefs.getViewTask());
        downloadCount = Integer.parseInt(prefs.getInstallTask());
        clickCount = Integer.parseInt(prefs.getClickTask());
        totalTasks = viewTarget + downloadTarget + clickTarget;
        prefs.preferences.edit().putString(prefs.keyTotalTasks, String.valueOf(totalTasks)).commit();
    }

    /**
     * A request is sent only when the ad is neither loading nor loaded, so repeated calls do not
     * restart a pending load.
     */
    public final void loadInterstitial() {
        if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
            try {
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    AdRequest adReq = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adReq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener drives the flow: a close clears the resume flag, starts a new load, marks
     * adClosed and moves to the next task; load failure and success toggle adFailedToLoad.
     */
    public final InterstitialAd createInterstitial() {
        InterstitialAd newAd = new InterstitialAd(appContext);
        String adUnitId = prefs.getInterstitialAdId();
        newAd.setAdUnitId(adUnitId);
        newAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                fetchLimitsOnResume = false;
                reloadInterstitial();
                adClosed = true;
                openNextTask();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailedToLoad = true;
            }

            @Override
            public void onAdLoaded() {
                adFailedToLoad = false;
            }
        });

        return newAd;
    }

    /**
     * Outer test: if no count exceeds its target, only a toast is shown. Otherwise the click task
     * wins when totalTasks is listed in adTargets, then install when listed in downloadTargets,
     * else views ahead of target, then any click or install mismatch. Example: view 1/1, click
     * 2/1, install 0/0, total 2: with "2" in adTargets the click task starts; without it, view is
     * not ahead and 2 != 1 starts the click task anyway.
     */
    public void openNextTask() {
        int currentView = Integer.parseInt(prefs.getShinTime());
        int currentClick = Integer.parseInt(prefs.getCkinTime());
        int currentDownload = Integer.parseInt(prefs.preferences.getString(prefs.keyInstallSecond, "0"));
        // Must run before the comparisons, since it loads the counts and targets they read.
        updateTotals();
        Intent p;
        if (viewCount > viewTarget || downloadCount > downloadTarget || clickCount > clickTarget) {
            if (Arrays.asList(adTargets).contains(String.valueOf(totalTasks)) && clickCount > clickTarget) {
                p = new Intent(appContext, AnalyticToolAct.class);
                p.putExtra("tag", "ckin");
                startActivity(p);

            } else if (Arrays.asList(downloadTargets).contains(String.valueOf(totalTasks)) && downloadCount > downloadTarget) {
                p = new Intent(appContext, AnalyticToolAct.class);
                p.putExtra("tag", "instlin");
                startActivity(p);

            } else {
                if (viewCount > viewTarget) {
                    p = new Intent(appContext, AnalyticToolAct.class);
                    p.putExtra("tag", "shin");
                    startActivity(p);

                } else if (clickCount != clickTarget) {
                    p = new Intent(appContext, AnalyticToolAct.class);
                    p.putExtra("tag", "ckin");
                    startActivity(p);

                } else if (downloadCount != downloadTarget) {
                    p = new Intent(appContext, AnalyticToolAct.class);
                    p.putExtra("tag", "instlin");
                    startActivity(p);

                } else if (viewCount != viewTarget) {
                    p = new Intent(appContext, AnalyticToolAct.class);
                    p.putExtra("tag", "shin");
                    startActivity(p);

                }
            }
        } else {
            Toast.makeText(appContext, "Your Task IS Complete", Toast.LENGTH_LONG).show();
        }
        // Set even when only the toast was shown, so returning to this screen refetches the
        // limits.
        fetchLimitsOnResume = true;
    }

    /**
     * A row is hidden when its count text is exactly "0", and when all three are "0" the done
     * layout replaces the scroll view. Nothing here makes a hidden row visible again.
     */
    public final void refreshTaskViews() {
        if (prefs.getViewTask().equalsIgnoreCase("0") && prefs.getClickTask().equalsIgnoreCase("0") && prefs.getInstallTask().equalsIgnoreCase("0")) {
            if (workDoneLayout.getVisibility() == View.GONE) {
                workDoneLayout.setVisibility(View.VISIBLE);
            }
            scrollView.setVisibility(View.GONE);
        }
        if (prefs.getViewTask().equalsIgnoreCase("0")) {
            viewTaskLayout.setVisibility(View.GONE);
        }
        if (prefs.getClickTask().equalsIgnoreCase("0")) {
            clickTaskLayout.setVisibility(View.GONE);
        }
        if (prefs.getInstallTask().equalsIgnoreCase("0")) {
            installTaskLayout.setVisibility(View.GONE);
        }
        viewTaskText.setText(prefs.getViewTask());
        // Each row reads like "3" beside "/5": the current count, then the stored target.
        viewCompleteText.setText("/" + prefs.preferences.getString(prefs.keyViewSuccess, "0"));

        // The install target is the sum of the fail and success values, matching downloadTarget in
        // updateTotals.
        int baseDownloads = Integer.parseInt(prefs.preferences.getString(prefs.keyInstallFail, "0"));
        int totalDownloads = baseDownloads + Integer.parseInt(prefs.preferences.getString(prefs.keyInstallSuccess, "0"));

        downloadTaskText.setText(prefs.getInstallTask());
        downloadCompleteText.setText("/" + String.valueOf(totalDownloads));

        clickTaskText.setText(prefs.getClickTask());
        clickCompleteText.setText("/" + prefs.preferences.getString(prefs.keyClickSuccess, "0"));
    }

    /**
     * Without a network only a toast appears. With no interstitial id the next task opens at once.
     * A loaded ad is shown and the next task follows from onAdClosed; otherwise a failed ad is
     * re-requested and the next task opens without waiting for it.
     */
    public void showAdOrProceed() {
        if (networkHelper.isNetworkAvailable()) {
            if (!prefs.getInterstitialAdId().equalsIgnoreCase("")) {
                if (!(prefs.getInterstitialAdId().equalsIgnoreCase(""))) {
                    try {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            if (adFailedToLoad) {
                                reloadInterstitial();
                            }
                            openNextTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                openNextTask();
            }
        } else {
            Toast.makeText(appContext, "Network is not available..!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog cannot be cancelled, so it blocks further taps during the 1000 ms delay. The
     * Handler is bound to the calling thread's looper, here the main thread from the click
     * handler, so the runnable can touch the UI.
     */
    public void showWaitThenCheck(String message) {
        waitDialog = new ProgressDialog(appContext);
        waitDialog.setMessage(message);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);
        waitDialog.show();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                waitDialog.cancel();
                showAdOrProceed();
            }
        };

        Handler h = new Handler();
        long delay = 1000;
        h.postDelayed(r, delay);
    }

    /**
     * A new AdView is built and added each time this is called; onCreate calls it once.
     */
    public void loadTopBannerAd() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.d);
        mAdView.setAdUnitId(prefs.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        topAdLayout.addView(mAdView);
    }

    /**
     * Same as loadTopBannerAd but fills the bottom container.
     */
    public void loadBottomBannerAd() {
        AdView bAdView = new AdView(this);
        bAdView.setAdSize(AdSize.d);
        bAdView.setAdUnitId(prefs.getAdUnitId());
        AdRequest bAdRequest = new AdRequest.Builder().build();
        bAdView.loadAd(bAdRequest);
        bottomAdLayout.addView(bAdView);
    }

   
    /**
     * Posts user_id to serverUrl + "ads_limit.php". serverUrl is used as a prefix with nothing
     * inserted, so it must end with a path separator.
     */
    public void fetchAdLimits() {
        ArrayList<String> rParams = new ArrayList<String>();
        ArrayList<String> rData = new ArrayList<String>();
        rParams.add("user_id");
        rData.add(userId);
        String link = serverUrl + "ads_limit.php";
        httpRequester.post(link, rParams, rData, deviceHelper.getHeaders(appContext), "REPLACE_WITH_KEY", new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog does not stay up when parsing throws.
                loadingHelper.dialog.dismiss();
                try {
                    Moshi moshi = new Moshi.Builder().build();
                    // Moshi maps the JSON into WorkArt; a malformed body throws, and the catch
                    // only prints it.
                    WorkArt data = moshi.adapter(WorkArt.class).fromJson(response);
                    if (!response.equalsIgnoreCase("")) {
                        if (data.getSuccess().equalsIgnoreCase("true")) {

                            // Ten values are stored, each with its own synchronous commit: view
                            // success, limit and second; install fail, success, limit and second;
                            // click success, limit and second.
                            prefs.preferences.edit().putString(prefs.keyViewSuccess, data.getGodVSuccess()).commit();
                            prefs.preferences.edit().putString(prefs.keyViewLimit, data.getGodVLimit()).commit();
                            prefs.preferences.edit().putString(prefs.keyViewSecond, data.getGodVSecond()).commit();

                            prefs.preferences.edit().putString(prefs.keyInstallFail, data.getGodIFail()).commit();
                            prefs.preferences.edit().putString(prefs.keyInstallSuccess, data.getGodISuccess()).commit();
                            prefs.preferences.edit().putString(prefs.keyInstallLimit, data.getGodILimit()).commit();
                            prefs.preferences.edit().putString(prefs.keyInstallSecond, data.getGodISecond()).commit();

                            prefs.preferences.edit().putString(prefs.keyClickSuccess, data.getGodCSuccess()).commit();
                            prefs.preferences.edit().putString(prefs.keyClickLimit, data.getGodCLimit()).commit();
                            prefs.preferences.edit().putString(prefs.keyClickSecond, data.getGodCSecond()).commit();

                            // The rows are redrawn only after every value is saved, so they show
                            // the new targets.
                            refreshTaskViews();
                        } else {
                            Toast.makeText(appContext, data.getMessage() + "", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
