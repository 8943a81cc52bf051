/*
 * Shows the physics topic list as a fragment. onCreateView inflates the layout, loads a banner ad
 * only for users who are not premium, hides a static image banner and registers this fragment as
 * the click listener of eight buttons. onClick turns the tapped button's trimmed label, with the
 * gender and subject held in CommonVariables, into a page address ending in .htm, and passes it to
 * Webviewer under the extra "Mastervarriable". One label maps to a fixed document address instead.
 * OpenPage forwards to openChatraMitra, which opens a store listing.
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

public class PhysicsFragment extends Fragment implements View.OnClickListener{

    /**
     * The fields that onCreateView sets hold topic buttons whose labels name the pages to open.
     */
    private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    ImageView banner1;
    private AdView adp1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_physics,container,false);

        //CHECK FOR GENERAL USER
        if(!CommonVariables.GENERAL_USER_TEMP)
        {
            // Ads load only for users who are not premium. Otherwise adp1 stays null.
            buildBannerAd(rootView);
        }
        // The image banner is hidden on every creation, whatever the user type.
        banner1 = rootView.findViewById(R.id.physPageAd1);
        banner1.setVisibility(View.GONE);
        // Each of these lookups has to find its id, because every button is given a listener
        // straight after; a missing id would throw there.
        btn1 = rootView.findViewById(R.id.phy1);
        btn2 = rootView.findViewById(R.id.phy2);
        btn3 = rootView.findViewById(R.id.phy3);
        btn4 = rootView.findViewById(R.id.phy4);
        btn5 = rootView.findViewById(R.id.phy5);
        btn6 = rootView.findViewById(R.id.phy6);
        btn7 = rootView.findViewById(R.id.phy7);
        btn8 = rootView.findViewById(R.id.phy8);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);

        return rootView;
    }

    /**
     * Starts the ads library with the banner_ad_unit string, finds the banner view in rootView and
     * requests an ad, so it only works after inflation.
     */
    private void buildBannerAd(View rootView) {
        String status = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(),status);
        adp1 = rootView.findViewById(R.id.banneradphy);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        //extract the button which was pressed
        Button b = (Button) v;
        // The trimmed label names the page. For example, a button reading " Light " gives a last
        // segment of Light.htm.
        String sname = b.getText().toString().trim();
        //create the url
        String url ="https://content.example/ms18@/FinalService/"+CommonVariables.USER_GENDER_TEMP+"/"+
                CommonVariables.SUBJECT_NAME+"/"+sname+".htm";
        //change for the 1st case , it does not contain gender in the link
        if(sname.equals("বিগত বছরের প্রশ্নপত্র"))
        {
            // An exact label match swaps the whole address for a fixed hosted document, with
            // neither gender nor subject in it.
            url = "https://drive.google.com/file/d/1mYURxvRLWRZ0-7mRPjG-Hot_jAcL48-Z/view?usp=sharing";
        }
        Intent pass = new Intent(getContext(),Webviewer.class);
        // Each click overwrites the shared MATH_ID with the same fixed text.
        CommonVariables.MATH_ID = "This was the ID";
        pass.putExtra("Mastervarriable",url);
        startActivity(pass);
    }

    public void OpenPage(View view)
    {
        // The passed view is ignored; the call only opens the store listing.
        openChatraMitra();
    }

    public void openChatraMitra()
    {
        // ACTION_VIEW on an https address lets the system choose which app shows the listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(intent);
    }
}
