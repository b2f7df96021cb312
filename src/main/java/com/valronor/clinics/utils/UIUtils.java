package com.valronor.clinics.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valronor.clinics.R;

/**
 * Small view helpers shared by the screens.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /** A colour resource as "#RRGGBB". */
    public static String getHexStringColor(Context context, int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }

    /** The journal's branding in the toolbar: its logo placeholder, described by the ISSN. */
    public static void setBrandingImageInToolBar(Context context, ImageView imageView, String journalIssn) {
        imageView.setImageResource(R.drawable.ic_branding);
        imageView.setContentDescription(journalIssn);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setToolBarBackground(ActionBar actionBar, Activity activity, int color) {
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** duration: Snackbar.LENGTH_LONG (0) or LENGTH_SHORT (-1). */
    public static void showSnackBar(Context context, View view, int stringRes, int duration) {
        if (view != null) {
            Snackbar.make(view, context.getString(stringRes), duration).show();
        }
    }

    /** Shows the error view (hiding content and loading) or the content. */
    public static void showError(boolean show, Context context, View content, View loading, View error) {
        setVisible(error, show);
        setVisible(content, !show);
        setVisible(loading, false);
    }

    /** Shows the loading view (hiding content and error) or the content. */
    public static void showProgress(boolean show, Context context, View content, View loading, View error) {
        setVisible(loading, show);
        setVisible(content, !show);
        setVisible(error, false);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the dialog with its buttons in the theme colour. */
    public static void displayAlertDialogWithThemeButtonTextColor(AlertDialog.Builder builder, int color) {
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (dialog.getButton(which) != null) {
                    dialog.getButton(which).setTextColor(color);
                }
            }
        });
        dialog.show();
    }
}
