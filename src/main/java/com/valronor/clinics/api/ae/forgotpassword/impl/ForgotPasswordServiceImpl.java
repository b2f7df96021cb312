/*
 * Implements the forgot-password interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.forgotpassword.impl;

import com.valronor.clinics.api.ae.forgotpassword.ForgotPasswordService;

public class ForgotPasswordServiceImpl implements ForgotPasswordService {
}
