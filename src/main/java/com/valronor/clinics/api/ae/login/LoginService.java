package com.valronor.clinics.api.ae.login;

/**
 * AE service; no call of it is used by the app yet.
 */
public interface LoginService {
}
