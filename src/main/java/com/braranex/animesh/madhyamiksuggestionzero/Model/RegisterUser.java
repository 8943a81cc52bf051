/*
 * Carries one registered user's profile: name, phone number, premium and login flags, registration
 * date, gender, a validity string and ten boolean interest flags. Every field is private with a
 * matching getter and setter. The object can be filled field by field after the empty constructor,
 * or all at once through the full constructor. Dates are held as plain strings, so no format is
 * checked here.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Model;

public class RegisterUser {
    private String userName,userPhoneNumber;
    /**
     * The setters drop the is prefix: setPremiumUser and setLoggedIn write these fields, while
     * isPremiumUser and isLoggedIn read them.
     */
    private boolean isPremiumUser,isLoggedIn;

    private String registrationDate;
    private String userGender;
    /**
     * Unlike its siblings this name is capitalised, but its accessors are getValidTill and
     * setValidTill, so getter-based property naming sees it as validTill.
     */
    private String ValidTill;
    /**
     * Ten interest flags, each with an is- getter and a set- setter; the underscores carry into
     * the accessor names, as in isBeauty_and_health.
     */
    private boolean digital_game, sports, fashion, beauty_and_health, fitness_and_health, food_and_taste, music_and_movie, chat_with_friend,traveling,book_reading;

    /**
     * Leaves every String null and every boolean false until the setters fill them.
     */
    public RegisterUser() {
    }

    /**
     * Arguments follow field order: the two identity strings, the premium and login flags, the
     * registration date, gender and validity strings, then the ten interest flags from
     * digital_game to book_reading. Many booleans sit side by side with the same type, so check
     * each position when adding or reordering a flag.
     */
    public RegisterUser(String userName, String userPhoneNumber, boolean isPremiumUser, boolean isLoggedIn, String registrationDate, String userGender, String validTill, boolean digital_game, boolean sports, boolean fashion, boolean beauty_and_health, boolean fitness_and_health, boolean food_and_taste, boolean music_and_movie, boolean chat_with_friend, boolean traveling, boolean book_reading) {
        this.userName = userName;
        this.userPhoneNumber = userPhoneNumber;
        this.isPremiumUser = isPremiumUser;
        this.isLoggedIn = isLoggedIn;
        this.registrationDate = registrationDate;
        this.userGender = userGender;
        // The left side is the capitalised field, so no this prefix is needed to tell it apart
        // from the lowercase parameter.
        ValidTill = validTill;
        this.digital_game = digital_game;
        this.sports = sports;
        this.fashion = fashion;
        this.beauty_and_health = beauty_and_health;
        this.fitness_and_health = fitness_and_health;
        this.food_and_taste = food_and_taste;
        this.music_and_movie = music_and_movie;
        this.chat_with_friend = chat_with_friend;
        this.traveling = traveling;
        this.book_reading = book_reading;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public boolean isPremiumUser() {
        return isPremiumUser;
    }

    public void setPremiumUser(boolean premiumUser) {
        isPremiumUser = premiumUser;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getValidTill() {
        return ValidTill;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public boolean isDigital_game() {
        return digital_game;
    }

    public void setDigital_game(boolean digital_game) {
        this.digital_game = digital_game;
    }

    public boolean isSports() {
        return sports;
    }

    public void setSports(boolean sports) {
        this.sports = sports;
    }

    public boolean isFashion() {
        return fashion;
    }

    public void setFashion(boolean fashion) {
        this.fashion = fashion;
    }

    public boolean isBeauty_and_health() {
        return beauty_and_health;
    }

    public void setBeauty_and_health(boolean beauty_and_health) {
        this.beauty_and_health = beauty_and_health;
    }

    public boolean isFitness_and_health() {
        return fitness_and_health;
    }

    public void setFitness_and_health(boolean fitness_and_health) {
        this.fitness_and_health = fitness_and_health;
    }

    public boolean isFood_and_taste() {
        return food_and_taste;
    }

    public void setFood_and_taste(boolean food_and_taste) {
        this.food_and_taste = food_and_taste;
    }

    public boolean isMusic_and_movie() {
        return music_and_movie;
    }

    public void setMusic_and_movie(boolean music_and_movie) {
        this.music_and_movie = music_and_movie;
    }

    public boolean isChat_with_friend() {
        return chat_with_friend;
    }

    public void setChat_with_friend(boolean chat_with_friend) {
        this.chat_with_friend = chat_with_friend;
    }

    public boolean isTraveling() {
        return traveling;
    }

    public void setTraveling(boolean traveling) {
        this.traveling = traveling;
    }

    public boolean isBook_reading() {
        return book_reading;
    }

    public void setBook_reading(boolean book_reading) {
        this.book_reading = book_reading;
    }
}
