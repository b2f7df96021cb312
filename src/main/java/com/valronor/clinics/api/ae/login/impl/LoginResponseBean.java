/*
 * Serializable Jackson target with no properties; because unknown JSON properties are ignored, any
 * JSON object maps to an empty instance.
 */
package com.valronor.clinics.api.ae.login.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** Response body of the AEClient.doLogin call. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseBean implements Serializable {
    /**
     * Fixed version id keeps the serialized form stable across builds.
     */
    private static final long serialVersionUID = 1L;
}
