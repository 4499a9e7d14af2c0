package com.renriren.mobile.app.core.ui.landing;

import com.renriren.mobile.app.core.ui.base.BaseActivity;

/** Shell while this screen's issue is open (see the pom's list); the screen's issue replaces it. */
public class LandingActivity extends BaseActivity {}
