package godw.allp.aper;

import a.b.g.a.e_2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import c.g.a.t;

import wallpaper.app.core.adapter.NotificationAdapter;

import wallpaper.app.core.util.AppSettings;
import wallpaper.app.core.util.ApiClient;
import wallpaper.app.core.util.DeviceHelper;
import wallpaper.app.core.util.LoadingDialog;
import wallpaper.app.core.util.NetworkChecker;

import wallpaper.app.core.listener.ResponseListener;

import godw.allp.aper.Articles.MsgArt;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's notifications, which are requested from the server each time the view is built.
 */
public class MsgAct extends e_2 {
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public DeviceHelper deviceHelper;
    public Context dummyContext;
    public LinearLayout headerLayout, footerLayout;
    public LoadingDialog loadingDialog;
    public RecyclerView notrec;
    public c.d.b.a.d.e_2 headerAdView, footerAdView;
    public ApiClient apiClient;
    public String credentials, userid, user, baseUrl;
    public List<MsgArt.notificationdata> userNotificationList = new ArrayList();


    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.activity_msg, viewGroup, false);

        // The result of f() is cast to MainActivity, so this fragment must be hosted by
        // MainActivity or the cast throws.
        dummyContext = f();

        ((MainActivity) dummyContext).setToolbarTitle("Notiifcations");

        deviceHelper = new DeviceHelper();

        headerLayout = (LinearLayout) view.findViewById(R.id.notup);
        footerLayout = (LinearLayout) view.findViewById(R.id.notdown);

        notrec = (RecyclerView) view.findViewById(R.id.notrec);
        loadingDialog = new LoadingDialog(f());
        networkChecker = new NetworkChecker(f());
        prefs = new AppSettings(f());
        baseUrl = prefs.getBaseUrl();
        apiClient = new ApiClient(f());

        // banner ads above and below the list
        if (networkChecker.isAvailable()) {

            if (!(prefs.getBannerAdId().equalsIgnoreCase(""))) {
                headerAdView = new c.d.b.a.d.e_2(f());
                headerAdView.setAdSize(c.d.b.a.d.d_2.d);
                headerAdView.setAdUnitId(prefs.getBannerAdId());
                headerLayout.addView(headerAdView);
                c.d.b.a.d.c_2 repeatingRequest = new c.d.b.a.d.c_2.a_2().a();
                headerAdView.a(repeatingRequest);
            }

            if (!(prefs.getBannerAdId().equalsIgnoreCase(""))) {
                footerAdView = new c.d.b.a.d.e_2(f());
                footerAdView.setAdSize(c.d.b.a.d.d_2.d);
                footerAdView.setAdUnitId(prefs.getBannerAdId());
                footerLayout.addView(footerAdView);
                c.d.b.a.d.c_2 repeatingRequest = new c.d.b.a.d.c_2.a_2().a();
                footerAdView.a(repeatingRequest);
            }
        }


        userid = prefs.getUserId();


        user = prefs.getUserKey();


        // Plain concatenation, for example "12" + "ab" gives "12ab". A null part is appended as
        // "null".
        credentials = userid + user;

        // The loading dialog is shown only when the request is actually sent, because only the
        // response callback dismisses it.
        if (networkChecker.isAvailable()) {

            loadingDialog.show();
            loadNotifications();


        } else {

            Toast.makeText(f(), "network is not available", Toast.LENGTH_LONG).show();
        }


        return view;
    }

    public void loadNotifications() {

        String userscred = credentials;

        ArrayList<String> notificationVarList = new ArrayList<>();
        ArrayList<String> notificationVal = new ArrayList<>();


        // The server gets the raw user id plus the encoded credentials, sent under the parameter
        // name stored in prefs.
        final String encoded = AppSettings.encode(userscred);
        notificationVarList.add("userid");
        notificationVal.add(userid);

        notificationVarList.add(prefs.getAuthKeyName());
        notificationVal.add(encoded);

        String serverURL = baseUrl + "notification.php";

        apiClient.sendRequest(serverURL, notificationVarList, notificationVal, deviceHelper.getDeviceId(dummyContext), "YOUR_API_KEY",
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so a malformed response cannot leave the
                        // dialog on screen.
                        loadingDialog.dialog.dismiss();


                        try {


                            t.a_2 builder = new t.a_2();

                            t moshi = new t(builder);
                            MsgArt gsonResponse = (MsgArt) moshi.a(MsgArt.class).a(response);

                            String setvalue = gsonResponse.getSuccess();

                            // The list is replaced only on a success value of "true", ignoring
                            // case. Otherwise it keeps its earlier contents, which start empty.
                            if (setvalue.equalsIgnoreCase("true")) {
                                userNotificationList = gsonResponse.getNotifications();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // The adapter is set even when parsing failed, so it shows whatever list
                        // is held at that point.
                        if (response != null) {
                            try {

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(f());
                                notrec.setLayoutManager(layoutManager);
                                NotificationAdapter notAdapter = new NotificationAdapter(f(), userNotificationList);
                                notrec.setAdapter(notAdapter);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });
    }


}
