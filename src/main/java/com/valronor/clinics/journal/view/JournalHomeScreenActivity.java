package com.valronor.clinics.journal.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen of one journal.
 */
public class JournalHomeScreenActivity extends AppCompatActivity {
}
