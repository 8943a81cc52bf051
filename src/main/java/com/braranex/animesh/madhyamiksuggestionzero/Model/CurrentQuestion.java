/*
 * Holds a question index paired with a Common.ANSWER_TYPE value; both are stored unchecked and can
 * be replaced after construction.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Model;

import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;

public class CurrentQuestion {
    private int quesstionIndex;
    private Common.ANSWER_TYPE type;

    /**
     * There is no empty constructor, so both values must be given when the object is created.
     */
    public CurrentQuestion(int quesstionIndex, Common.ANSWER_TYPE type) {
        this.quesstionIndex = quesstionIndex;
        this.type = type;
    }

    public int getQuesstionIndex() {
        return quesstionIndex;
    }

    public void setQuesstionIndex(int quesstionIndex) {
        this.quesstionIndex = quesstionIndex;
    }

    public Common.ANSWER_TYPE getType() {
        return type;
    }

    public void setType(Common.ANSWER_TYPE type) {
        this.type = type;
    }
}
