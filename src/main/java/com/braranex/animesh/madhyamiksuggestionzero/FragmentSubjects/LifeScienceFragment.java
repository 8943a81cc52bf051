/*
 * Shows the Life Science subject screen: five topic buttons, an optional banner ad and an image
 * banner. Each wired button sends its label to onClick. onClick builds a page address from that
 * label and the shared gender and subject values, then opens Webviewer. Unlike the other subject
 * screens, the banner's visibility is not changed here.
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

public class LifeScienceFragment extends Fragment implements View.OnClickListener {

    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8;
    private AdView adp1;
    ImageView banner1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_life_science, container, false);

        // The ad is requested only when the general-user flag is false; otherwise adp1 stays null.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            buildBannerAd(v);
        }
        // Looked up only; it keeps whatever visibility the layout declares.
        banner1 = v.findViewById(R.id.lifePageAd1);

        // Five ids must exist in fragment_life_science, or setOnClickListener below throws on
        // null.
        btn1 = v.findViewById(R.id.life1);
        btn2 = v.findViewById(R.id.life2);
        btn3 = v.findViewById(R.id.life3);
        btn4 = v.findViewById(R.id.life4);
        btn5 = v.findViewById(R.id.life5);

        // All five share one listener and are told apart by label text.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);

        return v;
    }

    /**
     * Needs the passed view because the fragment's view is still null while onCreateView runs.
     */
    private void buildBannerAd(View v) {
        String appId = getString(R.string.banner_ad_unit);
        MobileAds.initialize(getContext(), appId);

        adp1 = v.findViewById(R.id.banneradlife);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        // The cast holds only because Buttons alone are registered; trim removes edge spaces
        // before the label becomes a file name.
        String msg = ((Button) view).getText().toString().trim();
        //get Master File URL from the button text and go forward
        String masterURL = "https://suggestions.example/ms18@/FinalService/" + CommonVariables.USER_GENDER_TEMP + "/" + CommonVariables.SUBJECT_NAME + "/" + msg + ".html";
        // The gender and subject values are read at click time.
        Intent in = new Intent(getContext(), Webviewer.class);
        // MATH_ID is overwritten with a fixed string on each click.
        CommonVariables.MATH_ID = "This was the ID";
        in.putExtra("Mastervarriable", masterURL);
        startActivity(in);
    }

    /**
     * Ignores the view and delegates.
     */
    public void OpenPage(View view) {
        //Open Chatra Mitra Page
        openChatraMitra();
    }

    /**
     * startActivity throws if no app handles this view intent.
     */
    public void openChatraMitra() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.chatramitra.science.math&hl=en"));
        startActivity(i);
    }
}
