/*
 * Keeps the app's local state in one private SharedPreferences file named "app_storage", with one
 * key per value. Every write goes through apply(), which updates the in-memory values at once and
 * saves to disk in the background. A read returns null, 0 or false for a key that was never
 * written or was cleared. The admin is stored as a Gson JSON string. The child setup data is
 * stored as whatever JSON string the caller passes.
 */
package com.renriren.mobile.app.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Admin;

/** The app's local storage: the session, the admin, the active child, the child being set up and UI flags. */
public class StorageService {

    private static final String TOKEN = "token";
    private static final String EMAIL = "email";
    private static final String ADMIN = "admin";
    private static final String ACTIVE_CHILD_ID = "activeChildId";
    private static final String ACTIVE_CHILD_NAME = "activeChildName";
    private static final String ACTIVE_CHILD_PICTURE = "activeChildPicture";
    private static final String CHILD_PROCESS_DATA = "childProcessData";
    private static final String CHILD_PROCESS_STATE = "childProcessState";
    private static final String POPUP_STATE = "popupState";
    private static final String CAREGIVER_LIMIT_STATE = "caregiverLimitState";
    private static final String ALLERGY_BUBBLE_STATE = "allergyBubbleState";
    private static final String MEDICATION_LOCATION_POPUP_STATE = "medicationLocationPopupState";

    private final SharedPreferences preferences;

    public StorageService(Context context) {
        // Every instance opens the same named file, so services built from different contexts read
        // and write the same values.
        preferences = context.getSharedPreferences("app_storage", Context.MODE_PRIVATE);
        // Keeps the application context rather than the one passed in, so a service made from an
        // activity does not hold on to that activity.
        appContext = context.getApplicationContext();
    }

    public void saveUserCredentials(String token, String email) {
        // Both keys go into one edit, so token and email are saved together.
        preferences.edit().putString(TOKEN, token).putString(EMAIL, email).apply();
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public boolean hasUserCredentials() {
        // Only the token is checked; a stored email without a token counts as signed out.
        return getToken() != null;
    }

    /** Forgets everything of the signed-in user. */
    public void clearUserCredentials() {
        // clear() removes every key in the file, not only token and email: the admin, active
        // child, child setup data and state, and all popup flags also fall back to their defaults.
        preferences.edit().clear().apply();
    }

    public void saveAdmin(Admin admin) {
        preferences.edit().putString(ADMIN, new Gson().toJson(admin)).apply();
    }

    public Admin getAdmin() {
        // With nothing saved, getString gives null and Gson returns null for null input, so
        // callers get a null Admin.
        return new Gson().fromJson(preferences.getString(ADMIN, null), Admin.class);
    }

    public void saveActiveChild(String childId, String name, String picture) {
        // All three keys change in one edit; a null value removes that key, so its getter then
        // returns null.
        preferences.edit().putString(ACTIVE_CHILD_ID, childId).putString(ACTIVE_CHILD_NAME, name)
                .putString(ACTIVE_CHILD_PICTURE, picture).apply();
    }

    public String getActiveChildId() {
        return preferences.getString(ACTIVE_CHILD_ID, null);
    }

    public String getActiveChildName() {
        return preferences.getString(ACTIVE_CHILD_NAME, null);
    }

    public String getActiveChildPicture() {
        return preferences.getString(ACTIVE_CHILD_PICTURE, null);
    }

    public void saveChildProcessData(String json) {
        preferences.edit().putString(CHILD_PROCESS_DATA, json).apply();
    }

    public String getChildProcessData() {
        return preferences.getString(CHILD_PROCESS_DATA, null);
    }

    public void saveChildProcessState(int state) {
        preferences.edit().putInt(CHILD_PROCESS_STATE, state).apply();
    }

    public int getChildProcessState() {
        // 0 when never saved or after clearUserCredentials.
        return preferences.getInt(CHILD_PROCESS_STATE, 0);
    }

    public int getPopupState() {
        return preferences.getInt(POPUP_STATE, 0);
    }

    public void setPopupState(int state) {
        preferences.edit().putInt(POPUP_STATE, state).apply();
    }

    public boolean getCaregiverLimitState() {
        return preferences.getBoolean(CAREGIVER_LIMIT_STATE, false);
    }

    public void setCaregiverLimitState(boolean state) {
        preferences.edit().putBoolean(CAREGIVER_LIMIT_STATE, state).apply();
    }

    public boolean getAllergyBubbleState() {
        return preferences.getBoolean(ALLERGY_BUBBLE_STATE, false);
    }

    public void setAllergyBubbleState(boolean state) {
        preferences.edit().putBoolean(ALLERGY_BUBBLE_STATE, state).apply();
    }

    public boolean getMedicationLocationPopupState() {
        return preferences.getBoolean(MEDICATION_LOCATION_POPUP_STATE, false);
    }

    public void setMedicationLocationPopupState(boolean state) {
        preferences.edit().putBoolean(MEDICATION_LOCATION_POPUP_STATE, state).apply();
    }

    /**
     * Set in the constructor, so it is never null after construction.
     */
    private final Context appContext;

    /** The app's context, for the services an interactor makes from this one (NetworkService, toasts). */
    public Context getContext() {
        return appContext;
    }
}
