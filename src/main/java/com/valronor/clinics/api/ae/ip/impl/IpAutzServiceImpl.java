/*
 * Implements the IP authorization interface but adds no fields or methods.
 */
package com.valronor.clinics.api.ae.ip.impl;

import com.valronor.clinics.api.ae.ip.IpAutzService;

public class IpAutzServiceImpl implements IpAutzService {
}
