/*
 * A Jackson-bound holder of four colour strings: with field visibility ANY, Jackson fills the
 * private fields directly, since there are no setters, and unknown JSON keys are skipped instead
 * of failing the parse. The getters only read the fields back.
 */
package com.valronor.clinics.theme.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Colours of the app or of a journal, each a "#RRGGBB" text for Color.parseColor.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeModel implements Serializable {
    private String colorPrimaryDark;
    private String colorAccent;
    private String colorToolBar;
    private String colorToolBarMenuItem;

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public String getColorToolBar() {
        return colorToolBar;
    }

    public String getColorToolBarMenuItem() {
        return colorToolBarMenuItem;
    }
}
