/*
 * Holds one child's profile as plain public fields that Gson fills from and writes to the API. The
 * allergy map and most text fields start empty, so a new profile has no nulls there. childId,
 * birthDate, gender, allergenNotes, allergy_full, foodNotes and reactionDetails start null, and
 * the three booleans start false.
 */
package com.renriren.mobile.app.core.models;

import java.io.Serializable;
import java.util.HashMap;

/** A child's profile, as sent to and received from the API (Gson reads and writes the public fields). */
public class Child implements Serializable {

    public String childId;
    public String firstName = "";
    public String lastName = "";
    /** MM/dd/yyyy */
    public String birthDate;
    public String gender;
    public String profilePicture = "";
    public HashMap<String, String> allergyList = new HashMap<>();
    public String allergenNotes;
    public String allergy_full;
    public String foodNotes;
    public String snacks = "";
    public String cooking_in = "";
    public String going_out = "";
    public boolean everHadReaction;
    public String reactionDetails;
    public String epinephrineType = "";
    public boolean haveAsthma;
    public boolean haveInhaler;
    public String otherMedication = "";
    public String medication_location_text = "";
    public String emergencyContactsList = "";

    public Child() {
    }
}
