/*
 * Reads the whole "ExamDatabase" tree once and walks two levels, subject then question, into one
 * flat list. It checks that list against the quiz length before anything is shared. Only a long
 * enough list is shuffled and published to QuizCommon.questionsList, so QuizPlayPage never
 * receives a short pool. On a short pool or a failed read, the spinner hides and the page stays
 * open with a message.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.Common.QuizCommon;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the questions of every subject under "ExamDatabase", shuffles them into
 * QuizCommon.questionsList and starts the quiz when there are enough of them.
 */
public class ExamProcessLaunchPage extends AppCompatActivity {
    ProgressBar loader;
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_process_launch_page);
        loader = findViewById(R.id.quizLoader);
        statusText = findViewById(R.id.quizStatus);

        FirebaseDatabase.getInstance().getReference("ExamDatabase")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        List<Question> questions = new ArrayList<>();
                        for (DataSnapshot subject : snapshot.getChildren()) {
                            // Questions from every subject go into the same list; the subject they
                            // came from is not recorded.
                            for (DataSnapshot question : subject.getChildren()) {
                                questions.add(question.getValue(Question.class));
                            }
                        }
                        // QuizPlayPage shows as many list items as its question count: 10, or 11
                        // for a premium user.
                        int needed = CommonVariables.GENERAL_USER_TEMP ? 11 : 10;
                        if (questions.size() < needed) {
                            loader.setVisibility(View.GONE);
                            statusText.setText("Not enough questions for a quiz yet. Please try again later.");
                            // Returning here leaves QuizCommon.questionsList untouched, so it
                            // still holds any earlier quiz's list.
                            return;
                        }
                        // The whole pooled list is shuffled, so a quiz's questions can come from
                        // any subject in any order.
                        Collections.shuffle(questions);
                        // The shared list is replaced, not added to, so questions from an earlier
                        // quiz do not carry over.
                        QuizCommon.questionsList = questions;
                        startActivity(new Intent(ExamProcessLaunchPage.this, QuizPlayPage.class));
                        // Finishing this page means Back from the quiz skips the loading screen.
                        finish();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        loader.setVisibility(View.GONE);
                        // The database error's own message is shown as it is.
                        statusText.setText(error.getMessage());
                    }
                });
    }
}
