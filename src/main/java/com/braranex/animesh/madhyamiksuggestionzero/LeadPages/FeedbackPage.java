/*
 * Collects a name, email, phone number and free-text message, checks them, and writes them as a
 * Students record under a Firebase Realtime Database node, together with the app version and a
 * formatted timestamp. The static flag user_enters_from_another_source picks the mode. When it is
 * false, records go to the "Log In Help" node and the drawer is locked shut. When it is true,
 * records go to "Student's Feedback" and the drawer is enabled, with the saved user's first name
 * in its header. MainActivity sets the flag to true before opening this page, and nothing in this
 * class resets it, so the flag must be set before the activity starts. A valid submit runs
 * addstudents, closekeyboard and cleartestboxes, in that order.
 */
package com.braranex.animesh.madhyamiksuggestionzero.LeadPages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Students;
import com.braranex.animesh.madhyamiksuggestionzero.Purchasing.PurchaseApp;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackPage extends AppCompatActivity implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {
    DatabaseReference databaseReference;
    /**
     * Static; onCreate sets it on every opening from user_enters_from_another_source.
     */
    public static String DatabaseName = "Student's Feedback";
    LocationManager locationManager;
    /**
     * Filled by addstudents from the package manager. If that lookup fails, it keeps its earlier
     * value, which is null on the first submit.
     */
    String versionName;
    private EditText name;
    private EditText gmail;
    private EditText phn_number;
    private EditText feedback;
    private ImageView register_btn;
    private DrawerLayout drawer;
    /**
     * Read only in onCreate and onBackPressed. Because it is static, its value carries over from
     * whichever code set it last.
     */
    public static boolean user_enters_from_another_source = false;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        if (user_enters_from_another_source == false)
        {
            DatabaseName = "Log In Help";
        }
        else
        {
            DatabaseName = "Student's Feedback";
        }

        // Built after DatabaseName is chosen, so every write from this instance goes to the node
        // for the current mode. Building it earlier would use the name left by a previous opening.
        databaseReference = FirebaseDatabase.getInstance().getReference(DatabaseName);

        closekeyboard();

        name = findViewById(R.id.edit_name);
        gmail = findViewById(R.id.edit_gmail);
        phn_number = findViewById(R.id.edit_mobile);
        feedback = findViewById(R.id.edit_feed);
        register_btn = findViewById(R.id.register);

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Name = name.getText().toString();
                String Gmail = gmail.getText().toString();
                String PhnNumber = phn_number.getText().toString();
                String Feedback = feedback.getText().toString();

                // Each click shows at most one error, for the first failing check in this order:
                // name, email, phone, message, then phone length.
                if (TextUtils.isEmpty(Name)) {
                    name.setError("Enter Your Name ");
                } else if (TextUtils.isEmpty(Gmail)) {
                    gmail.setError("Enter your gmail ");
                } else if (TextUtils.isEmpty(PhnNumber)) {
                    phn_number.setError("Enter your phone number ");
                } else if (TextUtils.isEmpty(Feedback)) {
                    feedback.setError("Enter your Feedback ");
                } else if (PhnNumber.length() < 10) {
                    phn_number.setError("Please enter a valid phone number");
                } else {

                    Editable text = name.getText();
                    // addstudents reads the four fields itself, so it has to run before
                    // cleartestboxes empties them.
                    addstudents();
                    closekeyboard();
                    cleartestboxes();
                    Toast.makeText(FeedbackPage.this, "Thanks for Your feedback " + text + " we will reconnect you within 3 or 4 wroking days", Toast.LENGTH_LONG).show();

                }
            }
        });

        //Navigation

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // When the shared premium flag is set, the remove-ads entry is hidden from the drawer
        // menu.
        if (CommonVariables.GENERAL_USER_TEMP) {
            hideItem(R.id.nav_remove_ads);
        }

        if (user_enters_from_another_source == false)
        {
            // With no drawer and no toggle icon, the page works as a standalone form whose only
            // way out is the back press.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toolbar.setNavigationIcon(null);
        }
        else
       {

           SharedPreferences prefs = getSharedPreferences("MySharedPrefs",MODE_PRIVATE);
           String getSignInName = prefs.getString("SPUserName","User");
           String LoggedInUserName;

           // Keeps the text before the first space, so "first last" shows "first". A name without
           // spaces shows as is, and a missing preference shows the default "User".
           if (getSignInName.contains(" ")) {
               LoggedInUserName = getSignInName.substring(0, getSignInName.indexOf(' '));
           } else {
               LoggedInUserName = getSignInName;
           }

           View headerView = navigationView.getHeaderView(0);
           TextView navUserNamePreview = headerView.findViewById(R.id.userNamePreview);
           navUserNamePreview.setText(LoggedInUserName);

           ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawyer_open, R.string.navigation_drawyer_close);
           drawer.addDrawerListener(toggle);
           toggle.syncState();

           closekeyboard();


           // Marks nav_zero_id as the current drawer entry, the same entry MainActivity uses to
           // open this page.
           navigationView.setCheckedItem(R.id.nav_zero_id);


           toolbar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   closekeyboard();
               }
           });


           if (drawer.isDrawerOpen(GravityCompat.START)) {
               closekeyboard();
           }


       }







    }

    private void closekeyboard() {
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each handled entry starts an activity or a share chooser. Any other entry, including
     * nav_zero_id, falls through. In every case the drawer is closed and true is returned.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_home:
                startActivity(new Intent(FeedbackPage.this, MainActivity.class));
                break;
            case R.id.nav_remove_ads:
                startActivity(new Intent(this, PurchaseApp.class));
                break;

            case R.id.nav_rate_us:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braranex.animesh.madhyamiksuggestionzero")));
                break;
            case R.id.nav_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
                break;
            case R.id.nav_share:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Hey,try out this awesome app on playsotore... https://play.google.com/store/apps/details?id=com.braranex.animesh.madhyamiksuggestionzero");
                i.putExtra(Intent.EXTRA_SUBJECT, "Share the app");
                startActivity(Intent.createChooser(i, "Share Using"));
                break;

            default:


        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Re-reads the four fields rather than taking the values checked in the click handler. Adds
     * the app version and a "Date: <MMM d, yyyy> at <h:mm a>" string formatted in the device
     * locale, then writes one Students object.
     */
    public void addstudents() {
        String Name = name.getText().toString();
        String Gmail = gmail.getText().toString();
        String PhnNumber = phn_number.getText().toString();
        String Feedback = feedback.getText().toString();

        try {
            // A failed lookup is only logged. The write still goes ahead with whatever versionName
            // already holds.
            versionName = getApplicationContext().getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatDate = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        String strDate = formatDate.format(new Date());

        SimpleDateFormat formatTime = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String strTime = formatTime.format(new Date());

        String Time = "Date: " + strDate + " at " + strTime;

        // push() makes a new unique child key on the client without writing anything. setValue
        // then stores the record under that key, so each submit adds a new record and never
        // overwrites an earlier one.
        String id = databaseReference.push().getKey();

        Students students = new Students(versionName, Name, Gmail, PhnNumber, Feedback, Time);

        databaseReference.child(id).setValue(students);


    }

    @Override
    public void onBackPressed() {


        // An open drawer only closes. Otherwise the page finishes, whichever mode it is in.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (user_enters_from_another_source == true)
            {
                finish();
            }
            else
            {
                finish();
            }




        }
    }


    /**
     * Empties all four inputs after a submit, so the next message starts blank.
     */
    public void cleartestboxes() {
        name.setText("");
        gmail.setText("");
        phn_number.setText("");
        feedback.setText("");
    }


    /**
     * findItem gives null for an id that is not in the drawer menu, so id must be one of its
     * entries.
     */
    private void hideItem(int id) {
        Menu nav_menu = navigationView.getMenu();
        nav_menu.findItem(id).setVisible(false);
    }

}
