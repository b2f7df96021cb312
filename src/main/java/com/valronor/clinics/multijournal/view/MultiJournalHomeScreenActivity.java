package com.valronor.clinics.multijournal.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen of a multi-journal app, listing its journals.
 */
public class MultiJournalHomeScreenActivity extends AppCompatActivity {
}
