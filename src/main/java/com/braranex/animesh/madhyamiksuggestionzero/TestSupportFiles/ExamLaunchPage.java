/*
 * Stores the tapped subject in Common.selectedCategory before starting QuestionsActivity, so that
 * page reads the subject from shared state rather than from an intent extra.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Category;
import com.braranex.animesh.madhyamiksuggestionzero.R;

/**
 * Mock test subject choice. Each button's label is the subject's name under "ExamDatabase".
 */
public class ExamLaunchPage extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_launch_page);
        // All seven subject ids share one listener, so a new subject needs its id added here.
        int[] subjectButtons = {R.id.examBengali, R.id.examEnglish, R.id.examHistory, R.id.examGeography,
                R.id.examLifeScience, R.id.examPhysics, R.id.examMathematics};
        for (int id : subjectButtons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The displayed text becomes the database key, so renaming or translating a button label
        // changes which node is read. The cast assumes every listed id is a Button.
        Common.selectedCategory = new Category(((Button) view).getText().toString());
        startActivity(new Intent(this, QuestionsActivity.class));
    }
}
