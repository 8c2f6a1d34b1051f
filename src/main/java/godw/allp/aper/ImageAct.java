/*
 * Shows one of nine bundled images, chosen by the "img" extra, and sets it as the device wallpaper
 * on tap. onCreate maps the extra to a drawable and takes its bitmap into originalBitmap. The
 * click listener then runs loadScreenSize before scaleBitmap, because scaling reads the size
 * fields, and hands the result to WallpaperManager. Two banner ads are added when online with a
 * stored ad unit id, each enabled by its own status flag being "0".
 */
package godw.allp.aper;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import common.base.lib.util.AppSettings;
import common.base.lib.util.NetworkChecker;

import java.io.IOException;

public class ImageAct extends AppCompatActivity {
    public Context context;
    public ImageView wallpaperView;
    public LinearLayout belowAdContainer,topAdContainer,setWallpaperButton;
    public NetworkChecker networkChecker;
    public AppSettings prefs;
    public String imageName;
    public DisplayMetrics displayMetrics;
    /**
     * Filled by loadScreenSize and still zero until the first tap.
     */
    public int screenHeight,screenWidth;
    public Bitmap originalBitmap,scaledBitmap;
    public BitmapDrawable wallpaperDrawable;
    public WallpaperManager wallpaperManager;

    /**
     * Reads the display's current pixel size into screenWidth and screenHeight; it runs on each
     * tap, so the size is taken fresh every time.
     */
    public void loadScreenSize(){
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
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
        prefs = new AppSettings(context);
        networkChecker = new NetworkChecker(context);
        wallpaperView = findViewById(R.id.wallpaper);
        setWallpaperButton = findViewById(R.id.setwallpaper);
        belowAdContainer = findViewById(R.id.belowads);
        topAdContainer = findViewById(R.id.upads);

        // imageName is assigned only when the intent carries extras.
        Bundle bd = getIntent().getExtras();
        if(bd != null) {
            imageName = bd.getString("img");
        }
        // "im1" to "im8" select img1 to img8; any other value, such as "im10", shows img9.
        if(imageName.equals("im1")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img1));
        } else if(imageName.equals("im2")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img2));
        } else if(imageName.equals("im3")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img3));
        } else if(imageName.equals("im4")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img4));
        } else if(imageName.equals("im5")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img5));
        } else if(imageName.equals("im6")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img6));
        } else if(imageName.equals("im7")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img7));
        } else if(imageName.equals("im8")){
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img8));
        } else {
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.img9));
        }
        if(networkChecker.isOnline() && !prefs.getAdUnitId().equalsIgnoreCase("")){
            // The upload flag controls the top ad and the history flag the bottom one.
            if(prefs.getUploadAdStatus().equalsIgnoreCase("0")){
                addTopAd();
            }
            if(prefs.getHistoryAdStatus().equalsIgnoreCase("0")){
                addBottomAd();
            }
        }

        // The cast expects the chosen drawable to be a BitmapDrawable; its bitmap is taken once
        // here and reused on every tap.
        wallpaperDrawable = (BitmapDrawable) wallpaperView.getDrawable();
        originalBitmap = wallpaperDrawable.getBitmap();

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadScreenSize();
                scaleBitmap();
                wallpaperManager = WallpaperManager.getInstance(ImageAct.this);
                try {
                    // setBitmap can throw IOException, caught below with a toast; the size hint is
                    // sent only when setBitmap succeeds.
                    wallpaperManager.setBitmap(scaledBitmap);
                    wallpaperManager.suggestDesiredDimensions(screenWidth,screenHeight);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stretches the image to the exact screen size without keeping its aspect ratio and without
     * filtering; for example an 800x600 image on a 1080x1920 screen becomes 1080x1920. It needs
     * loadScreenSize to have run, since a zero width or height makes createScaledBitmap throw.
     */
    public void scaleBitmap(){
        scaledBitmap =  Bitmap.createScaledBitmap(originalBitmap, screenWidth, screenHeight, false);
    }

    /**
     * Adds a banner to the top container with the container's default layout parameters.
     */
    public void addTopAd(){
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.d);
        adView.setAdUnitId(prefs.getAdUnitId());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        topAdContainer.addView(adView);
    }

    /**
     * Adds a banner to the bottom container the same way as the top one.
     */
    public void addBottomAd(){
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.d);
        adView.setAdUnitId(prefs.getAdUnitId());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        belowAdContainer.addView(adView);
    }
}
