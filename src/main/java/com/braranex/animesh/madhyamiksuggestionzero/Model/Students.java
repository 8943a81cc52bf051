/*
 * Holds one piece of student feedback: the app version in use, the student's name, e-mail, phone
 * number, feedback text and a date-time string. Each field is private with a getter and setter.
 * The empty constructor leaves all six null so setters can fill them, and the full constructor
 * sets them in declaration order.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Model;

public class Students {
    /**
     * Five fields start with a capital letter, but their accessors still use the usual getX and
     * setX form, as in getUsesVersion.
     */
    private String UsesVersion;
    private String StudentName;
    private String StudentGmail;
    private String StudentPhonenumber;
    private String StudentFeedback;
    private String dateTime;

    public Students() {
    }

    public Students(String usesVersion, String studentName, String studentGmail, String studentPhonenumber, String studentFeedback, String dateTime) {
        UsesVersion = usesVersion;
        StudentName = studentName;
        StudentGmail = studentGmail;
        StudentPhonenumber = studentPhonenumber;
        StudentFeedback = studentFeedback;
        this.dateTime = dateTime;
    }

    public String getUsesVersion() {
        return UsesVersion;
    }

    public void setUsesVersion(String usesVersion) {
        UsesVersion = usesVersion;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getStudentGmail() {
        return StudentGmail;
    }

    public void setStudentGmail(String studentGmail) {
        StudentGmail = studentGmail;
    }

    public String getStudentPhonenumber() {
        return StudentPhonenumber;
    }

    public void setStudentPhonenumber(String studentPhonenumber) {
        StudentPhonenumber = studentPhonenumber;
    }

    public String getStudentFeedback() {
        return StudentFeedback;
    }

    public void setStudentFeedback(String studentFeedback) {
        StudentFeedback = studentFeedback;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
