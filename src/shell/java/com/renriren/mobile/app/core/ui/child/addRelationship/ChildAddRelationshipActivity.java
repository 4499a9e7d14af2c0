package com.renriren.mobile.app.core.ui.child.addRelationship;

import androidx.appcompat.app.AppCompatActivity;

/** Shell while this screen's issue is open (see the pom's list); the screen's issue replaces it. */
public class ChildAddRelationshipActivity extends AppCompatActivity {}
