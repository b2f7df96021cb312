package com.valronor.clinics.download.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The downloads screen; started with a ContentDownloadNavigationModel.
 */
public class ContentDownloadActivity extends AppCompatActivity {
}
