/*
 * Collects a registration form, checks it and posts it to the server's registration.php under the
 * stored base URL. The button listener in onCreate copies every input into the string fields,
 * makes a fresh salt from a random UUID and builds the token from the mobile number, then runs
 * validateForm. Only a "true" result with the network online shows the loading dialog and calls
 * register. register reads those fields, so it depends on the listener having filled them first. A
 * reply marked successful shows the server message and closes the screen; any other reply shows
 * the message and keeps the form open.
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.moshi.Moshi;

import common.base.lib.listener.ResponseListener;
import common.base.lib.util.ApiClient;
import common.base.lib.util.AppSettings;
import common.base.lib.util.DeviceHelper;
import common.base.lib.util.LoadingDialog;
import common.base.lib.util.NetworkChecker;

import godw.allp.aper.Articles.BookArt;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class BookAct extends AppCompatActivity{
    public Context context;
    public ApiClient httpRequester;
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public LoadingDialog loadingDialog;
    /**
     * Form values and request parts, all filled by the click listener before register reads them;
     * salt supplies the characters used to pad the token.
     */
    public String baseUrl,name="",mobile="",password="",confirmPassword="",deviceModel="",referralCode="",salt="";
    public String uniqueId,token,androidId="";
    public EditText nameField,mobileField,passwordField,confirmPasswordField,referralField;
    public Button registerButton;
    public CheckBox termsCheck;
    public DeviceHelper deviceHelper;
    public TextView termsText;
    /**
     * Builds n characters, each picked at random from str, with repeats allowed; for example str
     * "ab" with n 3 may give "bab". An n of 0 returns an empty string, while an empty str with n
     * above 0 makes nextInt throw.
     */
    public String randomString(String str, int n) {
        Random randomGen = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<n;i++) {
            stringBuilder.append(str.charAt(randomGen.nextInt(str.length())));
        }
        return stringBuilder.toString();
    }
    public void register(){
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // token must already be set by the click listener; it is encoded first and the padding is
        // added around the encoded text, so the result is three characters longer than the encoded
        // token.
        String encodedToken = AppSettings.encode(token);
        // encoded token padded with random characters picked from the salt
        String token3 = randomString(salt,1)+encodedToken+randomString(salt,2);
        // Keys and values are paired by position in two parallel lists, so every add to one list
        // needs a matching add to the other in the same order.
        keyList.add("txtname"); valueList.add(name);
        keyList.add("txtnumber"); valueList.add(mobile);
        keyList.add("txtpass"); valueList.add(password);
        keyList.add("modelno"); valueList.add(deviceModel);
        keyList.add("ref_number_from"); valueList.add(referralCode);
        // The raw number goes under "txtnumber", while the padded token is sent under the key
        // "mobile".
        keyList.add("mobile"); valueList.add(token3);
        keyList.add("unique"); valueList.add(uniqueId);
        keyList.add("androidid"); valueList.add(androidId);

        // The fixed 16-character key argument and the device headers go with every request; the
        // listener runs once the response arrives.
        httpRequester.post(baseUrl + "registration.php",keyList,valueList,deviceHelper.getHeaders(context), "YOUR_16_CHAR_KEY", new ResponseListener() {
            @Override
            public void onResponse(String message) {
                try {
                    // The dialog is closed before parsing, so it goes away whatever the reply
                    // holds.
                    loadingDialog.dialog.dismiss();
                    Moshi.Builder builder = new Moshi.Builder();
                    Moshi moshi = builder.build();
                        // Parsing runs before the empty check; any exception from parsing or
                        // reading the result lands in the catch below, which does nothing, so the
                        // form stays open with no message.
                        BookArt registerArt = moshi.adapter(BookArt.class).fromJson(message);
                        if (!message.equalsIgnoreCase("")) {
                            // Success is compared as text without case, so "true" or "TRUE" both
                            // close the screen through finish.
                            if (registerArt.getSuccess().equalsIgnoreCase("true")) {
                                Toast.makeText(BookAct.this, "" + registerArt.getMessage(), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(BookAct.this, "" + registerArt.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                catch (Exception e){}
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar header = getSupportActionBar();
        header.setBackgroundDrawable((getResources().getDrawable(R.drawable.header)));
        // Builds a centered black title with a font loaded from assets and shows it as the action
        // bar's custom view.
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
        httpRequester = new ApiClient(this);
        networkChecker = new NetworkChecker(this);
        prefs = new AppSettings(this);
        loadingDialog = new LoadingDialog(this);
        // Read once here; register appends the endpoint name to it.
        baseUrl = prefs.getBaseUrl();
        nameField = findViewById(R.id.name);
        mobileField = findViewById(R.id.mobilenumber);
        passwordField = findViewById(R.id.regpassword);
        confirmPasswordField = findViewById(R.id.confirmpassword);
        referralField = findViewById(R.id.reffaralcode);
        registerButton = findViewById(R.id.regbutton);
        termsCheck = findViewById(R.id.check);
        termsText=findViewById(R.id.checkper);

        // The three blue pieces are joined into one TextView: setText places the first, then each
        // append adds the next, and each span covers its whole piece.
        SpannableString spannableString1 = new SpannableString("I accept the");
        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(Color.BLUE);
        spannableString1.setSpan(foregroundSpan1,0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setText(spannableString1);

        SpannableString spannableString2 = new SpannableString(" Terms of Use &");
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(Color.BLUE);
        spannableString2.setSpan(foregroundSpan2,0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.append(spannableString2);

        SpannableString spannableString3 = new SpannableString(" Privacy Policy.");
        ForegroundColorSpan foregroundSpan3 = new ForegroundColorSpan(Color.BLUE);
        spannableString3.setSpan(foregroundSpan3,0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.append(spannableString3);
        networkChecker = new NetworkChecker(this);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameField.getText().toString();
                mobile = mobileField.getText().toString();
                password = passwordField.getText().toString();
                referralCode = referralField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                deviceModel = Build.MODEL;
                androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A new salt on each click, so the padding characters differ between attempts.
                salt = UUID.randomUUID().toString();
                // Falls back to an empty string when no unique id has been saved.
                uniqueId = prefs.preferences.getString(prefs.uniqueIdKey,"");
                // For mobile "9876543210" the token is "SALT_PREFIX9876543210SALT_SUFFIX", which
                // register then encodes and pads.
                token = "SALT_PREFIX" + mobile + "SALT_SUFFIX";

                if(validateForm().equalsIgnoreCase("true")){
                    if(networkChecker.isOnline()){
                        loadingDialog.show();
                        register();
                    } else {
                        Toast.makeText(BookAct.this, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error (or a toast for the checkbox) and returning "false"; only when all pass does it
     * return "true". For example, name "Al" fails at the first check with two characters.
     */
    public String validateForm(){
        if(name.isEmpty() || name.length()<3){
            nameField.setError("username must have 3 character!");
            return "false";
        } else if (mobile.isEmpty() || mobile.length()<10 || mobile.length()>10){
            mobileField.setError("enter valid mobile number!");
            return "false";
        } else if (password.isEmpty() || password.length()<6){
            passwordField.setError("password must have 6 character long!");
            return "false";
        } else if (confirmPassword.isEmpty() || !confirmPassword.equals(password)){
            confirmPasswordField.setError("retype your password correctly!");
            return "false";
        } else if(referralCode.isEmpty()){
            referralField.setError("please enter refferal code");
            return "false";
        } else if(!termsCheck.isChecked()){
            Toast.makeText(getApplicationContext(), "Please apply terms and privacy policy",Toast.LENGTH_LONG).show();
            return "false";
        }
        return "true";
    }
}
