/*
 * Shows the English subject screen: ten topic buttons, an optional banner ad and a hidden image
 * banner. Each wired button sends its label to onClick. onClick joins the label with the shared
 * gender and subject values into a page address and starts Webviewer with it. The ad is requested
 * only when the shared general-user flag is false.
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

public class EnglishFragment extends Fragment implements View.OnClickListener {

    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11;
    private AdView adp1;
    ImageView banner1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_english, container, false);

        // With the flag true, adp1 is never assigned and no ad is requested.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            buildBannerAd(v);
        }
        banner1 = v.findViewById(R.id.engPageAd1);
        // The image banner is hidden unconditionally.
        banner1.setVisibility(View.GONE);

        // Ten buttons are looked up and wired; every id must be present in fragment_english, or
        // the setOnClickListener calls below throw on null.
        btn1 = v.findViewById(R.id.eng1);
        btn2 = v.findViewById(R.id.eng2);
        btn3 = v.findViewById(R.id.eng3);
        btn4 = v.findViewById(R.id.eng4);
        btn5 = v.findViewById(R.id.eng5);
        btn6 = v.findViewById(R.id.eng6);
        btn7 = v.findViewById(R.id.eng7);
        btn8 = v.findViewById(R.id.eng8);
        btn9 = v.findViewById(R.id.eng9);
        btn10 = v.findViewById(R.id.eng10);

        // One shared listener means the label text alone decides which page opens.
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

        return v;
    }

    /**
     * Must run on the inflated view v, because the fragment's own view does not exist yet while
     * onCreateView runs.
     */
    private void buildBannerAd(View v) {
        String appId1 = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(), appId1);

        adp1 = v.findViewById(R.id.banneradeng);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        // Safe to cast only because just Buttons are registered; surrounding whitespace is removed
        // so it does not end up in the file name.
        String msg = ((Button) view).getText().toString().trim();
        //get Master File URL from the button text and go forward
        String masterURL = "https://suggestions.example/ms18@/FinalService/" + CommonVariables.USER_GENDER_TEMP + "/" + CommonVariables.SUBJECT_NAME + "/" + msg + ".html";
        // The address is read from the shared fields at this moment, so it reflects their current
        // values, not the values at creation.
        Intent in = new Intent(getContext(), Webviewer.class);
        CommonVariables.MATH_ID = "This was the ID";
        // The extra key must match the one Webviewer reads.
        in.putExtra("Mastervarriable", masterURL);
        startActivity(in);
    }

    /**
     * Ignores its argument and delegates to openChatraMitra.
     */
    public void OpenPage(View view) {
        //Open Chatra Mitra Page
        openChatraMitra();
    }

    /**
     * Launch fails with ActivityNotFoundException when no app handles ACTION_VIEW for this URI.
     */
    public void openChatraMitra() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(i);
    }
}
