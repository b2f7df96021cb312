package com.valronor.clinics.splash.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen; a deep link whose content is not stored opens it alone.
 */
public class SplashActivity extends AppCompatActivity {
}
