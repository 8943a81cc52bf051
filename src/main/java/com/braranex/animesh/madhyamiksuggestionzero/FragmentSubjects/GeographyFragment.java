/*
 * Shows the Geography subject screen: seven topic buttons, an optional banner ad and a hidden
 * image banner. Each button's label becomes the last part of a page address built in onClick from
 * the shared gender and subject values. Webviewer then opens that page. The ad is loaded only for
 * users whose general-user flag is false.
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

public class GeographyFragment extends Fragment implements View.OnClickListener {

    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8;
    private AdView adp1;
    ImageView banner1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the framework adds the returned view to the container.
        View v = inflater.inflate(R.layout.fragment_geography, container, false);

        // When the flag is true, adp1 stays null and nothing is loaded.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            buildBannerAd(v);
        }
        banner1 = v.findViewById(R.id.geoPageAd1);
        // Always hidden here.
        banner1.setVisibility(View.GONE);

        // Seven ids must exist in fragment_geography; a missing one gives null and a throw at its
        // setOnClickListener call.
        btn1 = v.findViewById(R.id.geo1);
        btn2 = v.findViewById(R.id.geo2);
        btn3 = v.findViewById(R.id.geo3);
        btn4 = v.findViewById(R.id.geo4);
        btn5 = v.findViewById(R.id.geo5);
        btn6 = v.findViewById(R.id.geo6);
        btn7 = v.findViewById(R.id.geo7);

        // All seven share this fragment as listener, so the handler relies on label text.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);

        return v;
    }

    /**
     * Uses the passed view, since getView() is still null during onCreateView; it initializes the
     * ads SDK, then requests an ad for banneradgeo.
     */
    private void buildBannerAd(View v) {
        String appId = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(), appId);
        adp1 = v.findViewById(R.id.banneradgeo);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        // Only Buttons reach here, so the cast holds; a label '  Rivers ' becomes 'Rivers', giving
        // a file name of Rivers.html.
        String msg = ((Button) view).getText().toString().trim();
        //get Master File URL from the button text and go forward
        String masterURL = "https://suggestions.example/ms18@/FinalService/" + CommonVariables.USER_GENDER_TEMP + "/" + CommonVariables.SUBJECT_NAME + "/" + msg + ".html";
        // The shared values are read now, at click time.
        Intent in = new Intent(getContext(), Webviewer.class);
        // Replaces the shared MATH_ID with a fixed string on each click.
        CommonVariables.MATH_ID = "This was the ID";
        in.putExtra("Mastervarriable", masterURL);
        startActivity(in);
    }

    /**
     * The View argument is unused; the call delegates.
     */
    public void OpenPage(View view) {
        //Open Chatra Mitra page
        openChatraMitra();
    }

    /**
     * startActivity throws if no app can view the store URI.
     */
    public void openChatraMitra() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(i);
    }
}
