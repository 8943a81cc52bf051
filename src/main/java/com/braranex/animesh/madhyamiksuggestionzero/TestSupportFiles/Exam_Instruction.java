/*
 * Shows five numbered exam instructions in one of three languages and then sends the user on to
 * either the feedback page or the exam launch page. The Bengali set is shown first, and a spinner
 * switches all five TextViews to another language set. The spinner's item order (Bengali, English,
 * Hindi) must match the switch cases in onItemSelected. Both navigation handlers start the next
 * activity and then finish this one.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.FeedbackPage;
import com.braranex.animesh.madhyamiksuggestionzero.R;

public class Exam_Instruction extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    TextView ins1,ins2,ins3,ins4,ins5;
    /**
     * Bengali instruction texts, one for each of ins1 to ins5. They are shown at startup and
     * whenever spinner position 0 is chosen.
     */
    String bengaliins1="\u09e7. \u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09a6\u09c7\u09b0 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8 \u0985\u09a8\u09c1\u09b8\u09be\u09b0\u09c7 \u09e7 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09ac\u09c7 \u0964",
            bengaliins2="\u09e8. \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be \u099a\u09b2\u09be\u09b0 \u09b8\u09ae\u09af\u09bc \u09ac\u09cd\u09af\u09be\u0995 \u09ac\u09be\u099f\u09a8 \u09aa\u09cd\u09b0\u09c7\u09b8 \u0995\u09b0\u09ac\u09c7\u09a8 \u09a8\u09be \u0964",
            bengaliins3="\u09e9.\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u0995\u09c7 \u0985\u09ac\u09b6\u09cd\u09af\u0987 \u09e7\u09ee \u09ae\u09bf\u09a8\u09bf\u099f\u09c7\u09b0 \u09ae\u09a7\u09cd\u09af\u09c7 \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be \u09b6\u09c7\u09b7 \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7 \u0964",
            bengaliins4="\u09ea. \u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09b0\u09be \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be\u09b0 \u09aa\u09b0\u09c7 \u09aa\u09cd\u09b0\u09a6\u09a4\u09cd\u09a4 \u0989\u09a4\u09cd\u09a4\u09b0 \u098f\u09ac\u0982 \u09b8\u09a0\u09bf\u0995 \u0989\u09a4\u09cd\u09a4\u09b0\u09c7\u09b0 \u09ae\u09a7\u09cd\u09af\u09c7 \u09aa\u09be\u09a5\u09b0\u09cd\u0995\u09cd\u09af 'Check Answer' \u09ac\u09cb\u09a4\u09be\u09ae\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u09a6\u09c7\u0996\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u09a8 \u0964",
            bengaliins5="\u09eb. \u0986\u09aa\u09a8\u09be\u09b0 \u09af\u09a6\u09bf \u0995\u09cb\u09a8 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8 \u09a5\u09be\u0995\u09c7 \u09ac\u09be \u0995\u09cb\u09a8\u0993 \u09b8\u09b9\u09be\u09af\u09bc\u09a4\u09be \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8 \u09b9\u09df,  'Contact Zero' \u09ac\u09cb\u09a4\u09be\u09ae\u09c7 \u098f \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u099f\u09bf\u09ae\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8 \u0964";


    /**
     * Hindi instruction texts, in the same order as the other sets. They are applied for spinner
     * position 2.
     */
    String hindiins1="1. छात्रों को प्रति प्रश्न 1 अंक दिया जाएगा।",
            hindiins2="2. परीक्षा के दौरान बैक बटन न दबाएं।",
            hindiins3="3. एक को 18 मिनट के भीतर परीक्षा पूरी करनी होगी।",
            hindiins4="4. छात्र 'Check Answer ’बटन पर क्लिक करके परीक्षा के बाद दिए गए उत्तर और सही उत्तर के बीच तुलना की जांच कर सकते हैं।",
            hindiins5="5. यदि आपके पास कोई प्रश्न है या किसी भी मदद की जरूरत है तो हमारी टीम से संपर्क करें 'Contact Zero'  बटन पर क्लिक करके ।";



    /**
     * English instruction texts. They are declared after Hindi but map to spinner position 1,
     * because that is English's place in the languages array built in onCreate.
     */
    String englishins1="1. Students will be given 1 marks per question.",
            englishins2="2. Don't press back button during examination.",
            englishins3="3. One must complete the examination within 18 minutes.",
            englishins4="4. Students can check the comparison between given answer and right answer after examination by clicking on 'Check  Answer' button.",
            englishins5="5. If you have any question or need any help contact our team by clicking on'Contact Zero' button.";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam__instruction);
        ins1=findViewById(R.id.ins1);
        ins2=findViewById(R.id.ins2);
        ins3=findViewById(R.id.ins3);
        ins4=findViewById(R.id.ins4);
        ins5=findViewById(R.id.ins5);
        // The Bengali set is applied before the spinner is wired up, so the screen already has
        // text before any selection callback arrives.
        ins1.setText(bengaliins1);
        ins2.setText(bengaliins2);
        ins3.setText(bengaliins3);
        ins4.setText(bengaliins4);
        ins5.setText(bengaliins5);

        Spinner spinner = findViewById(R.id.spinner1);
        // The order of this array fixes the positions that onItemSelected switches on. Reordering
        // or adding languages needs matching case changes there.
        String[] languages = {"Bengali","English","Hindi"};
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,languages);

        //Setting the ArrayAdapter data on the Spinner
        spinner.setAdapter(aa);
        //Spinner on item selected listener
        spinner.setOnItemSelectedListener(this);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner also reports its initial selection (position 0) after layout, which simply
        // re-applies the Bengali set. The adapter holds three items, so only positions 0 to 2 can
        // arrive and there is no default case.
        switch (position){
            case 0:
                ins1.setText(bengaliins1);
                ins2.setText(bengaliins2);
                ins3.setText(bengaliins3);
                ins4.setText(bengaliins4);
                ins5.setText(bengaliins5);
                break;
            case 1:
                ins1.setText(englishins1);
                ins2.setText(englishins2);
                ins3.setText(englishins3);
                ins4.setText(englishins4);
                ins5.setText(englishins5);
                break;
            case 2:
                ins1.setText(hindiins1);
                ins2.setText(hindiins2);
                ins3.setText(hindiins3);
                ins4.setText(hindiins4);
                ins5.setText(hindiins5);
                break;

        }


    }

    /**
     * No selection change means nothing to update, so the last applied language stays on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * The View argument is unused. The public void (View) shape is the signature Android requires
     * for handlers named in a layout's onClick attribute.
     */
    public void launch_feedbackpage(View view)
    { Intent intent=new Intent(this, FeedbackPage.class);
        startActivity(intent);
        //if coming from a source other than FeedbackPage then set the below flag true
        FeedbackPage.user_enters_from_another_source=true;
        // Finishing this activity removes it from the back stack, so pressing back on the feedback
        // page does not return here.
        finish();

    }

    public void proceed_to_examLaunch(View view)
    {
        Intent intent=new Intent(this,ExamLaunchPage.class);
        startActivity(intent);
        // As with the feedback path, finishing here means back from the exam launch page does not
        // lead back to the instructions.
        finish();
    }
}
