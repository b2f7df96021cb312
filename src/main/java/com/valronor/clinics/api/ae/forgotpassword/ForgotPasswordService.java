package com.valronor.clinics.api.ae.forgotpassword;

/**
 * AE service; no call of it is used by the app yet.
 */
public interface ForgotPasswordService {
}
