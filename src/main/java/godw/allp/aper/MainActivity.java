/*
 * Runs the main screen. onCreate inflates the layout, puts a MsgAct notifications fragment into
 * the content frame, reads the promo text and two visibility flags from AppSettings, and makes
 * this activity the click listener of every drawer row. onClick maps the clicked row's view id to
 * an in-app activity, an external link, a share chooser or a fresh MsgAct, and starts it. The back
 * key goes through onKeyDown, which closes the drawer, pops the fragment back stack or falls back
 * to the exit dialog in onBackPressed. MsgAct calls setToolbarTitle to show its title in the
 * toolbar.
 */
package godw.allp.aper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.base.lib.util.AppSettings;
import common.base.lib.util.NetworkChecker;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drawer rows. Each is found in onCreate and given this activity as its click listener, so
     * onClick tells them apart only by view id.
     */
    public LinearLayout navHome, navTask, navShare, navRate, navMore, navPrivacy, navPayment, navHistory, navSubscribe, navTelegram,navMyTeam;
    /**
     * Set to this activity in onCreate. The exit dialog, the intents and the toasts are all built
     * on it, so it is null until onCreate has run.
     */
    public Context appContext;
    public DrawerLayout drawerLayout;
    /**
     * Created in onCreate from appContext. It supplies the privacy, subscribe and Telegram links
     * and the stored flags read at startup.
     */
    public AppSettings prefs;
    /**
     * Read once in onCreate with an empty default and spliced into the share message.
     */
    public String promoText;
    /**
     * Kept as fields, unlike the other labels and icons, because they belong to the Subscribe and
     * Telegram rows whose visibility onCreate switches from stored flags.
     */
    public TextView subscribeText, telegramText;
    public ImageView subscribeIcon, telegramIcon;


    @Override
    public void onBackPressed() {

        // Shows a non-cancelable Yes/No dialog instead of going back. Yes finishes the activity
        // and No only closes the dialog. Because of setCancelable(false), touching outside the
        // dialog or pressing back cannot dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.appContext);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(false);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.finish();
            }
        };
        builder.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        builder.setNegativeButton("No", noListener);
        builder.create().show();

    }

    @Override
    public void onClick(View view) {
        // Stays null for rows that act on their own (home, Telegram) or whose direct start
        // succeeded. Otherwise the intent it holds is started after the switch.
        Intent intent = null;

        // A link that no app opens, not even on a row's fallback, is told in a toast.
        try {
        switch (view.getId()) {

            case R.id.nav_more:
                intent = new Intent(appContext, TomanyAct.class);
                break;

            case R.id.nav_privcy:
                // Tries the privacy link at once. If nothing handles it, the same intent is kept
                // and started again after the switch, and a second failure there ends in the
                // toast.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefs.getPrivacyUrl())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(prefs.getPrivacyUrl()));
                }
                break;


            case R.id.nav_rate:
                // Opens the store listing through the market scheme first. When no app handles
                // that scheme, the web listing for the same package id is started after the switch
                // instead.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                }
                break;

            case R.id.nav_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The message is the app name, fixed wording, promoText and the web listing link.
                // With an empty promoText the wording is followed directly by the three spaces
                // that surround it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)
                        + " Install this app and Set God Wallpaper "+ promoText+ "  http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser makes the user pick the target app on each
                // share.
                intent = Intent.createChooser(sendIntent, "share");

                break;

            case R.id.nav_history:
                intent = new Intent(appContext, PastAct.class);
                break;

            case R.id.nav_myteam:
                intent = new Intent(appContext, BunchAct.class);
                break;

            case R.id.nav_payment:
                intent = new Intent(appContext, InquryAct.class);
                break;

            case R.id.nav_task:
                intent = new Intent(appContext, SubAnalyticAct.class);
                break;

            case R.id.nav_home:
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Adds a new MsgAct into the frame under the tag "hello". add does not remove a
                // fragment already in the frame, and this transaction is not put on the back
                // stack.
                transaction.add(R.id.frame, new MsgAct(), "hello");
                transaction.commit();

                break;

            case R.id.nav_telegram:
                // NameNotFoundException from the package lookup means Telegram is not installed,
                // so telegramInstalled stays false.
                boolean telegramInstalled = false;
                try {
                    // The returned info is not used. Only whether the lookup throws matters.
                    appContext.getApplicationContext().getPackageManager().getApplicationInfo("org.telegram.messenger", 0);
                    telegramInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {

                }
                if (telegramInstalled) {
                    try {
                        Intent intent1 = new Intent("android.intent.action.VIEW",
                                Uri.parse(prefs.getTelegramUrl()));
                        appContext.startActivity(intent1);
                    } catch (ActivityNotFoundException e) {
                        Intent intent1 = new Intent("android.intent.action.VIEW",
                                Uri.parse(prefs.getTelegramUrl()));
                        appContext.startActivity(intent1);
                    }
                    // the drawer stays open when Telegram is opened directly
                    return;

                } else {
                    // Without Telegram the user is sent to its store page. intent stays null, so
                    // the break leads straight to closing the drawer.
                    try {
                        Intent intent1 = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger"));
                        appContext.startActivity(intent1);
                    } catch (ActivityNotFoundException e) {
                        Intent intent1 = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger"));
                        appContext.startActivity(intent1);
                    }

                }

                break;

            case R.id.nav_subscribe:

                try {
                    // Same pattern as the privacy row: a direct start, then a second try with the
                    // same link after the switch if the first found no handler.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prefs.getSubscribeUrl())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(prefs.getSubscribeUrl()));
                }

                break;
        }

        // Only rows that left an intent reach this start. An ActivityNotFoundException thrown here
        // is caught below and shown as the toast.
        if (intent != null) {
            startActivity(intent);
        }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appContext, "No app can open this link", Toast.LENGTH_LONG).show();
        }
        // Runs after every click except the installed-Telegram path, which returns earlier.
        drawerLayout.closeDrawers();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below. setSupportActionBar must run
        // before setToolbarTitle can use the action bar.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Assigned before AppSettings, NetworkChecker and any dialog or intent use it.
        appContext = this;
        // The fragment is committed under the tag "hello", which onKeyDown never looks up. With
        // only this fragment in place, both of its lookups return null.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        MsgAct home = new MsgAct();

        // Add the notifications fragment to the content frame
        transaction.add(R.id.frame, home, "hello");


        transaction.commit();
        prefs = new AppSettings(appContext);
        // The instance is discarded at once, so only what its constructor does takes effect.
        new NetworkChecker(appContext);
        // A missing key yields an empty string, so the share text then carries no promo part.
        promoText = prefs.preferences.getString(prefs.keyPromoText, "");

        navHome = (LinearLayout) findViewById(R.id.nav_home);
        navTask = (LinearLayout) findViewById(R.id.nav_task);
        navShare = (LinearLayout) findViewById(R.id.nav_share);
        navRate = (LinearLayout) findViewById(R.id.nav_rate);
        navMore = (LinearLayout) findViewById(R.id.nav_more);
        navPrivacy = (LinearLayout) findViewById(R.id.nav_privcy);
        navPayment = (LinearLayout) findViewById(R.id.nav_payment);
        navHistory = (LinearLayout) findViewById(R.id.nav_history);
        navSubscribe = (LinearLayout) findViewById(R.id.nav_subscribe);
        navTelegram = (LinearLayout) findViewById(R.id.nav_telegram);
        navMyTeam = (LinearLayout) findViewById(R.id.nav_myteam);

        telegramIcon = (ImageView) findViewById(R.id.imgtelegram);
        ImageView homeIcon = (ImageView) findViewById(R.id.imghome);
        ImageView taskIcon = (ImageView) findViewById(R.id.imgtask);
        ImageView shareIcon = (ImageView) findViewById(R.id.imgshare);
        ImageView rateIcon = (ImageView) findViewById(R.id.imgrate);
        ImageView moreIcon = (ImageView) findViewById(R.id.imhmore);
        ImageView privacyIcon = (ImageView) findViewById(R.id.imgprivcy);
        ImageView paymentIcon = (ImageView) findViewById(R.id.imgpayment);
        ImageView historyIcon = (ImageView) findViewById(R.id.imghistory);
        subscribeIcon = (ImageView) findViewById(R.id.imgsubscribe);
        ImageView myTeamIcon = (ImageView) findViewById(R.id.imgmyteam);


        TextView homeText = (TextView) findViewById(R.id.txthome);
        TextView taskText = (TextView) findViewById(R.id.txttask);
        TextView shareText = (TextView) findViewById(R.id.txtshare);
        TextView rateText = (TextView) findViewById(R.id.txtrateus);
        TextView privacyText = (TextView) findViewById(R.id.txtprivcy);
        TextView moreText = (TextView) findViewById(R.id.txtmore);
        TextView paymentText = (TextView) findViewById(R.id.txtpayment);
        TextView historyText = (TextView) findViewById(R.id.txthistory);
        subscribeText = (TextView) findViewById(R.id.txtsubscribe);
        telegramText = (TextView) findViewById(R.id.txttelegram);
        TextView myTeamText = (TextView) findViewById(R.id.txtmyteam);

        // All eleven rows share this one listener, and onClick branches on the row's id.
        navHome.setOnClickListener(this);
        navTask.setOnClickListener(this);
        navRate.setOnClickListener(this);
        navShare.setOnClickListener(this);
        navPrivacy.setOnClickListener(this);
        navMore.setOnClickListener(this);
        navPayment.setOnClickListener(this);
        navHistory.setOnClickListener(this);
        navSubscribe.setOnClickListener(this);
        navTelegram.setOnClickListener(this);
        navMyTeam.setOnClickListener(this);


        String keyTelegram=prefs.preferences.getString(prefs.keyTelegram, "");

        // Only the stored value "0" shows the Telegram row, icon and label. Any other value,
        // including the empty default for a missing key, hides all three.
        if (keyTelegram.equalsIgnoreCase("0")){
            navTelegram.setVisibility(View.VISIBLE);
            telegramIcon.setVisibility(View.VISIBLE);
            telegramText.setVisibility(View.VISIBLE);
        }
        else{
            navTelegram.setVisibility(View.GONE);
            telegramIcon.setVisibility(View.GONE);
            telegramText.setVisibility(View.GONE);
        }

        String keySubscribe=prefs.preferences.getString(prefs.keySubscribe, "");

        // Subscribe follows the same rule: "0" shows it, and any other value or a missing key
        // hides it.
        if (keySubscribe.equalsIgnoreCase("0")){
            navSubscribe.setVisibility(View.VISIBLE);
            subscribeIcon.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.VISIBLE);
        }
        else{
            navSubscribe.setVisibility(View.GONE);
            subscribeIcon.setVisibility(View.GONE);
            subscribeText.setVisibility(View.GONE);
        }



        // This local variable shadows the field but finds the same view. The toggle ties the
        // drawer to the toolbar's navigation button and listens for opening and closing to update
        // its icon.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(toggle);

        // sync the drawer indicator with the drawer's current state
        toggle.syncState();


    }


    /**
     * Keys other than back are ignored. Fragments are looked up by the
     * tags "home" and "next". Every path returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment homeFragment = fragmentManager.findFragmentByTag("home");
            Fragment nextFragment = fragmentManager.findFragmentByTag("next");
            try {
                FragmentTransaction transaction = null;
                // With no "next" fragment and no "home" fragment, back closes an open drawer or,
                // if the drawer is shut, shows the exit dialog.
                if (nextFragment == null) {
                    if (homeFragment == null) {
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.closeDrawer(Gravity.START);
                        } else {
                            onBackPressed();
                        }
                        return false;
                    } else if (homeFragment.isVisible()) {
                        // A visible "home" fragment gets the same drawer check first. Only with
                        // the drawer shut is the back stack popped.
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.closeDrawer(Gravity.START);
                            return false;
                        } else {
                            fragmentManager.popBackStack();
                            // Each branch that reaches the commit below begins a transaction with
                            // no operations in it. The commit therefore changes nothing beyond the
                            // pop that came before it.
                            transaction = fragmentManager.beginTransaction();
                        }
                    } else {
                        // A "home" fragment that is not visible ends handling here with
                        // nothing else done.
                        return false;
                    }
                } else if (nextFragment.isVisible()) {
                    // A "next" fragment pops the back stack the same way, whether or not it is
                    // visible.
                    fragmentManager.popBackStack();
                    transaction = fragmentManager.beginTransaction();
                } else {
                    fragmentManager.popBackStack();
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.commit();
            } catch (Exception e) {
                // Any exception is printed and swallowed, and the key still returns false.
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Replaces the action bar title with a centred black TextView. setDisplayOptions with only
     * DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title is hidden. The
     * action bar exists only after setSupportActionBar has run in onCreate.
     */
    public void setToolbarTitle(String str) {
        ActionBar actionBar = getSupportActionBar();
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(str);
        textView.setTextColor(Color.BLACK);
        // The font is loaded from assets again on every call. createFromAsset throws if the file
        // is missing.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "Courgette-Regular.ttf"));
        textView.setGravity(Gravity.CENTER);
        // The text size below is in sp.
        textView.setTextSize(25.0f);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView);
    }

}
