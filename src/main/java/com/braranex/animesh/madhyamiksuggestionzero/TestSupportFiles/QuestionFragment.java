/*
 * Displays one multiple-choice question, taken from Common.questionList at the "index" fragment
 * argument, with four check boxes that act as a single choice. In normal mode, ticking a box
 * records that option's text in the static Common.selectedvalues and unticks the others. Each tap
 * also sets QuestionsActivity.checkQuestion. getselesctedAnswer turns the first recorded text into
 * a letter, grades it against the question's correct answer and then clears the shared list, so it
 * reflects whatever was selected at the moment it is called. When
 * QuestionsActivity.isAnswerModeView is set, the boxes are disabled and the correct option is
 * highlighted instead. The other IQuestion methods disable, highlight or reset the boxes on
 * request.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.braranex.animesh.madhyamiksuggestionzero.Adapter.AnswerSheetAdapter;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Interface.IQuestion;
import com.braranex.animesh.madhyamiksuggestionzero.Model.CurrentQuestion;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import io.github.kexanie.library.MathView;

public class QuestionFragment extends Fragment implements IQuestion {
    private static final String TAG = "QuestionFragment";

    MathView text_question_text;
    CheckBox ckbA, ckbB, ckbC, ckbD;
    /**
     * Stays -1 when no index argument is read. It is still passed unchanged into the
     * CurrentQuestion that getselesctedAnswer builds.
     */
    int questionindex=-1;
    Question question;
    AnswerSheetAdapter answerSheetAdapter;
    ProgressBar progressBar;
    FrameLayout layout_image;
    MathView mathView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View itemView = inflater.inflate(R.layout.fragment_question, container, false);
        //get question and answer
        try {
            // Missing arguments, or an index the list cannot serve, throw here and are only
            // printed. question then stays null, and the view is returned with the layout's own
            // texts and no listeners.
            questionindex = getArguments().getInt("index", -1);
            question = Common.questionList.get(questionindex);
            answerSheetAdapter = new AnswerSheetAdapter(getContext(), Common.answersheetList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        text_question_text = itemView.findViewById(R.id.text_question_text);
        ckbA = itemView.findViewById(R.id.ckbA);
        ckbB = itemView.findViewById(R.id.ckbB);
        ckbC = itemView.findViewById(R.id.ckbC);
        ckbD = itemView.findViewById(R.id.ckbD);

        if (question != null) {
            ckbA.setText(question.getAnswerA());
            ckbB.setText(question.getAnswerB());
            ckbC.setText(question.getAnswerC());
            ckbD.setText(question.getAnswerD());

            text_question_text.setText(question.getQuestionText());

            // The mode flag is read once, when the view is created. Changing it afterwards does
            // not rewire a fragment whose view already exists.
            if (!QuestionsActivity.isAnswerModeView) {
                ckbA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This runs on every tap, whether the tap checks or unchecks the box.
                        QuestionsActivity.checkQuestion = true;

                    }
                });

                ckbB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionsActivity.checkQuestion = true;

                    }
                });
                ckbC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionsActivity.checkQuestion = true;

                    }
                });
                ckbD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionsActivity.checkQuestion = true;

                    }
                });
//for the change listener
                ckbA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Example with A already checked when the user ticks B: B's listener adds
                        // B's text, then ckbA.setChecked(false) fires A's listener, which removes
                        // A's text. The shared list ends holding only B's text.
                        if (isChecked) {
                            Common.selectedvalues.add(ckbA.getText().toString());
                            ckbB.setChecked(false);
                            ckbC.setChecked(false);
                            ckbD.setChecked(false);
                        } else {
                            Common.selectedvalues.remove(ckbA.getText().toString());
                        }
                    }
                });

                ckbB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            Common.selectedvalues.add(ckbB.getText().toString());
                            ckbA.setChecked(false);
                            ckbC.setChecked(false);
                            ckbD.setChecked(false);
                        } else {
                            Common.selectedvalues.remove(ckbB.getText().toString());
                        }
                    }
                });

                ckbC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // C and D uncheck the other boxes before adding their own text, while A
                        // and B add first. The final list contents are the same either way.
                        if (isChecked) {
                            ckbA.setChecked(false);
                            ckbB.setChecked(false);
                            ckbD.setChecked(false);
                            Common.selectedvalues.add(ckbC.getText().toString());
                        } else {

                            Common.selectedvalues.remove(ckbC.getText().toString());
                        }
                    }
                });
                ckbD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            ckbA.setChecked(false);
                            ckbB.setChecked(false);
                            ckbC.setChecked(false);
                            Common.selectedvalues.add(ckbD.getText().toString());
                        } else {
                            Common.selectedvalues.remove(ckbD.getText().toString());
                        }
                    }
                });
            } else {
                //if isanswermodeview is true
                ckbA.setEnabled(false);
                ckbB.setEnabled(false);
                ckbC.setEnabled(false);
                ckbD.setEnabled(false);

                // This compares the whole string to one letter, so only a single-letter answer is
                // highlighted here. showCorrectAnswer splits on commas instead.
                String correctanswer = question.getCorrectAnswer();
                if (correctanswer.equals("A")) {
                    ckbA.setTypeface(null, Typeface.BOLD);
                    ckbA.setTextColor(Color.parseColor("#00AD84"));
                } else if (correctanswer.equals("B")) {
                    ckbB.setTypeface(null, Typeface.BOLD);
                    ckbB.setTextColor(Color.parseColor("#00AD84"));

                } else if (correctanswer.equals("C")) {
                    ckbC.setTypeface(null, Typeface.BOLD);
                    ckbC.setTextColor(Color.parseColor("#00AD84"));

                } else if (correctanswer.equals("D")) {
                    ckbD.setTypeface(null, Typeface.BOLD);
                    ckbD.setTextColor(Color.parseColor("#00AD84"));

                }
            }
        }

        return itemView;
    }

    @Override
    public CurrentQuestion getselesctedAnswer() {
        // Starting as NO_ANSWER means a null question also returns NO_ANSWER.
        CurrentQuestion currentQuestion = new CurrentQuestion(questionindex, Common.ANSWER_TYPE.NO_ANSWER);//default no answer
        StringBuilder result = new StringBuilder();
        try {
            // Only the first stored value is used, and only its first character. An option text
            // such as "B. 12" gives "B", which is then compared with getCorrectAnswer(). An empty
            // list throws on val[0]; the exception is caught and leaves result empty, which grades
            // as NO_ANSWER.
            Object val[] = Common.selectedvalues.toArray();
            result.append(new StringBuilder((String) val[0]).substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (question != null) {
            //compare selected answers and correct answer
            if (!TextUtils.isEmpty(result)) {
                if (result.toString().equals(question.getCorrectAnswer())) {
                    currentQuestion.setType(Common.ANSWER_TYPE.RIGHT_ANSWER);
                } else {
                    currentQuestion.setType(Common.ANSWER_TYPE.WRONG_ANSWER);
                }
            } else {
                currentQuestion.setType(Common.ANSWER_TYPE.NO_ANSWER);
            }
        }
        // The list is static and shared, so it is emptied after every grading. Otherwise the next
        // question would start with this question's selection.
        Common.selectedvalues.clear();//clear selected answers
        return currentQuestion;
    }

    @Override
    public void showCorrectAnswer() {
        //highlight the correct answers in bold with a different text color

        String[] correctAnswer = question.getCorrectAnswer().split(",");
        // Each comma-separated letter is highlighted, so a stored answer of "A,C" bolds both A and
        // C. Letters other than A to D are ignored.
        for (String answer : correctAnswer) {
            if (answer.equals("A")) {
                ckbA.setTypeface(null, Typeface.BOLD);
                ckbA.setTextColor(Color.parseColor("#00AD84"));
            } else if (answer.equals("B")) {
                ckbB.setTypeface(null, Typeface.BOLD);
                ckbB.setTextColor(Color.parseColor("#00AD84"));

            } else if (answer.equals("C")) {
                ckbC.setTypeface(null, Typeface.BOLD);
                ckbC.setTextColor(Color.parseColor("#00AD84"));

            } else if (answer.equals("D")) {
                ckbD.setTypeface(null, Typeface.BOLD);
                ckbD.setTextColor(Color.parseColor("#00AD84"));

            }

        }

    }

    @Override
    public void disableAnswer() {
        // Only the enabled state changes. The checked boxes and Common.selectedvalues are left as
        // they are.
        ckbA.setEnabled(false);
        ckbB.setEnabled(false);
        ckbC.setEnabled(false);
        ckbD.setEnabled(false);
    }

    @Override
    public void resetQuestion() {
        ckbA.setEnabled(true);
        ckbB.setEnabled(true);
        ckbC.setEnabled(true);
        ckbD.setEnabled(true);

        // When the normal-mode listeners are attached, each uncheck of a checked box fires its
        // listener and removes that option's text from Common.selectedvalues.
        ckbA.setChecked(false);
        ckbB.setChecked(false);
        ckbC.setChecked(false);
        ckbD.setChecked(false);

        // This undoes the bold text and highlight colour applied by showCorrectAnswer or by answer
        // mode.
        ckbA.setTypeface(null, Typeface.NORMAL);
        ckbA.setTextColor(Color.BLACK);
        ckbB.setTypeface(null, Typeface.NORMAL);
        ckbB.setTextColor(Color.BLACK);
        ckbC.setTypeface(null, Typeface.NORMAL);
        ckbC.setTextColor(Color.BLACK);
        ckbD.setTypeface(null, Typeface.NORMAL);
        ckbD.setTextColor(Color.BLACK);
    }
}
