/*
 * Home screen with a drawer, a toolbar title and seven subject buttons, plus a banner ad and a
 * campaign carousel in the drawer header, each shown or hidden by flags. onCreate subscribes to
 * the "NEWS" messaging topic, starts the messaging service and runs the update checker. It then
 * starts checkUpdate, which polls two static fields once a second and shows an update dialog at
 * most once. Each subject button puts a fragment into layoutToReplace under the back-stack name
 * TAG and records the subject in CommonVariables.SUBJECT_NAME. The back press pops these entries
 * before it finishes the activity. onPause and onDestroy stop the polling.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.BengaliFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.EnglishFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.GeographyFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.HistoryFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.LifeScienceFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.MathematicsFragment;
import com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects.PhysicsFragment;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.MyAccount;
import com.braranex.animesh.madhyamiksuggestionzero.Purchasing.PurchaseApp;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.Service.FirebaseMessagingService;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Shared back-stack name for every subject fragment, so onBackPressed can pop them all by one
     * name.
     */
    public static final String TAG = "MyTag";
    private Button beng, eng, hist, geo, math, phy, lfsc;
    private DrawerLayout drawer;
    private AdView adp1;
    CarouselView carouselView;
    private ScheduledExecutorService update_scheduler;
    /**
     * Together with user_canceled, this is the condition checkUpdate polls for. This class only
     * ever clears the two fields, so the dialog appears only after other code sets updateAvailable
     * to true and user_canceled to 1.
     */
    public static boolean updateAvailable;
    public static int user_canceled;
    Toolbar toolbar;
    TextView toolbarSubjectIndicator;
    NavigationView navigationView;
    View headerView;
    TextView navUsername;
    ImageView navHeaderLogo;
    FrameLayout frameLayout;
    ImageView imageAdone;
    SharedPreferences prefs;
    RelativeLayout relativeLayout;
    /**
     * A field initializer, so the same manager serves both the transactions in onClick and the
     * pops in onBackPressed.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Carousel pages in display order. onCreate uses the array length (3) as the page count, and
     * imageListener indexes the array by page position.
     */
    int[] sampleImages = {R.drawable.carosel1, R.drawable.carosel2, R.drawable.car_adv_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        FirebaseMessaging.getInstance().subscribeToTopic("NEWS");

        startService(new Intent(this, FirebaseMessagingService.class));


        /**Update checker**/
        AppUpdateChecker updateChecker = new AppUpdateChecker(this);
        updateChecker.checkForUpdate(false);


        // Starts the once-a-second poll that can show the update dialog.
        checkUpdate();

        imageAdone = findViewById(R.id.mainPageAd1);
        // Starts hidden. showHideAdCampaign, at the end of onCreate, sets its final state.
        imageAdone.setVisibility(View.GONE);

        frameLayout = findViewById(R.id.layoutToReplace);


        toolbar = findViewById(R.id.toolbarMainActivity);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout_main);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        headerView = navigationView.getHeaderView(0);


        navUsername = headerView.findViewById(R.id.userNamePreview);
        carouselView = headerView.findViewById(R.id.carouselView);
        navHeaderLogo = headerView.findViewById(R.id.logoNavHeader);

        relativeLayout = headerView.findViewById(R.id.mainLayoutNav);
        beng = findViewById(R.id.bengali1);
        eng = findViewById(R.id.english);
        hist = findViewById(R.id.history);
        geo = findViewById(R.id.geo);
        math = findViewById(R.id.math);
        lfsc = findViewById(R.id.lfsc);
        phy = findViewById(R.id.physics);

        toolbarSubjectIndicator = findViewById(R.id.toolbarSubjectIndicator);


        beng.setOnClickListener(this);
        eng.setOnClickListener(this);
        hist.setOnClickListener(this);
        geo.setOnClickListener(this);
        math.setOnClickListener(this);
        phy.setOnClickListener(this);
        lfsc.setOnClickListener(this);

        // Users without the premium flag get the banner ad. Premium users instead lose the
        // remove-ads drawer entry.
        if (CommonVariables.GENERAL_USER_TEMP == false) {
            buildBannerAd();
        } else {
            hideItem(R.id.nav_remove_ads);
        }

         prefs = getSharedPreferences("MySharedPrefs",MODE_PRIVATE);
        String getSignInName = prefs.getString("SPUserName","User");
        // Stored in a shared static so other screens can read it. Holds "NoValues" when no gender
        // was saved.
        CommonVariables.USER_GENDER_TEMP = prefs.getString("userGender","NoValues");
        String LoggedInUserName;

        // The header shows the first word of the saved name, so "first last" becomes "first". A
        // single word stays as is, and no saved name gives "User".
        if (getSignInName.contains(" ")) {
            LoggedInUserName = getSignInName.substring(0, getSignInName.indexOf(' '));
        } else {
            LoggedInUserName = getSignInName;
        }



        // Hides the campaign views unless the saved campaign flag is exactly "Yes" (the default is
        // "No"). showHideAdCampaign runs later in onCreate and sets the same four views again from
        // Common.AD_CAMPAIGN_TEMPORARY_STATUS, so that status decides what is finally shown.
        String show = prefs.getString("IS_CAMPAIGN_STARTED","No");
        if (!show.equals("Yes"))
        {
            imageAdone.setVisibility(View.GONE);
            carouselView.setVisibility(View.GONE);
            navUsername.setVisibility(View.VISIBLE);
            navHeaderLogo.setVisibility(View.VISIBLE);
        }










        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageListener(imageListener);
        // Every page, whatever its position, opens the same store listing.
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
               openChatraMitra();
            }
        });

        navUsername.setText(LoggedInUserName);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawyer_open, R.string.navigation_drawyer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Marks nav_home as the current drawer entry. Selecting it falls to the default case,
        // which only closes the drawer.
        navigationView.setCheckedItem(R.id.nav_home);
        getSupportActionBar().setTitle("Madhyamik Guide");

        showHideAdCampaign();




    }



    /**
     * Runs one background thread that posts a check to the UI thread after one second and then
     * every second, since dialogs may only be built there. When updateAvailable is true and
     * user_canceled is 1, the check shuts the scheduler down and resets user_canceled before
     * building the dialog, so this poll shows it at most once. The non-short-circuit & gives the
     * same result as && here, because both sides are plain field reads.
     */
    private void checkUpdate() {

        update_scheduler = Executors.newSingleThreadScheduledExecutor();
        update_scheduler.scheduleAtFixedRate
                (new Runnable() {


                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (updateAvailable & (user_canceled == 1)) {

                                    update_scheduler.shutdown();
                                    user_canceled = 0;
                                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);

                                    final TextView myMsg = new TextView(MainActivity.this);
                                    myMsg.setText("        Something new is waiting for you.");
                                    myMsg.setTextColor(getResources().getColor(R.color.alert_dialogue_title));
                                    myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                                    adb.setView(myMsg);

                                    adb.setIcon(R.drawable.ic_update_icon);
                                    adb.setTitle(Html.fromHtml("<font color='#FF000000'>Zero has a new update.</font>"));
                                    // Not cancelable, so back and outside touches leave it open
                                    // and it closes only through one of its two buttons.
                                    adb.setCancelable(false);
                                    adb.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + getPackageName())));
                                            dialog.dismiss();
                                            update_scheduler.shutdown();
                                        }
                                    });


                                    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            update_scheduler.shutdown();
                                            // Declining clears updateAvailable. user_canceled was
                                            // already reset to 0 when the dialog was built.
                                            updateAvailable = false;

                                        }
                                    });


                                    final AlertDialog dialog = adb.create();
                                    dialog.show();

                                    // getButton returns null until the dialog is shown, so the
                                    // button colors can only be set after show().
                                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_dialogue));
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_dialogue));

                                }


                            }
                        });
                    }
                }, 1, 1, TimeUnit.SECONDS);
    }


    /**
     * Initializes the Mobile Ads SDK with the string resource banner_ad_unit, then loads a default
     * AdRequest into the banner view from the layout. Only non-premium users reach this.
     */
    private void buildBannerAd() {



        MobileAds.initialize(this, getString(R.string.banner_ad_unit));
        adp1 = findViewById(R.id.banneradMainActivity);
        AdRequest request = new AdRequest.Builder().build();
        adp1.loadAd(request);


    }

    /**
     * Switches the drawer header between two states. The status "Yes" shows the image ad and the
     * carousel and hides the user name and logo. Any other status shows the normal header.
     */
    private void showHideAdCampaign()
    {
        if (Common.AD_CAMPAIGN_TEMPORARY_STATUS.equals("Yes"))
        {
            imageAdone.setVisibility(View.VISIBLE);
            carouselView.setVisibility(View.VISIBLE);
            navUsername.setVisibility(View.GONE);
            navHeaderLogo.setVisibility(View.GONE);
        }
        else
        {
            imageAdone.setVisibility(View.GONE);
            carouselView.setVisibility(View.GONE);
            navUsername.setVisibility(View.VISIBLE);
            navHeaderLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_zero_id:
                Intent registerPage = new Intent(MainActivity.this, FeedbackPage.class);
                // Set before FeedbackPage starts, so its onCreate writes to the "Student's
                // Feedback" node and enables its drawer. FeedbackPage does not reset this flag.
                FeedbackPage.user_enters_from_another_source= true;
                startActivity(registerPage);
                break;
                case R.id.nav_remove_ads:
                startActivity(new Intent(this, PurchaseApp.class));
                break;

                case R.id.nav_rate_us:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braranex.animesh.madhyamiksuggestionzero")));
                break;
                case R.id.nav_share:
                // A plain-text share intent wrapped in a chooser, so the user picks the target app
                // each time.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Hey,try out this awesome app on playsotore... https://play.google.com/store/apps/details?id=com.braranex.animesh.madhyamiksuggestionzero");
                i.putExtra(Intent.EXTRA_SUBJECT, "Share the app");
                startActivity(Intent.createChooser(i, "Share Using"));
                break;
                case R.id.nav_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
                break;
                case R.id.nav_my_account:
                    startActivity(new Intent(this, MyAccount.class));
                    break;
            default:
                break;
        }
        // Runs for every entry, including unhandled ones such as nav_home. Returning true marks
        // the entry as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press before anything else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Pops every subject fragment, so home shows again, and restores the home title and
            // toolbar color. With an empty back stack, the activity finishes.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                toolbarSubjectIndicator.setText("Madhyamik Guide");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FABB18")));
            } else {
                finish();

            }


        }

    }


    /**
     * Each subject button starts a transaction that puts a new fragment into layoutToReplace and
     * adds it to the back stack under TAG. It then sets SUBJECT_NAME, the toolbar subject text and
     * a toolbar background. commit() is carried out later on the main thread, so these settings
     * are already in place when the fragment is attached.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.bengali1:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new BengaliFragment()).addToBackStack(TAG).commit();
                CommonVariables.SUBJECT_NAME = "Bengali";
                toolbarSubjectIndicator.setText("Bengali");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.english:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new EnglishFragment()).addToBackStack(TAG).commit();
                 toolbarSubjectIndicator.setText("English");
                CommonVariables.SUBJECT_NAME = "English";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.history:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new HistoryFragment()).addToBackStack(TAG).commit();
                toolbarSubjectIndicator.setText("History");
                CommonVariables.SUBJECT_NAME = "History";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.geo:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new GeographyFragment()).addToBackStack(TAG).commit();
                toolbarSubjectIndicator.setText("Geography");
                CommonVariables.SUBJECT_NAME = "Geography";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.math:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new MathematicsFragment()).addToBackStack(TAG).commit();
                toolbarSubjectIndicator.setText("Mathematics");
                CommonVariables.SUBJECT_NAME = "Mathematics";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.physics:
                fragmentManager.beginTransaction().replace(R.id.layoutToReplace, new PhysicsFragment()).addToBackStack(TAG).commit();
                toolbarSubjectIndicator.setText("Physics");
                CommonVariables.SUBJECT_NAME = "Physics";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            case R.id.lfsc:
                // Unlike the six cases above, add() places Life Science on top of whatever the
                // container holds instead of replacing it. Popping the entry removes it again.
                fragmentManager.beginTransaction().add(R.id.layoutToReplace, new LifeScienceFragment()).addToBackStack(TAG).commit();
                toolbarSubjectIndicator.setText("Life Science");
                CommonVariables.SUBJECT_NAME = "Life Science";
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF3E3")));
                break;
            default:
                break;
        }

    }

    /**
     * Stops the poll and clears updateAvailable, so a check already queued on the UI thread finds
     * the condition false and opens no dialog.
     */
    @Override
    protected void onDestroy() {
        update_scheduler.shutdown();
        updateAvailable = false;
        super.onDestroy();
    }

    /**
     * The same stop happens on every pause, and nothing in this class restarts the scheduler, so
     * after the first pause this instance no longer polls. The later shutdown in onDestroy then
     * does nothing.
     */
    @Override
    protected void onPause() {
        update_scheduler.shutdown();
        updateAvailable = false;
        super.onPause();
    }

    /**
     * The carousel calls this for each page, with positions from 0 to the page count minus one.
     * That range matches sampleImages, because the count came from its length.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {

            imageView.setImageResource(sampleImages[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }
    };

    /**
     * Public, with a single View parameter, which is the shape a layout's android:onClick
     * attribute needs. It does the same as a carousel page click.
     */
    public void OpenPage(View view) {
        openChatraMitra();
    }

    /**
     * Opens the store listing of a fixed package through an ACTION_VIEW intent over https, letting
     * the system choose the app that handles it.
     */
    public void openChatraMitra()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        final String appPackageName = "com.chatramitra.science.math";
        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en"));
        startActivity(browserIntent);

    }

    /**
     * findItem returns null for an id that is not in the drawer menu, so id must be one of its
     * entries.
     */
    private void hideItem(int id) {
        Menu nav_menu = navigationView.getMenu();
        nav_menu.findItem(id).setVisible(false);
    }
}
