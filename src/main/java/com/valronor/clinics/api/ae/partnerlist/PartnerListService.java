package com.valronor.clinics.api.ae.partnerlist;

/**
 * AE service; no call of it is used by the app yet.
 */
public interface PartnerListService {
}
