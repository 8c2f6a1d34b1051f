/*
 * Shows the user's notifications. onCreateView builds its helpers, sets the host's toolbar title,
 * and adds banner ads when a network is available and an ad unit id is stored; then it shows a
 * loading dialog and calls loadNotifications. loadNotifications posts the user id and an encoded
 * credential to the server. Its response callback dismisses the dialog, parses the JSON with Moshi
 * into MsgArt, and binds userNotificationList to the RecyclerView through NotificationAdapter.
 */
package godw.allp.aper;

import android.support.v4.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.moshi.Moshi;

import common.base.lib.adapter.NotificationAdapter;

import common.base.lib.util.AppSettings;
import common.base.lib.util.ApiClient;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import common.base.lib.listener.ResponseListener;

import godw.allp.aper.Articles.MsgArt;

import java.util.ArrayList;
import java.util.List;

public class MsgAct extends Fragment {
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public DeviceHelper deviceHelper;
    public Context context;
    public LinearLayout headerLayout, footerLayout;
    public LoadingDialog loadingDialog;
    public RecyclerView notrec;
    public AdView headerAdView, footerAdView;
    public ApiClient apiClient;
    public String credentials, userid, user, baseUrl;
    /**
     * Starts empty and is replaced only when the response reports success, so after a failed or
     * unsuccessful fetch the adapter receives an empty list.
     */
    public List<MsgArt.notificationdata> userNotificationList = new ArrayList();


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.activity_msg, viewGroup, false);

        // The host activity is cast to MainActivity, so this fragment must be hosted by
        // MainActivity or the cast throws.
        context = getActivity();

        ((MainActivity) context).setToolbarTitle("Notiifcations");

        deviceHelper = new DeviceHelper();

        headerLayout = (LinearLayout) view.findViewById(R.id.notup);
        footerLayout = (LinearLayout) view.findViewById(R.id.notdown);

        notrec = (RecyclerView) view.findViewById(R.id.notrec);
        loadingDialog = new LoadingDialog(getActivity());
        networkChecker = new NetworkChecker(getActivity());
        prefs = new AppSettings(getActivity());
        // Read once here. loadNotifications appends the file name straight onto it, so it must end
        // with a path separator.
        baseUrl = prefs.getBaseUrl();
        apiClient = new ApiClient(getActivity());

        // banner ads above and below the list
        if (networkChecker.isAvailable()) {

            // The header and the footer each get their own AdView with the stored ad unit id. An
            // empty id skips both.
            if (!(prefs.getAdUnitId().equalsIgnoreCase(""))) {
                headerAdView = new AdView(getActivity());
                headerAdView.setAdSize(AdSize.d);
                headerAdView.setAdUnitId(prefs.getAdUnitId());
                headerLayout.addView(headerAdView);
                AdRequest repeatingRequest = new AdRequest.Builder().build();
                headerAdView.loadAd(repeatingRequest);
            }

            if (!(prefs.getAdUnitId().equalsIgnoreCase(""))) {
                footerAdView = new AdView(getActivity());
                footerAdView.setAdSize(AdSize.d);
                footerAdView.setAdUnitId(prefs.getAdUnitId());
                footerLayout.addView(footerAdView);
                AdRequest repeatingRequest = new AdRequest.Builder().build();
                footerAdView.loadAd(repeatingRequest);
            }
        }


        userid = prefs.getUserId();


        user = prefs.getUserKey();


        // Plain concatenation: an id "42" and a key "abc" give "42abc", which loadNotifications
        // encodes before sending.
        credentials = userid + user;

        // The dialog is shown only when a request is made. Without a network, no adapter is ever
        // set on the list.
        if (networkChecker.isAvailable()) {

            loadingDialog.show();
            loadNotifications();


        } else {

            Toast.makeText(getActivity(), "network is not available", Toast.LENGTH_LONG).show();
        }


        return view;
    }

    public void loadNotifications() {

        // Parallel lists: the name at each index goes with the value at the same index, so adds
        // must stay paired.
        ArrayList<String> notificationVarList = new ArrayList<>();
        ArrayList<String> notificationVal = new ArrayList<>();


        final String encoded = AppSettings.encode(credentials);
        notificationVarList.add("userid");
        notificationVal.add(userid);

        // The parameter name for the encoded credential comes from settings, not from a fixed
        // string.
        notificationVarList.add(prefs.getEncodedKey());
        notificationVal.add(encoded);

        String serverURL = baseUrl + "notification.php";

        apiClient.post(serverURL, notificationVarList, notificationVal, deviceHelper.getHeaders(context), "YOUR_API_KEY",
                new ResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so a parse failure does not leave the dialog
                        // showing.
                        loadingDialog.dialog.dismiss();


                        try {


                            Moshi.Builder builder = new Moshi.Builder();

                            Moshi moshi = builder.build();
                            // A malformed body, a null parse result or a missing success field
                            // throws here and ends in the toast. Only a success value of "true",
                            // in any case, replaces the list.
                            MsgArt msgArt = moshi.adapter(MsgArt.class).fromJson(response);

                            String success = msgArt.getSuccess();

                            if (success.equalsIgnoreCase("true")) {
                                userNotificationList = msgArt.getNotifications();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "Something went wrong, try again", Toast.LENGTH_LONG).show();
                        }


                        // The list is bound even after a failed parse, so it shows whatever
                        // userNotificationList held before.
                        if (response != null) {
                            try {

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                notrec.setLayoutManager(layoutManager);
                                NotificationAdapter notAdapter = new NotificationAdapter(getActivity(), userNotificationList);
                                notrec.setAdapter(notAdapter);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });
    }


}
