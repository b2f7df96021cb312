package com.valronor.clinics.medicalalerts.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** Response body of the ContentClient feed (app and journal medical alerts) call. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalAlertResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
