/*
 * Shows the mathematics topic list as a fragment. onCreateView inflates the layout, loads a banner
 * ad for users who are not premium, hides a static banner image and registers this fragment as the
 * click listener of 25 buttons. onClick builds a page address from the tapped button's trimmed
 * label and the gender and subject values shared in CommonVariables, then hands it to Webviewer
 * under the extra key "Mastervarriable". One label is mapped to a fixed document address instead.
 * OpenPage forwards to openChatraMitra, which opens a store listing in an outside app.
 */
package com.braranex.animesh.madhyamiksuggestionzero.FragmentSubjects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.Webviewer;
import com.braranex.animesh.madhyamiksuggestionzero.R;

public class MathematicsFragment extends Fragment implements View.OnClickListener{

   /**
    * Each field set in onCreateView holds a topic button whose visible text becomes the last path
    * segment of the page address in onClick.
    */
   private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12,btn13,btn14,btn15,btn16,btn17,btn18,btn19,btn20,btn21,btn22,btn23,btn24,btn25,btn26;
    /**
     * The banner ad view is assigned only inside buildBannerAd.
     */
    private AdView adp1;
    ImageView banner1;


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mathematics,container,false);

    //CHECK FOR GENERAL USER
    if(!CommonVariables.GENERAL_USER_TEMP)
    {
        // The banner ad loads only when the user is not premium. Otherwise the ad view is
        // never looked up and adp1 stays null.
        buildBannerAd(rootView);
    }
    // The image banner is hidden every time the view is created, whatever the user type.
    banner1 = rootView.findViewById(R.id.mathPageAd3);
    banner1.setVisibility(View.GONE);
    // Each lookup must succeed, because the next block calls setOnClickListener on every one of
    // these 25 buttons; an id missing from the layout would throw a NullPointerException there.
    btn1 = rootView.findViewById(R.id.math1);
    btn2 = rootView.findViewById(R.id.math2);
    btn3 = rootView.findViewById(R.id.math3);
    btn4 = rootView.findViewById(R.id.math4);
    btn5 = rootView.findViewById(R.id.math5);
    btn6 = rootView.findViewById(R.id.math6);
    btn7 = rootView.findViewById(R.id.math7);
    btn8 = rootView.findViewById(R.id.math8);
    btn9 = rootView.findViewById(R.id.math9);
    btn10 = rootView.findViewById(R.id.math10);
    btn11 = rootView.findViewById(R.id.math11);
    btn12 = rootView.findViewById(R.id.math12);
    btn13 = rootView.findViewById(R.id.math13);
    btn14 = rootView.findViewById(R.id.math14);
    btn15 = rootView.findViewById(R.id.math15);
    btn16 = rootView.findViewById(R.id.math16);
    btn17 = rootView.findViewById(R.id.math17);
    btn18 = rootView.findViewById(R.id.math18);
    btn19 = rootView.findViewById(R.id.math19);
    btn20 = rootView.findViewById(R.id.math20);
    btn21 = rootView.findViewById(R.id.math21);
    btn22 = rootView.findViewById(R.id.math22);
    btn23 = rootView.findViewById(R.id.math23);
    btn24 = rootView.findViewById(R.id.math24);
    btn25 = rootView.findViewById(R.id.math25);
    // One shared listener serves every button, and onClick tells them apart only by their label
    // text, not by id.
    btn1.setOnClickListener(this);
    btn2.setOnClickListener(this);
    btn3.setOnClickListener(this);
    btn4.setOnClickListener(this);
    btn5.setOnClickListener(this);
    btn6.setOnClickListener(this);
    btn7.setOnClickListener(this);
    btn8.setOnClickListener(this);
    btn9.setOnClickListener(this);
    btn10.setOnClickListener(this);
    btn11.setOnClickListener(this);
    btn12.setOnClickListener(this);
    btn13.setOnClickListener(this);
    btn14.setOnClickListener(this);
    btn15.setOnClickListener(this);
    btn16.setOnClickListener(this);
    btn17.setOnClickListener(this);
    btn18.setOnClickListener(this);
    btn19.setOnClickListener(this);
    btn20.setOnClickListener(this);
    btn21.setOnClickListener(this);
    btn22.setOnClickListener(this);
    btn23.setOnClickListener(this);
    btn24.setOnClickListener(this);
    btn25.setOnClickListener(this);
    return rootView;
}

    /**
     * Initializes the ads library with the banner_ad_unit string, then finds the banner view in
     * the inflated root and requests an ad. It must run after inflation, since it searches
     * rootView.
     */
    private void buildBannerAd(View rootView) {
        String status = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(),status);
        adp1 = rootView.findViewById(R.id.banneradmath);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        //extract the button which was pressed
        Button m = (Button) v;
        // The trimmed label is both the page name and the key for the special case below. For
        // example, a button reading " Algebra " gives a last segment of Algebra.html.
        String sname = m.getText().toString().trim();
        //create the url
        String url ="https://content.example/ms18@/FinalService/"+CommonVariables.USER_GENDER_TEMP+"/"+
                CommonVariables.SUBJECT_NAME+"/"+sname+".html";
        //change for the 1st case , it does not contain gender in the link
        if(sname.equals("বিগত বছরের প্রশ্নপত্র"))
        {
            // An exact match on that label replaces the whole address with a fixed hosted
            // document, which drops the subject as well as the gender.
            url = "https://drive.google.com/file/d/116X5WqNn-jT1YsREoTNJTVIBQNKtxxZq/view?usp=sharing";
        }
        Intent pass = new Intent(getContext(),Webviewer.class);
        // Every click overwrites the shared MATH_ID with a fixed text before the viewer is
        // launched.
        CommonVariables.MATH_ID = "This was the ID";
        // The address travels under the key Mastervarriable, so any reader of this intent must use
        // that exact spelling.
        pass.putExtra("Mastervarriable",url);
        startActivity(pass);
    }

    /**
     * Takes a View only to fit a click-handler signature; the view itself is ignored.
     */
    public void OpenPage(View view)
    {
        openChatraMitra();
    }

    public void openChatraMitra()
    {
        // ACTION_VIEW with an https address lets the system choose a browser or store app to show
        // the listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(intent);
    }
}
