package com.braranex.animesh.madhyamiksuggestionzero.Model;

/**
 * The account record GetVerifiedUser makes: a RegisterUser whose gender and hobbies
 * GetExistingUser asks for later.
 */
public class UserDetails extends RegisterUser {
    public UserDetails(String userName, String userPhoneNumber, boolean isPremiumUser, boolean isLoggedIn, String registrationDate, String validTill) {
        super(userName, userPhoneNumber, isPremiumUser, isLoggedIn, registrationDate, null, validTill,
                false, false, false, false, false, false, false, false, false, false);
    }
}
