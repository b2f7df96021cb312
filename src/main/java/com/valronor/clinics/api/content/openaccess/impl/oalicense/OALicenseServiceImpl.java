/*
 * Implements the license interface but adds no fields or methods.
 */
package com.valronor.clinics.api.content.openaccess.impl.oalicense;

import com.valronor.clinics.api.content.openaccess.OALicenseService;

public class OALicenseServiceImpl implements OALicenseService {
}
