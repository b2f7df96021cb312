package com.valronor.clinics.articledetail.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Article detail screen.
 */
public class ArticleDetailActivity extends AppCompatActivity {
}
