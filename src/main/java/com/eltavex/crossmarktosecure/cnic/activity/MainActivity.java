/*
 * Main screen of a card-marking app. It takes a card photo from the camera, the scanner, the image
 * cropper or an incoming intent, scales it to 600x388 and opens it in a filter fragment. When the
 * user taps done, the filtered bitmap is posted over EventBus with the current side label.
 * drawCard renders a 1200x776 card with a marked band, rotated text and an optional date stamp;
 * splitLines fills the shared lines list that drawCard then reads. Saving runs saveCard, then an
 * interstitial if one is loaded, then saveToStorage, which exports and writes the card under
 * cardId. Per-side state lives in public fields that postCardData snapshots as one sticky event.
 */
package com.eltavex.crossmarktosecure.cnic.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.filters.ImageFilterFragment;
import com.eltavex.crossmarktosecure.help.HelpDialogFragment;
import com.eltavex.crossmarktosecure.editor.CardSideFragment;
import com.eltavex.crossmarktosecure.editor.EditorFragment;
import com.eltavex.crossmarktosecure.editor.GalleryFragment;
import com.eltavex.crossmarktosecure.editor.PrivacyFragment;
import com.eltavex.crossmarktosecure.gallery.TemplateGalleryFragment;
import com.eltavex.crossmarktosecure.templates.io.CardExporter;
import com.eltavex.crossmarktosecure.templates.io.TemplateWriter;
import com.eltavex.crossmarktosecure.ui.adapter.PagePrintAdapter;
import com.eltavex.crossmarktosecure.ui.model.BitmapLabel;
import com.eltavex.crossmarktosecure.ui.model.CardDataEvent;
import com.eltavex.crossmarktosecure.ui.model.TextIndex;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.ScanConstants;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import org.greenrobot.eventbus.EventBus;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Static handle to the activity, set in onCreate. It is null until the first onCreate runs.
     */
    public static MainActivity instance;
    public static MainActivity getInstance(){
        return instance;
    }

    static {
        // Loads the native image-processing library once, when the class is initialized, before
        // any instance exists.
        try {
            System.loadLibrary("NativeImageProcessor") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial shown from saveCard. Its dismissal callback is what starts saveToStorage while
     * an ad is up.
     */
    public InterstitialAd fbInterstitial;
    public InterstitialAdListener fbAdListener;
    /**
     * Set by the load callback on success and reset to null on failure.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public  ImageView doneButton;
    /**
     * Built in onCreate with 750 and 1080; getTempFile exports through it.
     */
    CardExporter imageFileStore;
    /**
     * Camera target file, named in onCreate; createOutputUri wraps it in a content URI.
     */
    public  File outputFile;
    public  Uri outputUri;
    public  TextView titleView;
    public  TextView saveButton;
    public  TextView helpButton;
    /**
     * Shared with RetainFragment so it survives configuration changes. Sizes are counted in
     * kilobytes; see sizeOf in onCreate.
     */
    public  LruCache<String,Bitmap> bitmapCache;
    public AlertDialog savingDialog;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView drawerButton;

    public SpannableString helpText;

    /**
     * Bitmap under filtering. It is replaced by the filtered result when the done button is
     * tapped.
     */
    public  Bitmap currentBitmap;
    public  ImageFilterFragment filterFragment;
    public boolean ready;
    FrameLayout mainFrame;
    /**
     * Per-side photos, each scaled to 600x388 by loadImageFromUri. getFrontBase64 and
     * getBackBase64 need them to be non-null.
     */
    public Bitmap frontBitmap, backBitmap;

    public FrameLayout adContainer;

    /**
     * Scratch list written by splitLines and read by drawCard. It is not safe to share between
     * overlapping drawCard calls.
     */
    List<String>  lines=new ArrayList<>();
    HelpDialogFragment helpDialog;

    /**
     * Band and text colors per side, passed through postCardData. Valid choices come from
     * getColors.
     */
    public int frontColor = Color.RED;
    public int backColor = Color.RED;

    public boolean showGuide = false;

    /**
     * "Front Side" sends loaded images to frontBitmap; any other value sends them to backBitmap.
     * The done button also posts this label with the filtered bitmap.
     */
    public String side = "Front Side";
    public String frontText = "",backText = "";

    /**
     * saveCard refuses to save while both flags are false.
     */
    public boolean frontDone = false;
    public boolean backDone = false;

    /**
     * Band placement codes understood by drawCard: "b", "r", "l", "tr" and "tl". Any other code
     * leaves all coordinates at 0.
     */
    public String frontAlign, backAlign;
    public String cardId = "CX-";

    /**
     * Index 0 is the front side and index 1 the back side. getCurrentSide indexes the array with
     * selectedSide, so selectedSide must stay 0 or 1.
     */
    public CardSideFragment[] sides = new CardSideFragment[2];
    private EditorFragment cardPresenter;

    float lineSpacing  ;

    /**
     * Set when the activity was opened for the album; onBackPressed then finishes instead of
     * popping fragments.
     */
    public  boolean fromAlbum = false;

    private int selectedSide = 0;

    public Bitmap extraFrontBitmap,extraBackBitmap;

    /**
     * Heap ceiling in KB. With a 256 MB heap this is 262144, and cacheSize is one eighth of it,
     * 32768 KB.
     */
    final int maxMemoryKb = (int)(Runtime.getRuntime().maxMemory()/1024);
     final int cacheSize = maxMemoryKb /8;
    {
        new File(Environment.getExternalStorageDirectory(),"temp");
        // Default placements: front band across the top-left corner, back band along the bottom.
        frontAlign = "tl";
        backAlign = "b";

        // Extra vertical gap between text lines in drawCard, in pixels: 20.
        lineSpacing = 10 + 10;
    }

    /**
     * True when the screen size class is large or bigger; the mask isolates the size bits of
     * screenLayout.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Adds an adaptive banner to adContainer, sizes it from getAdSize and loads it. The listener
     * only logs load results.
     */
    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner1));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("admobAd", "onAdFailedToLoad: " + adError.getMessage());

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobAd", "onAdLoaded: ");

            }
        });

        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
       AdSize adSize=getAdSize();
       adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    /**
     * Opens this app's system details page so the user can grant permissions by hand; reached from
     * showPermissionDialog.
     */
    private void openAppSettings(){
        final Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.setData(Uri.fromParts("package",getPackageName(),null));
        startActivityForResult(settings,101);
    }
    /**
     * Decodes the image, scales it to 600x388 (half of drawCard's 1200x776, so the aspect ratio
     * holds) and stores it as the front or back bitmap depending on side. It then opens the filter
     * and deletes the source through the content resolver. Any failure is only printed, so the
     * screen stays as it was.
     */
    private void loadImageFromUri(Uri imageUri) {
        try {
            Bitmap bmp = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), imageUri);

            if(side.equals("Front Side")){
                frontBitmap = Bitmap.createScaledBitmap(bmp,600,388,true);
                bmp = frontBitmap;
            }
            else {
                backBitmap = Bitmap.createScaledBitmap(bmp,600,388,true);
                bmp = backBitmap;
            }

            showFilter(bmp);
            getContentResolver().delete(imageUri,null,null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * If no side is done, shows an error dialog. Otherwise it shows the loaded interstitial and
     * defers saving to onInterstitialDismissed, or saves at once when no ad is ready.
     */
    private void saveCard() {

        // The pattern uses HH, the 24-hour field. saveToStorage reads cardId, so it must be set
        // first.
        cardId = "CX-" + DateFormat.format("yyMMdd-HHmmss",new Date().getTime()).toString();
        if(!frontDone && !backDone)
            new android.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.NoCards))
                    .setMessage(getResources().getString(R.string.NoToSave))
                    .setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            arg0.dismiss();
                        }
                    }).setIcon(R.drawable.ic_error_24dp).show();
        else
        {

            if (fbInterstitial.isAdLoaded())
                fbInterstitial.show();
            else
                saveToStorage();
        }

    }
    /**
     * Restores the main title. The if governs only the save button, which appears when an extra
     * bitmap exists; the help button is shown every time.
     */
    private void resetTitle() {
        titleView.setText(getResources().getString(R.string.apptitle));
        if(extraFrontBitmap != null || extraBackBitmap != null)
        saveButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);

    }
    /**
     * Picks the start mode from the launching intent. The album flag opens the card list; an image
     * payload sets that path as the current side's extra text and loads it; anything else shows
     * the guide. When extras exist, the data-type entry must be present, because equals is called
     * on it.
     */
    private void handleIntent(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();

        bundle = getIntent().getExtras();
        if (getIntent().getBooleanExtra("isAlbum",false)) {
            showMyCards();
            fromAlbum = true;
        }
        else if (bundle != null && bundle.getCharSequence(IntentReciever.dataTypeKey).equals(IntentReciever.imageKey)) {
            Uri imageUri = (Uri) bundle.getParcelable(IntentReciever.pathKey);
         getCurrentSide().setExtraText(imageUri.getPath());
            loadImageFromUri(imageUri);
        } else
            showGuide(savedInstanceState);
    }
    /**
     * Converts dp to pixels with the display density, for example 10 dp at density 2.75 gives 27.5
     * px.
     */
    private float dpToPx(int dp) {
        return dp
                * getResources().getDisplayMetrics().density;
    }
    private void showGuide(Bundle savedInstanceState) {

        dpToPx(10);
        helpText = new SpannableString(
                getResources().getString(R.string.helpMessage));

        // Replace the @nnn placeholders of the help text with icons
        int from = helpText.toString().indexOf("@222");
        Drawable galleryImage = getResources().getDrawable(R.mipmap.gallery);
        galleryImage.setBounds(0, 0, galleryImage.getIntrinsicWidth(),
                galleryImage.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(galleryImage, ImageSpan.ALIGN_BOTTOM);
        helpText.setSpan(imageSpan, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        from = helpText.toString().indexOf("@333");
        Drawable textImage = getResources().getDrawable(R.mipmap.text);
        textImage.setBounds(0, 0, textImage.getIntrinsicWidth(),
                textImage.getIntrinsicHeight());
        ImageSpan textSpan = new ImageSpan(textImage, ImageSpan.ALIGN_BOTTOM);
        helpText.setSpan(textSpan, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        from = helpText.toString().indexOf("@555");
        Drawable cardImage = getResources().getDrawable(R.mipmap.save);
        cardImage.setBounds(0, 0, cardImage.getIntrinsicWidth(),
                cardImage.getIntrinsicHeight());
        ImageSpan cardSpan = new ImageSpan(cardImage, ImageSpan.ALIGN_BOTTOM);
        helpText.setSpan(cardSpan, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        from = helpText.toString().indexOf("@666");
        Drawable filterImage = getResources().getDrawable(R.mipmap.filter);
        filterImage.setBounds(0, 0, filterImage.getIntrinsicWidth(),
                filterImage.getIntrinsicHeight());
        ImageSpan filterSpan = new ImageSpan(filterImage, ImageSpan.ALIGN_BOTTOM);
        helpText.setSpan(filterSpan, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The text-location marker also gets a centered alignment span, so its paragraph is
        // centered.
        from = helpText.toString().indexOf("@444");
        Drawable textAlignImage = getResources().getDrawable(R.mipmap.text_loc);
        textAlignImage.setBounds(0, 0, textAlignImage.getIntrinsicWidth(),
                textAlignImage.getIntrinsicHeight());
        ImageSpan textAlignSpan = new ImageSpan(textAlignImage, ImageSpan.ALIGN_BOTTOM);
        AlignmentSpan.Standard align = new AlignmentSpan.Standard(
                Layout.Alignment.ALIGN_CENTER);
        helpText.setSpan(align, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helpText.setSpan(textAlignSpan, from, from + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SharedPreferences sp = getSharedPreferences("myp", MODE_PRIVATE);

        if(sp.getBoolean("fstchk",true)){
        new LovelyInfoDialog(this)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_buld_)
                .setTitle(R.string.apptitle)
                .setNotShowAgainOptionEnabled(0).setNotShowAgainOptionChecked(false)
                .setSavedInstanceState(savedInstanceState)
                .setTopTitle("IMPORTANT GUIDE\nRead it First!")
                .setMessage(helpText)
                .show();}

    }

    /**
     * Requests an AdMob interstitial. On success the ad is kept in admobInterstitial; on failure
     * the field is cleared.
     */
    private void loadAdmobInterstitial() {
        AdRequest adRequest1;
        adRequest1 = new AdRequest.Builder()
                .build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.admob_intersit_import), adRequest1, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("maintag", loadAdError.getMessage());
                admobInterstitial = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                admobInterstitial = interstitialAd;
                Log.i("maintag", "onAdLoaded");
            }
        });
    }

    /**
     * Builds the Facebook interstitial and its listener. Dismissing the ad triggers saveToStorage,
     * which finishes a save that saveCard deferred. Load errors are only logged, so isAdLoaded
     * stays false and saveCard then saves directly.
     */
    private void loadFbInterstitial() {

        fbInterstitial = new InterstitialAd(MainActivity.this,getResources().getString(R.string.fb_intersitial_start) );

        fbAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.i("maintag", "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.i("maintag", "onInterstitialDismissed");
                saveToStorage();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i("maintag", "onError" + adError.getErrorCode() );
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.i("maintag", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.i("maintag", "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.i("maintag", "onLoggingImpression");
            }
        };

        // The listener is attached through the load config, so every callback above belongs to
        // this load.
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(fbAdListener)
                        .build());
    }

    /**
     * Returns an anchored adaptive banner as wide as the screen in dp. For example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public int getSelectedSide(){
        return this.selectedSide;
    }
    public CardSideFragment[] getSides(){
        return this.sides;
    }
    public CardSideFragment getFrontSide(){
        return sides[0];
    }

    public CardSideFragment getBackSide(){
        return sides[1];
    }

    /**
     * JPEG at quality 100, Base64 without padding. frontBitmap must be set, or compress throws a
     * NullPointerException.
     */
    public String getFrontBase64() {
        Bitmap bm = frontBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
    }

    /**
     * Same encoding as getFrontBase64, applied to backBitmap.
     */
    public String getBackBase64() {
        Bitmap bm = backBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
    }

    public Uri getOutputUri(){
        return this.outputUri;
    }

    public EditorFragment getCardPresenter(){
        return cardPresenter;
    }

    /**
     * Renders a 1200x776 card. It draws the background stretched to full size, then two colored
     * edge lines bounding the band, the text lines rotated by tiltL around the pivot, a
     * semi-transparent fill between the lines and an optional date stamp. text is split by
     * splitLines first, so its line count picks the starting textY.
     */
    public Bitmap drawCard(String text, int newColor, String align, boolean dateStamp, Bitmap bgr) {

        lines.clear();
        splitLines(text);

        // The output is always 1200x776, twice the 600x388 size that loaded photos are scaled to.
        Bitmap cardBitmap = Bitmap.createBitmap(1200, 776,Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Arial Narrow Bold.ttf"));
        cardBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(cardBitmap);
        paint.setStrokeWidth(4);
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        if(bgr != null)
        canvas.drawBitmap(bgr,null,new Rect(0,0,w,h),paint);

        // Corners of the marked band (line 1 joins points 1 and 4, line 2 joins points 2 and 3),
        // the pivot the text is rotated around and the position of the first text line
        float lineX1 = 0, lineY1 = 0, lineX2 = 0, lineY2 = 0, lineX3 = 0, lineY3 = 0, lineX4 = 0, lineY4 = 0,
                tiltL = 0, pivotX = 0, pivotY = 0, textX = 0, textY = 0;

        switch(align){

            // Horizontal bottom band. With h=776 the lines sit at y=620.8 and y=737.2 and the
            // pivot at (600, 679). One text line starts at 776*0.88=682.88; two or more start
            // higher, at 667.36.
            case "b" :

                lineX1 = 0;
                lineY1 = (float) (h * 0.8);
                lineX2 = 0;
                lineY2 = (float) (h * 0.95);
                lineX3 = w;
                lineY3 = (float) (h * 0.95);
                lineX4 = w;
                lineY4 = (float) (h * 0.8);
                tiltL = 0;
                pivotX = (float)(w*0.5);
                pivotY = (float)(h * 0.875);
                textX = (float)(w*0.5);
                double tilt = lines.size() == 1?0.88:0.86;
                textY = (float)(h* tilt);
                break;

            // Vertical band near the right edge, between x=1020 and x=1140. Text is rotated 90
            // degrees around (1050, 388).
            case "r" :
                lineX1 = (float)( w * 0.95);
                lineY1 = 0;
                lineX2 = (float)( w * 0.85);
                lineY2 = 0;
                lineX3 = (float)( w * 0.85);
                lineY3 = h;
                lineX4 = (float)( w* 0.95);
                lineY4 = h;
                tiltL = 90;
                pivotX = (float)(w * 0.875);
                pivotY = (float)(h * 0.5);
                textX = (float)(w * 0.875);
                textY = (float)( lines.size()==1? h*0.47 : h*0.45 );
                break;
            // Vertical band near the left edge, between x=60 and x=180. Text is rotated 270
            // degrees, reading bottom to top, around (150, 388).
            case "l" :

                lineX1 = (float)( w*0.05);
                lineY1 = h;
                lineX2 = (float)( w*0.15);
                lineY2 = h;
                lineX3 = (float)( w*0.15);
                lineY3 = 0;
                lineX4 = (float)( w* 0.05);
                lineY4 = 0;
                tiltL = 270;
                pivotX = (float)( w* 0.125);
                pivotY = (float)( h * 0.5);
                textX = (float)( w* 0.125);
                textY  = (float) (lines.size()==1?h * 0.47:h*0.45);
                break;
            // Diagonal band across the top-right corner. With w=1200 and h=776 the outer line runs
            // from (891, 0) to (1200, 279.36) and the inner from (726, 0) to (1200, 430.68). Text
            // is tilted 42.5 degrees.
            case "tr" :
                lineX1 = (float)( w * 0.7425);
                lineY1 = 0;
                lineX2 = (float)( w * 0.605);
                lineY2 = 0;
                lineX3 = w;
                lineY3 = (float)( h * 0.555 );
                lineX4 = w;
                lineY4 = (float)( h * 0.36 );
                tiltL = 42.5f;

                pivotX = (float)( w * 0.85);
                pivotY = (float)( h * 0.25);
                textX = (float)(w * 0.83);
                textY = (float)(h * ((lines.size()==1)?0.265:0.24));

                break;
            // Mirror of "tr" across the top-left corner, tilted 317.5 degrees, that is -42.5.
            case "tl":
                lineX1 = 0;
                lineY1 = (float)( h * 0.36 );
                lineX2 = 0;
                lineY2 = (float)( h * 0.555 );
                lineX3 = (float)( w * 0.395);
                lineY3 = 0;
                lineX4 = (float)( w * 0.2575);
                lineY4 = 0;
                tiltL = 317.5f;

                pivotX = (float)( w * 0.175);
                pivotY = (float)( h * 0.275);
                textX = (float)(w * 0.185);
                textY = (float)(h *( (lines.size()==1)?0.245:0.22));

                break;
        }



        // The edge lines use the caller's color at stroke width 8 and are drawn before the canvas
        // rotates, so they stay in card coordinates.
        paint.setColor(newColor);
        paint.setStrokeWidth(8);
        canvas.drawLine(lineX1,lineY1,lineX4,lineY4,paint);
        canvas.drawLine(lineX2,lineY2,lineX3,lineY3,paint);

        canvas.save();

        canvas.rotate(tiltL,pivotX,pivotY);
        // Text height is 5% of the card height, 38.8 px, and is centered on textX.
        paint.setTextSize((float)(h*0.05));
        paint.setTextAlign(Paint.Align.CENTER);

        // Each line moves down by lineSpacing plus 3% of the height. On the 776-high card the step
        // is 20 + 23.28 = 43.28 px, measured in rotated coordinates.
        for (int score = 0; score < lines.size(); score++ ) {
            canvas.drawText(lines.get(score),textX,textY,paint);
            textY = isTablet(this)?(float) (textY + lineSpacing ):(float) (textY + lineSpacing) ;
            textY = (float) ( textY + ((double)h * 0.03) );
        }


        canvas.save();
        // Turns back around the same pivot, so the band and stamp below are placed in unrotated
        // card coordinates.
        canvas.rotate(-tiltL, pivotX, pivotY);

        paint.setColor(Color.WHITE);
        paint.setTextSize((float)(h*0.04));



        // Semi-transparent band between the two lines

        Path path1 = new Path();
        path1.reset();

        path1.moveTo(lineX1, lineY1);
        path1.lineTo(lineX2,lineY2);

        path1.lineTo(lineX3,lineY3);
        path1.lineTo(lineX4,lineY4);
        path1.lineTo(lineX1, lineY1);
        paint.setColor(getResources().getColor(R.color.semi_transparent));

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path1, paint);

        if(dateStamp){
        // Date and time stamp in the bottom left corner
        String timeStamp = new SimpleDateFormat("dd MMMM yyyy hh:mm a",Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        Rect tsBound =new Rect();
        paint.getTextBounds(timeStamp, 0, timeStamp.length(), tsBound);
        paint.setColor(Color.WHITE);
        // White box from the left edge to the text width plus a 0.5% margin, rising from the
        // bottom by the text height plus 2% of h.
        float rectTop = (float) (h-((0.01*h*2)+tsBound.height()));
        canvas.drawRect(w*0, rectTop,(float)(0.005*w + tsBound.width() + 0.005*w), h,paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(timeStamp, (float) (0.005 * w), (float)(rectTop + (0.01 * h * 2) + tsBound.height()/2), paint);
        }


        return cardBitmap;
    }

    /**
     * Nine fixed purpose labels; the first one keeps a trailing space.
     */
    public ArrayList<String> getPurposes(){
        ArrayList<String> l = new ArrayList<>();

        l.add("BANK ");
        l.add("RENTING HOUSE");
        l.add("BUYING CAR");
        l.add("BUYING HOUSE");
        l.add("SELLING HOUSE");
        l.add("PURCHASING LAND");
        l.add("BUYING TICKET");
        l.add("RENTING SHOP");
        l.add("ADMISSION IN SCHOOL");

        return l;
    }

    /**
     * Eleven fixed color choices, in order.
     */
    public List<Integer> getColors(){
        List<Integer> l = new ArrayList<>();

        l.add(Color.RED);
        l.add(Color.BLUE);
        l.add(Color.CYAN);
        l.add(Color.BLACK);
        l.add(Color.DKGRAY);
        l.add(Color.GRAY);
        l.add(Color.LTGRAY);
        l.add(Color.WHITE);
        l.add(Color.GREEN);
        l.add(Color.MAGENTA);
        l.add(Color.YELLOW);

        return l;
    }
    /**
     * Puts the image-source gallery fragment in frameGalleryMain on the back stack and hides the
     * help and save buttons.
     */
    public void showHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameGalleryMain, new GalleryFragment(this));
        transaction.addToBackStack(null);
        transaction.commit();
        titleView.setText(getResources().getString(R.string.choseimg));

        helpButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.GONE);
    }
    public void openDeveloperPage() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        }

    }
    /**
     * Pops one back stack entry if any, then adds the card list with tag "albumFrag", which
     * showAlbumFragment looks up by that tag.
     */
    public void showMyCards(){
        saveButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.INVISIBLE);
        titleView.setText(getResources().getString(R.string.MyCards));

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            getSupportFragmentManager().popBackStack();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_frame_layout, new TemplateGalleryFragment(this), "albumFrag");
        transaction.addToBackStack(null);
        transaction.commit();

    }
    /**
     * Headless fragment kept across configuration changes by setRetainInstance. It carries the
     * bitmap cache into the recreated activity.
     */
    @SuppressLint("ValidFragment")
    public static class RetainFragment extends  Fragment {
        public LruCache<String, Bitmap> cache;

        /**
         * Returns the fragment tagged "RetainFragment", adding a new one when none exists. The
         * commit is asynchronous, but the instance returned is the one that gets added.
         */
        public static RetainFragment getOrCreate(FragmentManager fm) {
            RetainFragment r = (RetainFragment) fm.findFragmentByTag(
                    "RetainFragment");
            if (r == null) {
                r = new RetainFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(r, "RetainFragment");
                ft.commit();
            }
            return r;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
    /**
     * Opens a mail intent with a preset subject. When no app handles mailto, a web page is opened
     * instead.
     */
    public  void sendFeedback() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("mailto:support@mail.example"));

            intent.putExtra(Intent.EXTRA_SUBJECT, "CNIC Card Cross Marker");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/app")));
        }
    }
    /**
     * Makes bmp the current bitmap and shows it in a new filter fragment on the back stack. Only
     * the done button stays visible; its handler in onClick collects the filtered result.
     */
    public void showFilter(Bitmap bmp) {

       titleView.setText(getResources().getString(R.string.txt_filter));
        currentBitmap = bmp;
        filterFragment = new ImageFilterFragment(this,currentBitmap);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.addToBackStack(null);
        transaction.replace(R.id.filter_frame_layout, filterFragment, "filterFrag");

        transaction.commit();
        helpButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);

    }
    /**
     * Hands the named file to the system print service through PagePrintAdapter. Failures are only
     * printed.
     */
    public void printDocument(String filename)
    {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);


       try {

            PrintDocumentAdapter printAdapter = new PagePrintAdapter(this, filename);
            printManager.print("NewDocument", printAdapter, new PrintAttributes.Builder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web listing when no app
     * handles it.
     */
    public  void rateApp(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
        }
    }
    /**
     * Saves the current card under cardId, which saveCard must set first. onPreExecute runs on the
     * UI thread: it shows the dialog and exports the card file. The template is then written on a
     * worker thread. onPostExecute dismisses the dialog and asks whether to delete the source
     * images; either answer opens the card list.
     */
    public  void saveToStorage() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                TemplateWriter templateWriter = new TemplateWriter(MainActivity.this);
                templateWriter.saveTemplate(cardId);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                savingDialog.dismiss();
                new LovelyStandardDialog(MainActivity.this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                        .setTopColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.ic_iconfinder_icon_1)
                        .setTitle(R.string.id_card_saved)
                        .setTopTitleColor(getResources().getColor(R.color.white))
                        .setMessage(R.string.deleteOriginal)
                        .setButtonsColorRes(R.color.red)
                        .setPositiveButtonColor(getResources().getColor(R.color.colorPrimary))
                        .setPositiveButton(R.string.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteTempFiles();
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.deletedoriginals), Toast.LENGTH_SHORT).show();

                                showMyCards();

                            }
                        })
                        .setNegativeButton(R.string.retain, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showMyCards();
                            }
                        })
                        .show();
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onPreExecute() {
                savingDialog.setMessage("Saving...");
                savingDialog.show();
                getTempFile(cardId);
                super.onPreExecute();
            }
        }.execute();
    }
    /**
     * Routes drawer items. The privacy page goes into the filter frame with a back stack entry.
     * The drawer closes and true is returned for every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.nav_feedback:
                sendFeedback();
                break;
            case R.id.nav_rateus:
                rateApp();
                break;
            case R.id.nav_shareapp:
                shareApp();
                break;
            case R.id.nav_moreapps:
                openDeveloperPage();
                break;
            case R.id.nav_pp:
               titleView.setText(getResources().getString(R.string.Privacypolicy));

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.filter_frame_layout, new PrivacyFragment(this), "ppFrag");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
        drawerLayout.closeDrawers();

        return true;
    }

    /**
     * Delegates to the exporter, which takes the card name.
     */
    public File getTempFile(String card_name) {
       return imageFileStore.exportCard(card_name);
    }

    public void setSelectedSide(int i){
        this.selectedSide = i;
    }
    /**
     * Sends the photo to the scanner with read permission on the URI. The result comes back in
     * onActivityResult under the scanner's request code.
     */
    public void startScan(Uri imageUri) {
        Intent intent = new Intent(this, ScanActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("inputimage",imageUri);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, ScanConstants.SCAN_REQUEST_CODE);
    }

    /**
     * Wraps outputFile in a FileProvider URI. The authority is the package name plus ".provider",
     * which must match the declared provider, and outputFile must already be set by onCreate.
     */
    public  Uri createOutputUri() {

        outputUri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", outputFile);
         return outputUri;
    }

    public void setCardPresenter(EditorFragment cardPresenter) {

        this.cardPresenter = cardPresenter;

    }

    /**
     * Sticky post, so a subscriber that registers later still receives the latest TextIndex.
     */
    public void postMessage(String senderTag, int sender) {

        EventBus.getDefault().postSticky(new TextIndex(senderTag,"",sender,""));

    }

    /**
     * Fills lines with the text's lines. If the first line is longer than 27 characters, newlines
     * become spaces and one break goes after character 25. When character 25 is a space it is
     * dropped; otherwise a hyphen is added. For example, "PROVIDED FOR RENTING HOUSE ONLY" has 'E'
     * at 25, giving "PROVIDED FOR RENTING HOUS-" and "E ONLY". Only one break is inserted. An
     * empty string yields one empty line.
     */
    public void splitLines(String name) {
        if(lines.size()>0)
            lines.clear();

        String[] stringSplit = name.split("\n");

        // Break a long first line after 25 characters, hyphenated when it splits a word
        if ((stringSplit[0].length())>27) {
            String s = name.replace("\n", " ");
            char[] chars=s.toCharArray();
            if(chars[25]==' '){
                name=s.substring(0,25)+"\n"+s.substring(26, s.length());
            }
            else{
                name=s.substring(0,25)+"-"+"\n"+s.substring(25, s.length());
            }
            stringSplit = name.split("\n");
        }

        for(int score=0; score<stringSplit.length; score++) {
            lines.add(score,stringSplit[score]);
        }
    }
    /**
     * Shares a plain-text invitation through the system chooser.
     */
    public void shareApp(){
        String extraText = getResources().getString(R.string.share_main) + "http://link.example/app";


        // Build and start an intent to launch the sharing activity
        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);

        shareIntentBuilder.setType("text/plain");
        shareIntentBuilder.setText(extraText);
        Intent sharingIntent =   shareIntentBuilder.getIntent();

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"CNIC Card Cross Marker");

        startActivity(Intent.createChooser(sharingIntent,"Share App!"));
    }
    /**
     * Explains that a permission is missing and offers to open app settings through
     * openAppSettings.
     */
    public void showPermissionDialog(){
        AlertDialog.Builder alertDialgoBuilder = new AlertDialog.Builder(this);
        alertDialgoBuilder.setTitle("Need Permissions");
        alertDialgoBuilder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");

        alertDialgoBuilder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });

        alertDialgoBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alertDialgoBuilder.show();
    }

    /**
     * Posts a sticky snapshot of both sides' bitmaps, texts, done flags, placements and colors.
     */
    public void postCardData() {

        EventBus.getDefault().postSticky(new CardDataEvent(frontBitmap,backBitmap,frontText,backText,frontDone,backDone,frontAlign,backAlign,frontColor,backColor));

    }

    /**
     * Removes any existing card list in its own transaction, then adds a fresh one under the same
     * tag on the back stack, so at most one fragment tagged "albumFrag" is kept.
     */
    public void showAlbumFragment(){
        final Fragment topFragment  = getSupportFragmentManager().findFragmentByTag("albumFrag");
        FragmentTransaction transaction;
        if(topFragment!=null)
        {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(topFragment);
            ft.commit();
            transaction = getSupportFragmentManager().beginTransaction();
        }
        else
            transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_frame_layout, new TemplateGalleryFragment(this), "albumFrag");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Deletes the fixed temp image and each side's extra-text path. An empty path means there is
     * no file; the path must not be null.
     */
    public void deleteTempFiles(){
File extra = new File(Environment.getExternalStorageDirectory(),"DCIM/cniccross/temp.jpg");
if(extra.exists())
    extra.delete();
        String fPath = sides[0].getExtraText();
        if(!fPath.equals("")){

            File f = new File(fPath);
            if(f.exists())
                f.delete();
        }
        String bPath = sides[1].getExtraText();
        if(!bPath.equals("")){

            File f = new File(bPath);
            if(f.exists())
                f.delete();
        }
    }
    /**
     * Returns null for keys that are absent or were evicted.
     */
    public Bitmap getCachedBitmap(String bitmapName){
        return this.bitmapCache.get(bitmapName);
    }
    public void cacheBitmap(String bitmapName, Bitmap bmp){
        this.bitmapCache.put(bitmapName,bmp);
    }
    /**
     * Branches are tried in order. A camera success goes to the scanner using the URI set by
     * launchCamera; a scan success loads the returned image. The crop branch decodes the cropped
     * file, scales it to 600x388 and opens the filter as showFilter does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera writes to outputUri (see launchCamera), which is handed straight to the
        // scanner once a photo was taken.
        if(requestCode == GalleryFragment.CAMERA_REQUEST_CODE && resultCode == RESULT_OK)
            startScan(getOutputUri());

        else if (resultCode == RESULT_OK && requestCode == ScanConstants.SCAN_REQUEST_CODE) {
            // The scanner returns the image URI under "scannedResult". data is read only when
            // resultCode is RESULT_OK.
            Bundle extras = data.getExtras();
            Uri imageUri = extras.getParcelable("scannedResult");
            loadImageFromUri(imageUri);

        }
        else if(resultCode == UCrop.RESULT_ERROR){
            // Only resultCode is checked here, so this branch catches that code from any request.
            Log.d("ucrop","error" + UCrop.getError(data).toString());
        }

        else if(requestCode == 203){
            CropImageView.CropResult bResult = CropImage.getActivityResult(data);

            if(resultCode == RESULT_OK){
                Uri filepath = bResult.getUri();
                Log.d("cnic","result getting here");

                titleView.setText(getResources().getString(R.string.txt_filter));
                currentBitmap = BitmapFactory.decodeFile(filepath.getPath());

                currentBitmap = Bitmap.createScaledBitmap(currentBitmap,600,388,true);

                filterFragment = new ImageFilterFragment(this,currentBitmap);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.addToBackStack(null);
                transaction.replace(R.id.filter_frame_layout, filterFragment, "filterFrag");

                transaction.commit();
                helpButton.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                bResult.getError();

        }
    }

    /**
     * With one back stack entry left, popping returns to the editor, so the title and buttons are
     * reset first. With none, an exit confirmation is shown. Album mode finishes at once.
     */
    @Override
    public void onBackPressed() {

        if(fromAlbum) {
            finish();
            return;
        }
        doneButton.setVisibility(View.GONE);

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            if( getSupportFragmentManager().getBackStackEntryCount() == 1){
                resetTitle();
            }

            getSupportFragmentManager().popBackStack();
        }
        else {
            new android.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.Exit))
                    .setMessage(getResources().getString(R.string.exit_msg))
                    .setPositiveButton(getResources().getString(R.string.Exit), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {

                            finish();


                        }
                    }).setNegativeButton(getResources().getString(R.string.CANCEL), null).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Handles the drawer, help, save and done buttons. Done posts the filtered bitmap, labeled
     * with side, as a sticky event, removes the filter fragment and restores the toolbar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_drawer :
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.btn_help :
                helpDialog = new HelpDialogFragment(this);
                helpDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme2);
                helpDialog.show(getSupportFragmentManager(), "SaveDialog");
                break;
            case R.id.btn_save :
                saveCard();
                break;
            case R.id.btn_done_main :
                titleView.setText(getResources().getString(R.string.apptitle));

                currentBitmap = filterFragment.filteredBitmap;


                EventBus.getDefault().postSticky(new BitmapLabel(filterFragment.filteredBitmap,side));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.remove(filterFragment);
                transaction.commit();
                helpButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);

                doneButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Order matters. Views, sides and the cache are set up before handleIntent, which reads
     * titleView, saveButton and getCurrentSide.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setCardPresenter(new EditorFragment(this));

// Set early so code reached through getInstance during setup sees this activity.
instance = this;
        File root = new File(Environment.getExternalStorageDirectory(),"DCIM/cniccross/");

        if (!root.exists()) {
            root.mkdirs();
        }

        File root2 = new File(Environment.getExternalStorageDirectory(), "/");

        // Camera file name. hh is the 12-hour field, unlike saveCard's HH.
        CharSequence timestamp = DateFormat.format("yyyyMMdd-hhmmss",new Date().getTime());

        if (!root2.exists())
            root2.mkdirs();

            outputFile = new File(root2, "CnicMark" + timestamp.toString() + ".jpg");

        loadFbInterstitial();
        loadAdmobInterstitial();
        adContainer = (FrameLayout) findViewById(R.id.adView2);

        loadBanner();

        // Fresh side fragments. On a restart they are swapped below for the pager's restored ones,
        // found by its "android:switcher:" tags.
        sides[0] = new CardSideFragment(this,"Front Side");
        sides[1] = new CardSideFragment(this,"Back Side");
        // On a restart the pager keeps the sides the fragment manager restored, so those are used.
        for (int i = 0; savedInstanceState != null && i < sides.length; i++)
            sides[i] = (CardSideFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        titleView = (TextView) findViewById(R.id.title);
        drawerButton = (ImageView) findViewById(R.id.btn_drawer);
        helpButton = (TextView) findViewById(R.id.btn_help);

        saveButton = (TextView) findViewById(R.id.btn_save);
        saveButton.setVisibility(View.GONE);

        drawerButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The editor and card list are placed in this frame.
        mainFrame = findViewById(R.id.main_frame_layout);

        // find the retained fragment on activity restarts
        RetainFragment retainedFragment =
                RetainFragment.getOrCreate(
                        getSupportFragmentManager());

        Log.d("cache",cacheSize + "");
        // store the cache object
        bitmapCache = retainedFragment.cache;

        // create the cache object and cache the
        // retained fragment
        if(bitmapCache == null) {
            // sizeOf returns kilobytes to match cacheSize. A 1200x776 ARGB_8888 bitmap counts as
            // 3637 KB.
            bitmapCache = new LruCache<String, Bitmap>(cacheSize){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount()/1024;
                }
            };
            retainedFragment.cache = bitmapCache;
        }

        // Shared progress dialog, shown and dismissed by saveToStorage.
        savingDialog = new SpotsDialog(this, "Saving...", R.style.CustomDialog);
        // Builds the dialog's views now, so setMessage can run before the first show.
        savingDialog.create();

        imageFileStore = new CardExporter(this,750,1080);

       doneButton =  (ImageView) findViewById(R.id.btn_done_main);
       doneButton.setOnClickListener(this);
        // A restart keeps the restored "mainEditting" editor, so a second one is never added over
        // it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A restart keeps the editor that the fragment manager restored; only a first start adds one.
        if (savedInstanceState == null)
            transaction.add(R.id.main_frame_layout, getCardPresenter(), "mainEditting");
        else
            setCardPresenter((EditorFragment) getSupportFragmentManager().findFragmentByTag("mainEditting"));
        transaction.commit();




        handleIntent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * The camera writes the photo to the content URI of outputFile. onActivityResult then passes
     * that URI to the scanner.
     */
    public void launchCamera(){

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri());
        startActivityForResult(intent, GalleryFragment.CAMERA_REQUEST_CODE);

    }

    /**
     * Returns the side fragment chosen through setSelectedSide: 0 is front, 1 is back.
     */
    public CardSideFragment getCurrentSide() {
        return sides[getSelectedSide()];
    }
}
