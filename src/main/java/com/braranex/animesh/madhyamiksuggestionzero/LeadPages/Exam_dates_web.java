/*
 * Shows a bundled exam schedule page in a WebView with a progress bar, and puts either a day
 * countdown or an exam-day message on a button. onCreate sets up the web view and its clients,
 * starts loading a rewarded ad and an interstitial, then reads today's date from Calendar to
 * choose the button's text and visibility. The interstitial is shown from onBackPressed, and the
 * activity finishes once the ad closes. This activity also listens to the rewarded ad itself,
 * reloading it after each close and releasing it in onDestroy.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import java.util.Calendar;

public class Exam_dates_web extends AppCompatActivity implements RewardedVideoAdListener {
    Button result_view;
    /**
     * final_days and real_days hold the countdown before and after the per-month adjustment.
     */
    int final_days,real_days;
    int year,month,day;
    int result_day,result_month,result_year;
    WebView webView;
    ProgressBar superProgressBar;

    private InterstitialAd mInterstitialAd3;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_dates_web);

        result_view = findViewById(R.id.count_down);
        superProgressBar = findViewById(R.id.myProgressBar);

        webView = findViewById(R.id.web1);
        // Zoom controls, overview mode and a wide viewport let the page render at full width and
        // be zoomed out to fit the screen.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // onProgressChanged reports progress from 0 to 100, which matches this maximum.
        superProgressBar.setMax(100);

        //initialize mRewardedVideoAd
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        //setRewardedVideoAdListener is used to define what will happen when ad is closed/created etc
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // The rewarded ad is loaded only if the shared instance does not already hold one.
        if(!mRewardedVideoAd.isLoaded())
        {
            loadRewardedVideoAd();
        }
        // Both outcomes load the same bundled asset page, so the connectivity check does not
        // change what is shown and the page also works offline.
        if(isInternetOn())
        {
            //load html stored file on webpage
            webView.loadUrl("file:///android_asset/exam_date.html");
        }
        else
        {
            webView.loadUrl("file:///android_asset/exam_date.html");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On any load error, the bundled page is loaded again and a toast is shown.
                webView.loadUrl("file:///android_asset/exam_date.html");
                Toast.makeText(Exam_dates_web.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar appears when each page load starts and is hidden when it finishes, and
                // onProgressChanged fills it in between.
                superProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                superProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view,int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                superProgressBar.setProgress(newProgress);
            }
        });

        // Starts loading the interstitial now, so onBackPressed may find it ready.
        prepareAd3();
        // The countdown button has an empty click handler, so tapping it does nothing.
        result_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so adding 1 gives months 1 to 12, which every
        // comparison below assumes.
        month = month+1;

        // Non-short-circuit &, so every condition is evaluated, and day<=31 always holds. Hides
        // the countdown from month 3 of the target year, in every later year, and on days 28 and
        // 29 of month 2. Hiding does not stop the text from being set below.
        if(month>2 & day<=31 & year>=2020)
        {
            result_view.setVisibility(View.INVISIBLE);
        }
        else if(year>2020)
        {
            result_view.setVisibility(View.INVISIBLE);
        }
        else if(day==28 & month==2 & year==2020)
        {
            result_view.setVisibility(View.INVISIBLE);
        }
        else if(month==2 & day==29 & year==2020)
        {
            result_view.setVisibility(View.INVISIBLE);
        }

        // Exam-day messages match days 18 to 27 of month 2 in the target year. Any other day falls
        // through to the countdown arithmetic.
        if(day==18 & month==2 & year==2020)
        {
            result_view.setText("Today is your Bengali Exam. \n Best Of luck");
        }
        else if(day==19 & month==2 & year==2020)
        {
            result_view.setText("Today is your English Exam. \n May God Bless You");
        }
        else if(day==20 & month==2 & year==2020)
        {
            result_view.setText("Today is your Geography Exam. \n Go Ahead");
        }
        else if(day==21 & month==2 & year==2020)
        {
            result_view.setText("Tomorrow is your History Exam. \n Let's have a finishing touch...");
        }
        else if(day==22 & month==2 & year==2020)
        {
            result_view.setText("Today is your History Exam.\n Be Confident  ");
        }
        else if(day==23 & month==2 & year==2020)
        {
            result_view.setText("Tomorrow is your Mathematics Exam. \n Let's have a finishing touch...");
        }
        else if(day==24 & month==2 & year==2020)
        {
            result_view.setText("Today is your Mathematics Exam. \n Stay Cool  ");
        }
        else if(day==25 & month==2 & year==2020)
        {
            result_view.setText("Today is your Physical Science Exam. \n All the Best ");
        }
        else if(day==26 & month==2 & year==2020)
        {
            result_view.setText("Today is your Life Science Exam. \n Good Luck");
        }
        else if(day==27 & month==2 & year==2020)
        {
            result_view.setText("Today is your Optional Exam. \n All the Best");
        }

        else {
            // Counts days by hand, using 30-day months and years of 12 such months. Before day 18
            // the day part is 18 - day. Otherwise a month is borrowed, giving 48 - day, and the
            // month target drops from 2 to 1. Past that month target a year is borrowed too: 12 is
            // added to the month target and 1 is taken from the target year.
            if (day < 18) {
                result_day = 18 - day;
                if (month <= 2) {
                    result_month = 2 - month;
                    result_year = 2020 - year;
                } else {
                    result_month = 14 - month;
                    result_year = 2019 - year;
                }
            } else {
                result_day = 48 - day;
                if (month <= 1) {
                    result_month = 1 - month;
                    result_year = 2020 - year;
                } else {
                    result_month = 13 - month;
                    result_year = 2019 - year;
                }
            }

            // Example: day 10 of month 11 in the year before the target gives result_day 8,
            // result_month 14 - 11 = 3 and result_year 0, so final_days = 8 + 90 = 98.
            final_days = result_day + (result_month * 30) + (result_year * 12 * 30);
            // Months 9 and 10 add 3 days, months 11 and 12 add 2, month 1 adds 1 and other months
            // add none. Continuing the example, month 11 turns 98 into 100 "Days Remaining". Day
            // 20 of month 12 gives 28 + 30 = 58, plus 2, for 60.
            if (month == 9) {
                real_days = final_days + 3;
            }
            else if (month == 10) {
                real_days = final_days + 3;
            }
            else if (month == 11) {
                real_days = final_days + 2;
            }
            else if (month == 12) {
                real_days = final_days + 2;
            }
            else if(month == 1)
            {
                real_days = final_days + 1;
            }
            else {
                real_days = final_days;
            }
            result_view.setText(real_days+" Days Remaining");
        }
    }

    public boolean isInternetOn()
    {
        // The active network, mobile or Wi-Fi (a device may have no mobile network at all), and a
        // CONNECTING state counts as online.
        ConnectivityManager connec = (ConnectivityManager)getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        // CONNECTED or CONNECTING returns true, while no active network or any other state returns
        // false.
        if ( activeNetwork != null && (activeNetwork.getState() == android.net.NetworkInfo.State.CONNECTED ||
                activeNetwork.getState() == android.net.NetworkInfo.State.CONNECTING) ) {
            return true;
        } else if (
                activeNetwork == null || activeNetwork.getState() == android.net.NetworkInfo.State.DISCONNECTED ) {
            return false;
        }
        return false;
    }

    public void prepareAd3()
    {
        // Each call creates and loads a new interstitial, and onBackPressed checks isLoaded before
        // showing it.
        mInterstitialAd3 = new InterstitialAd(this);
        //set the ad unit ID
        mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest3 = new AdRequest.Builder().build();
        mInterstitialAd3.loadAd(adRequest3);
    }

    @Override
    public void onBackPressed()
    {
        // If an interstitial is ready, back shows it and finishes the activity only when the ad is
        // closed; otherwise the normal back behavior runs at once.
        if(mInterstitialAd3.isLoaded())
        {
            mInterstitialAd3.show();
            mInterstitialAd3.setAdListener(new AdListener(){
                @Override
                public void onAdClosed()
                {
                    finish();
                }
            });
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The rewarded ad is shared by the app, so it lets go of this screen as it closes.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * The rewarded ad is requested in onCreate and again after each close, so a fresh one keeps
     * loading.
     */
    private void loadRewardedVideoAd() {
        //call the loadAd() method of mRewardedVideoAd, which takes the ad unit ID and an Ad Request.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Signals that the rewarded ad is ready with a short toast.
        Toast.makeText(this,"We loaded,try it now",Toast.LENGTH_SHORT).show();
    }

    /// define what happens after the ad is closed
    @Override
    public void onRewardedVideoAdClosed() {
        //after closing the ad we load a new Rewarded video Ad by above method
        loadRewardedVideoAd();
    }

    /**
     * The remaining listener callbacks are left empty, so opening, starting, failing to load,
     * rewarding, leaving the app and completing trigger no action here.
     */
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
