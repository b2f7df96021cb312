/*
 * Jackson maps fields of any visibility, and unknown JSON properties are skipped instead of
 * failing the whole parse.
 */
package com.valronor.clinics.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** Response body of the ContentClient feed entries call. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertRssModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
