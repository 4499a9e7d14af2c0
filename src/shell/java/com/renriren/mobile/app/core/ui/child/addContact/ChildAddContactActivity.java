package com.renriren.mobile.app.core.ui.child.addContact;

import androidx.appcompat.app.AppCompatActivity;

/** Shell while this screen's issue is open (see the pom's list); the screen's issue replaces it. */
public class ChildAddContactActivity extends AppCompatActivity {
    public static android.app.Activity activityTag;
}
