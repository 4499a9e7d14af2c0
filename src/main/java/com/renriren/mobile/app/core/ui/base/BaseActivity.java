package com.renriren.mobile.app.core.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: gives each screen its status bar colour when it is created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColour();
    }

    /** Screens override this to colour the status bar. */
    public void setStatusBarColour() {
    }
}
