/*
 * Shows one remote page, passed in by the launching intent, inside a WebView and keeps it usable
 * across lost connections, while adding ads, an in-app review prompt and an orientation lock.
 * onCreate wires everything: it reads remote config for a promotion dialog, sets up banner and
 * interstitial ads only for non-prime users, and installs the WebView and Chrome clients that
 * switch between the page, a loading animation and an error view. When the device is offline or a
 * load fails, timeRunner starts a one-second poller that retries loadDataToWebview until the main
 * URL is showing; page finish, progress above 70 and destroy also stop it. Back press goes through
 * the review flow until the user is marked as rated, then shows a loaded interstitial to general
 * users before finishing.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import java.net.HttpURLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Three pieces of state tie the callbacks together: data_1, the target URL, which
 * loadDataToWebview rewrites in place; offlinePoller, the single retry executor that the
 * page-ready paths shut down; and the SharedPreferences flags that choose the back-press path.
 */
public class Webviewer extends AppCompatActivity {
    private static final String TAG = "Webviewer";

    WebView webView;
    private boolean proceed = false;
    /**
     * True while rotation follows the sensor; the fab sets it to false when it locks the current
     * orientation, and back to true when it unlocks.
     */
    boolean flag = true;
    /**
     * Target URL from the launching intent; loadDataToWebview encodes its spaces in place, so
     * later comparisons with getUrl use the encoded form.
     */
    String data_1;
    ImageButton myFab;

    SwipeRefreshLayout refresher;

    ProgressBar loaderIndicator;
    ScheduledExecutorService scheduler;
    /**
     * Retry executor created by timeRunner while offline; it is null until the first offline
     * event, so each shutdown call checks for null first.
     */
    ScheduledExecutorService offlinePoller;

    LottieAnimationView errorView;
    LottieAnimationView loadingView;
    ScheduledExecutorService adShowerScheduler;

    ReviewManager reviewManager;
    ReviewInfo reviewInfo=null;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor spEditor;
    /**
     * Loaded once in onCreate; while false, back press goes to the review flow instead of the ad
     * path.
     */
    boolean userHasRated;
    TextView noInternetTextView;
    ScheduledExecutorService adLoader;
    private String loadMessage = "Please wait...";
    private AdView adp1;
    /**
     * True when the shared prime flag was set at creation; it makes back press skip the
     * interstitial.
     */
    boolean ItwasPrimeUsers = false;
    //for ad
    private InterstitialAd mInterstitialAd3;

    //for firebase database
    DatabaseReference reference;

    FirebaseRemoteConfig mFirebaseRemoteConfig;
    String adCampaignVersionFirebase;
    ScheduledExecutorService Myschedeuler;
    /**
     * Persisted count read in onCreate; increaseAdShowner writes this value plus one.
     */
    int adShownNumber;
    public static HttpURLConnection urlc;
    /**
     * Drawn once per creation; checkForAds shows the promotion only for 7 to 10, which is 4 of the
     * 11 possible values.
     */
    int randomNumber;
    String shouldAdLoaded;

    public static boolean userTouched;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewer);


        //generating a random number
        // Math.random() is in [0, 1), so times 11 and truncated this gives 0 to 10 inclusive; for
        // example 0.65 * 11 = 7.15 becomes 7.
        randomNumber = (int) (Math.random()*(11 - 0) + 0);

        Log.e(TAG, "onCreate: Random" + randomNumber );

        myFab =  findViewById(R.id.fab);

        //check the ads
        checkForAds();

        // General users get a freshly loading interstitial and a banner, with the fab moved to the
        // top; prime users skip both and have the fab aligned to the bottom.
        if(!CommonVariables.GENERAL_USER_TEMP) {
            prepareAd3();
            buildBannerAd();
            ItwasPrimeUsers = false;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) myFab.getLayoutParams();
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            //Change the fab display position
            myFab.setLayoutParams(params1);

        }else {
            //for Prime Users
            ItwasPrimeUsers = true;

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) myFab.getLayoutParams();
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            //Change the fab display position
            myFab.setLayoutParams(params1);
        }

        // Precondition: the launching intent carries the page URL under this key.
        data_1 = getIntent().getExtras().getString("Mastervarriable");

          webView = findViewById(R.id.web1);

        // Pinch zoom stays on, while setDisplayZoomControls below hides the on-screen zoom
        // buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);


        //swipe refresh
        refresher = findViewById(R.id.swipeRefreshLayout);
        loaderIndicator = findViewById(R.id.loaderIndicator);
        errorView = findViewById(R.id.animationViewError);
        loadingView = findViewById(R.id.animationViewloading);
        noInternetTextView = findViewById(R.id.noInternettextView);

        errorView.setVisibility(View.GONE);
        noInternetTextView.setVisibility(View.GONE);


        //setting the shared prefences
        sharedPreferences = getSharedPreferences("MySharedPrefs",MODE_PRIVATE);
        spEditor = sharedPreferences.edit();


        //checking if the user has already rated for our app
        userHasRated = sharedPreferences.getBoolean("HasUserRatedMadhyamikSuggestion",false);
        adShownNumber = sharedPreferences.getInt("UserAdShwonNumberOfTimes",0);
        Log.e(TAG, "onCreate: " + adShownNumber );


        // Passing true also drops disk-cached files, so each opening fetches the page from the
        // network.
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDisplayZoomControls(false);


        // Offline at start: the bundled error page loads, the retry poller starts and the error
        // views show; the poller loads the real URL once a network returns.
        if(isNetworkConnected()) {

            loadDataToWebview();

        }else{

            webView.loadUrl("file:///android_asset/error_page.html");

            timeRunner();
            noInternetTextView.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show();
            errorView.setVisibility(View.VISIBLE);
        }

        //settng on click listners
        noInternetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops background retries before the manual load, so the poller does not also
                // reload the page each second.
                if(offlinePoller != null)
                offlinePoller.shutdown();
                webView.loadUrl(data_1);
            }
        });




        //ad listener (the interstitial only exists for general users)
        if(mInterstitialAd3 != null) {
            // onAdLoaded shows the interstitial as soon as it finishes loading, so it appears
            // shortly after the screen opens. onAdClosed swaps in a fresh instance through
            // prepareAd3, and this listener is not attached to that new instance.
            mInterstitialAd3.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd3.show();
                }

                @Override
                public void onAdClosed() {
                    prepareAd3();
                    super.onAdClosed();
                }
            });
        }


        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking pins the current orientation: landscape stays user-landscape, and
                // anything else is fixed to portrait. Unlocking hands rotation back to the sensor.
                if(flag){
                    myFab.setImageResource(R.drawable.ic_locked);
                    flag = false;

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    }else{
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                }else if(!flag){
                    myFab.setImageResource(R.drawable.ic_lock_open);
                    flag = true;

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }


            }
        });







        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are sent only when the challenging host matches the host of data_1,
                // compared without regard to case; for example a page at example.org challenged by
                // cdn.example.org falls to the default handling.
                String pageHost = data_1 != null ? Uri.parse(data_1).getHost() : null;
                if (pageHost != null && pageHost.equalsIgnoreCase(host)) {
                    handler.proceed("YOUR_USERNAME","YOUR_PASSWORD");
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e(TAG, "shouldOverrideUrlLoading: " + url);

                // Store links are handed to an external app, and a missing handler is ignored.
                // Returning true keeps the WebView from loading them too; other URLs load here.
                if(url.startsWith("https://play.google.com/")){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Webviewer.this.startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                    }

                    // After the hand-off the current page reloads, whether or not an app took the
                    // intent.
                    view.reload();
                    return true;

                }else if(url.startsWith("https://www.amazon")){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Webviewer.this.startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                    }

                    view.reload();
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with the bundled error page; onPageFinished recognises
                // that URL and keeps the WebView hidden behind the error animation, while
                // timeRunner retries the real URL each second.
                webView.loadUrl("file:///android_asset/error_page.html");

                webView.setVisibility(View.GONE);
                noInternetTextView.setVisibility(View.VISIBLE);
                Toast.makeText(Webviewer.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);

                    errorView.setVisibility(View.VISIBLE);
                    timeRunner();

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                loaderIndicator.setVisibility(View.VISIBLE);


                // view.getUrl() is compared with the encoded data_1, so the full-screen loading
                // animation appears only for the main page, not for links followed from it;
                // offline, both animations stay hidden and only the progress bar shows.
                if(isNetworkConnected()){
                   if(view.getUrl().equals(data_1)){
                       loadingView.setVisibility(View.VISIBLE);
                   }else{
                       loadingView.setVisibility(View.GONE);
                   }
                }else{
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }


                super.onPageStarted(view, url, favicon);
            }


            public void onPageFinished(WebView view, String url) {
                // When the error page finishes the error state stays; any other finish reveals the
                // page, clears the overlays and stops the retry poller.
                if(webView.getUrl().equals("file:///android_asset/error_page.html")){
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }else{
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    noInternetTextView.setVisibility(View.GONE);

                    if(offlinePoller != null)
                        offlinePoller.shutdown();
                }


                    // Every finish, the error page included, hides the progress bar and ends a
                    // pull-to-refresh spinner.
                    loaderIndicator.setVisibility(View.GONE);

                refresher.setRefreshing(false);

                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. For the main URL, passing 70 shows the page before
                // onPageFinished: at 71 the overlays drop and the poller stops.
                loaderIndicator.setProgress(newProgress);

                if(view.getUrl().equals(data_1) && newProgress > 70 ){
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    noInternetTextView.setVisibility(View.GONE);
                    if(offlinePoller != null)
                        offlinePoller.shutdown();
                }

            }
        });

        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Online, the encoded URL reloads and the loading overlay shows until
                // onPageFinished or the 70 percent progress check hides it.
                if(isNetworkConnected()){
                    loadDataToWebview();
                    loadingView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }else{
                    // Starts polling when none was ever created or the last one has stopped.
                    if(offlinePoller == null || offlinePoller.isShutdown())
                        timeRunner();

                    refresher.setRefreshing(false);
                }
            }
        });

        // Review info is requested only for users not yet marked as rated, since only they take
        // the review path on back press.
        if(!userHasRated){
            initiReviewInfo();
        }

    }

    private void checkForAds() {
        // A minimum fetch interval of one second lets nearly every opening fetch fresh values.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The callback is bound to this activity. The flag is read whether or not the fetch
        // succeeded, so a failed fetch uses the values last activated or the defaults.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();

                }

                    shouldAdLoaded = mFirebaseRemoteConfig.getString("AdChatraMitra");
                    // With the flag set to On, randomNumber 0 to 6 skips the dialog and 7 to 10
                    // shows it; for example 8 shows it.
                    if (shouldAdLoaded.equals("On")) {

                        if(randomNumber >= 7){
                            showChatraMitraAd();
                        }

                    }

            }
        });
    }

    private void showChatraMitraAd() {

        // The dialog is not cancelable, so back and outside taps leave it open; only the close
        // icon or the install button dismisses it.
        final AlertDialog.Builder alBuilder = new AlertDialog.Builder(Webviewer.this);

        View vieww = getLayoutInflater().inflate(R.layout.chatra_mitra_ad,null);

        alBuilder.setView(vieww);
        alBuilder.setCancelable(false);

        Button install_chatra_mitra = vieww.findViewById(R.id.installButton);
        ImageView closeChatraMitra = vieww.findViewById(R.id.closeChatraMitraAd);

        final AlertDialog dialog = alBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        // Applied after show(), this sizes the dialog to 85 percent of the screen width.
        setParemeters(dialog,0.7F,0.85F);



        closeChatraMitra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        install_chatra_mitra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math"));

                // Dismisses before starting the store intent, so the dialog is not left over this
                // screen on return.
                dialog.cancel();

                startActivity(intent);
            }
        });



    }

    private void increaseAdShowner() {
        // Adds one to the count loaded in onCreate, so 3 becomes 4, and stores it with the current
        // campaign version; apply() writes in the background.
        int sharedAdnumber = adShownNumber + 1;

        Log.e(TAG, "increaseAdShowner: " + sharedAdnumber );
        spEditor.putString("UserAdCampaignNumber",adCampaignVersionFirebase);
        spEditor.putInt("UserAdShwonNumberOfTimes",sharedAdnumber );
        spEditor.apply();
    }

    private void setParemeters(AlertDialog dialog, float h,float w) {

        // Uses the default display's pixel metrics; width becomes widthPixels times w, for example
        // 1080 * 0.85 = 918, while the height stays as copied from the dialog's attributes.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Copies the current attributes first, so only the width changes.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (width * w);

        dialog.getWindow().setAttributes(layoutParams);
    }

    private void buildBannerAd() {
        // Initializes the Mobile Ads SDK with the id from string resources before the banner's
        // first request.
        MobileAds.initialize(this, getString(R.string.banner_ad_unit));

        adp1 = findViewById(R.id.banneradWebviewer);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);

    }


    public void prepareAd3() {
        // Each call replaces the previous interstitial with a new instance and starts its load.
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd3.loadAd(new AdRequest.Builder().build());
    }

    private void initiReviewInfo() {
        // The request runs in the background: reviewInfo stays null until it succeeds, and after a
        // failure it stays null, so openReview just closes the screen.
        reviewManager = ReviewManagerFactory.create(this);

        reviewManager.requestReviewFlow().addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {
                if(task.isSuccessful()){
                    ReviewInfo reviewInfo = task.getResult();
                    Webviewer.this.reviewInfo = reviewInfo;
                }
            }
        });

    }

    private void openReview() {
        if(reviewInfo != null){
            // Whatever the flow's outcome, completion marks the user as rated and closes the
            // screen, so later back presses skip the review path.
            com.google.android.play.core.tasks.Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);

            flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {

                    SharedPreferences.Editor spEditor = sharedPreferences.edit();
                    spEditor.putBoolean("HasUserRatedMadhyamikSuggestion",true);
                    spEditor.apply();

                    Webviewer.this.finish();


                }
            });
        }else{
            // No review to show (the request failed or has not answered), so back just closes.
            Webviewer.this.finish();
        }
    }

    public void runAdsWhenLoading() {
        // Schedules a one-second repeating task on its own single-thread executor, moving to the
        // UI thread on each tick.
        adShowerScheduler = Executors.newSingleThreadScheduledExecutor();
        adShowerScheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {

                    public void run() {

                    }
                });
            }
        }, 1, 1, TimeUnit.SECONDS);

    }


    @Override
    public void onBackPressed() {
        errorView.setVisibility(View.GONE);

        Log.e(TAG, "onBackPressed: " + CommonVariables.GENERAL_USER_TEMP);
        String url = webView.getUrl();


        // Until the user is marked as having rated, back press only goes through openReview. If
        // the review info has not arrived yet, it closes the activity without a review.
        if(!userHasRated){

            Webviewer.this.openReview();
        }else if(ItwasPrimeUsers == true){
            backpresseEventForPremiumUseres();
        }else{

            // mInterstitialAd3 is set here, because only general users reach this branch and
            // onCreate prepared it for them.
            if(mInterstitialAd3.isLoaded()){
                mInterstitialAd3.show();
                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        backpresseEventForPremiumUseres();
                    }
                });
            }else {
                Webviewer.this.finish();
            }
            proceed = false;
        }




    }

    private void backpresseEventForPremiumUseres() {

            // finish() does not stop the executor's thread, so the poller is shut down here as
            // well.
            Webviewer.this.finish();
        if(offlinePoller != null)
            offlinePoller.shutdown();

    }

    @Override
    protected void onDestroy() {
        // The poller holds this screen, so it stops with it.
        if(offlinePoller != null)
            offlinePoller.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView back and forward state, so a recreation such as a rotation while
        // unlocked restores the page history.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void timeRunner(){
        // A poller already running is replaced, not left running beside the new one.
        if(offlinePoller != null)
            offlinePoller.shutdown();
        offlinePoller = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs after one second, then every second; each tick moves to the UI
        // thread because it touches views.
        offlinePoller.scheduleAtFixedRate(new Runnable() {
            public void run() {



                runOnUiThread(new Runnable() {

                    public void run() {

                            // Online, each tick reloads the encoded URL and shows the loading
                            // overlay; the poller stops itself once getUrl matches data_1, and
                            // otherwise the next tick loads again.
                            if(isNetworkConnected()){
                                loadDataToWebview();
                                webView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.VISIBLE);


                               if(webView.getUrl().equals(data_1) ) {
                                   offlinePoller.shutdown();
                               }

                            }else{
                                // Offline ticks keep the error state and end any spinner started
                                // by a pull to refresh.
                                webView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                refresher.setRefreshing(false);
                                loadingView.setVisibility(View.GONE);
                            }

                        }

                });
            }
        }, 1, 1, TimeUnit.SECONDS);
    }



    private void loadDataToWebview() {
        // Encodes only spaces: a b.pdf becomes a%20b.pdf. The result is stored back, so later
        // equals checks against getUrl match, and repeat calls change nothing because no spaces
        // remain.
        data_1 = data_1.replace(" ","%20");
        webView.loadUrl(data_1);
    }

}
