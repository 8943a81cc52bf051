/*
 * Routes the four home buttons to their screens through one click handler that switches on the
 * pressed view's id. Each tap starts a new activity on top of this hub without finishing it, so
 * Back returns here. The mock test goes through Exam_Instruction first, while the quiz button
 * opens the loader that fills the quiz question list.
 */
package com.braranex.animesh.madhyamiksuggestionzero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.Exam_dates_web;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.MainActivity;
import com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles.ExamProcessLaunchPage;
import com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles.Exam_Instruction;

/**
 * Home hub every sign-in lands on: suggestions, mock test, quiz and exam dates.
 */
public class LaunchingNewDesign extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launching_new_design);
        findViewById(R.id.openSuggestions).setOnClickListener(this);
        findViewById(R.id.openMockTest).setOnClickListener(this);
        findViewById(R.id.openQuiz).setOnClickListener(this);
        findViewById(R.id.openExamDates).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openSuggestions:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.openMockTest:
                startActivity(new Intent(this, Exam_Instruction.class));
                break;
            case R.id.openQuiz:
                startActivity(new Intent(this, ExamProcessLaunchPage.class));
                break;
            case R.id.openExamDates:
                startActivity(new Intent(this, Exam_dates_web.class));
                break;
            // Any other view id lands here and does nothing, so a new button also needs its own
            // case above.
            default:
                break;
        }
    }
}
