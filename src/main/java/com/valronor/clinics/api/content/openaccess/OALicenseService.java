package com.valronor.clinics.api.content.openaccess;

/**
 * Content service; no call of it is used by the app yet.
 */
public interface OALicenseService {
}
