/*
 * Implements the IP authentication interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.ip.impl;

import com.valronor.clinics.api.ae.ip.IpAuthService;

public class IpAuthServiceImpl implements IpAuthService {
}
