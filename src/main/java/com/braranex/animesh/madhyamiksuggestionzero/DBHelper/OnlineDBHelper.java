/*
 * Fetches one subject's question nodes from Firebase Realtime Database once and hands them to a
 * MyCallBack as a list. One shared instance wraps the database passed on the first getInstance
 * call. readData then resolves "ExamDatabase/<category>", maps each child to a Question in the
 * order the snapshot gives them, and calls back on the main thread. Nothing is cached between
 * reads.
 */
package com.braranex.animesh.madhyamiksuggestionzero.DBHelper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.braranex.animesh.madhyamiksuggestionzero.Interface.MyCallBack;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the mock test questions of one subject from "ExamDatabase/<subject>".
 */
public class OnlineDBHelper {
    private static final String TAG = "OnlineDBHelper";
    private static OnlineDBHelper instance;
    private final FirebaseDatabase firebaseDatabase;

    private OnlineDBHelper(FirebaseDatabase firebaseDatabase) {
        this.firebaseDatabase = firebaseDatabase;
    }

    /**
     * Only the first call's database is kept; later database arguments, and the context on every
     * call, are not used.
     */
    public static synchronized OnlineDBHelper getInstance(Context context, FirebaseDatabase firebaseDatabase) {
        if (instance == null) {
            instance = new OnlineDBHelper(firebaseDatabase);
        }
        return instance;
    }

    /** Hands the subject's questions to the callback once they are read. */
    public void readData(final MyCallBack myCallBack, String category) {
        // A single-value listener fires once and then detaches, so each readData call gives at
        // most one callback.
        firebaseDatabase.getReference("ExamDatabase").child(category)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        List<Question> questionList = new ArrayList<>();
                        for (DataSnapshot questionSnapshot : snapshot.getChildren()) {
                            // getValue fills a Question through its no-arg constructor and
                            // setters, matching the node's field names.
                            questionList.add(questionSnapshot.getValue(Question.class));
                        }
                        // An empty or missing subject node still calls back, with an empty list.
                        myCallBack.setQuestionList(questionList);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // When the read is cancelled the callback is not called; only the error is
                        // logged.
                        Log.e(TAG, "onCancelled: " + error.getMessage());
                    }
                });
    }
}
