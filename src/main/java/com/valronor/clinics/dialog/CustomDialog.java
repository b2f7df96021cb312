/*
 * Builds and shows an AlertDialog in the app's alert theme, falling back to the login title and
 * message when the caller passes none. Button clicks go to one listener, together with the dialog
 * type and the access parameters given at construction. Every type gets a cancel button, and only
 * the login type adds a login button.
 */
package com.valronor.clinics.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.valronor.clinics.R;
import com.valronor.clinics.accesscontrol.AccessParameters;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's prompts. Type 1 is the login prompt shown when access to content is refused; its
 * buttons are reported to the listener with the access parameters.
 */
public class CustomDialog {

    public static final int TYPE_LOGIN = 1;

    private final Context mContext;
    private final AccessParameters mAccessParameters;
    private OnDialogButtonClickListener mListener;

    public CustomDialog(Context context, AccessParameters accessParameters) {
        mContext = context;
        mAccessParameters = accessParameters;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    public void showDialog(int type, String title, String message) {
        // StringUtils.isEmpty treats null and "" alike, so either one falls back to the login
        // strings, whatever the type.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog)
                .setTitle(StringUtils.isEmpty(title) ? mContext.getString(R.string.login_title) : title)
                .setMessage(StringUtils.isEmpty(message) ? mContext.getString(R.string.login_message) : message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> mListener.onNegativeButtonClick(type, mAccessParameters));
        if (type == TYPE_LOGIN) {
            builder.setPositiveButton(R.string.login, (dialog, which) -> mListener.onPositiveButtonClick(type, mAccessParameters));
        }
        builder.show();
    }

    public interface OnDialogButtonClickListener {

        void onPositiveButtonClick(int type, AccessParameters accessParameters);

        void onNegativeButtonClick(int type, AccessParameters accessParameters);
    }
}
