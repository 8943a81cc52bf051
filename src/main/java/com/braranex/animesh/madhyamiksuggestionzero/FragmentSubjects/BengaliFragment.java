/*
 * Shows the Bengali subject screen: a layout of sixteen topic buttons, an optional banner ad and a
 * hidden image banner. onCreateView inflates the layout, loads the ad only for non-general users,
 * and wires every button to this fragment's onClick. onClick builds a page address from the
 * pressed button's label and the shared gender and subject values in CommonVariables, then opens
 * Webviewer with it. Those shared values are read only at click time, so they must be set before a
 * button is pressed.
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

public class BengaliFragment extends Fragment implements View.OnClickListener {

    /**
     * The click handler never reads these fields; it works only from the view it is handed.
     */
    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12, btn13, btn14, btn15, btn16;
    private Button btnqsn;
    private int STORAGE_PERMISSION_CODE = 1;
    private AdView adp1;
    ImageView banner1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_bengali_fragments, container, false);

        // The ad loads only when GENERAL_USER_TEMP is false; otherwise adp1 stays null and no
        // request is sent.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            // Receives the freshly inflated view because getView() still returns null until
            // onCreateView returns.
            buildBannerAd(v);
        }
        banner1 = v.findViewById(R.id.benPageAd3);
        // Hidden on every path here, whatever the ad flag.
        banner1.setVisibility(View.GONE);

        // Each id must exist in the inflated layout, or findViewById returns null and the matching
        // setOnClickListener call below throws.
        btn1 = v.findViewById(R.id.ben1);
        btn2 = v.findViewById(R.id.ben2);
        btn3 = v.findViewById(R.id.ben3);
        btn4 = v.findViewById(R.id.ben4);
        btn5 = v.findViewById(R.id.ben5);
        btn6 = v.findViewById(R.id.ben6);
        btn7 = v.findViewById(R.id.ben7);
        btn8 = v.findViewById(R.id.ben8);
        btn9 = v.findViewById(R.id.ben9);
        btn10 = v.findViewById(R.id.ben10);
        btn11 = v.findViewById(R.id.ben11);
        btn12 = v.findViewById(R.id.ben12);
        btn13 = v.findViewById(R.id.ben13);
        btn14 = v.findViewById(R.id.ben14);
        btn15 = v.findViewById(R.id.ben15);
        btn16 = v.findViewById(R.id.ben16);

        // All sixteen buttons share one listener, so onClick can tell them apart only by their
        // label text.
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

        return v;
    }

    /**
     * Initializes the Mobile Ads SDK with the banner_ad_unit string, then sends a plain request to
     * the bannerad1 view of the given layout.
     */
    private void buildBannerAd(View v) {
        String appId1 = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(), appId1);
        adp1 = v.findViewById(R.id.bannerad1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    /**
     * Takes a View only to fit the click-handler shape; the view is ignored.
     */
    public void OpenPage(View view) {
        //Open Chatra Mitra Page
        openChatraMitra();
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app can view this store URI.
     */
    public void openChatraMitra() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only Buttons are registered with this listener; trim turns a
        // label of ' Unit 3 ' into 'Unit 3'.
        String msg = ((Button) view).getText().toString().trim();
        //get Master File URL from the button text and go forward
        String masterURL = "https://suggestions.example/ms18@/FinalService/" + CommonVariables.USER_GENDER_TEMP + "/" + CommonVariables.SUBJECT_NAME + "/" + msg + ".html";
        // With gender G and subject S, that label gives an address ending in G/S/Unit 3.html;
        // nothing is URL-encoded, so the inner space is kept.
        Intent in = new Intent(getContext(), Webviewer.class);
        // Overwrites the shared MATH_ID with a fixed string before every launch.
        CommonVariables.MATH_ID = "This was the ID";
        // The receiving activity must read this exact key spelling.
        in.putExtra("Mastervarriable", masterURL);
        startActivity(in);
    }
}
