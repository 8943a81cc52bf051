package com.braranex.animesh.madhyamiksuggestionzero.Model;

/**
 * A mock test subject; its name is also its node under "ExamDatabase".
 */
public class Category {
    private String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
