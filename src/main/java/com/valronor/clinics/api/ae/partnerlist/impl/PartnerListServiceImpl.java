/*
 * Implements the partner-list interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.partnerlist.impl;

import com.valronor.clinics.api.ae.partnerlist.PartnerListService;

public class PartnerListServiceImpl implements PartnerListService {
}
