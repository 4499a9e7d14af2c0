package com.renriren.mobile.app.core.ui.child.photo;

import androidx.appcompat.app.AppCompatActivity;

/** Shell while this screen's issue is open (see the pom's list); the screen's issue replaces it. */
public class ChildPhotoActivity extends AppCompatActivity {}
