/*
 * Implements the login interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.login.impl;

import com.valronor.clinics.api.ae.login.LoginService;

public class LoginServiceImpl implements LoginService {
}
