package com.valronor.clinics.api.ae.ip;

/**
 * AE service; no call of it is used by the app yet.
 */
public interface IpAuthService {
}
