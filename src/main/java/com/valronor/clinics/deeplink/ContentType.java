/*
 * Two deep-link content kinds, each tied to a fixed integer code that getValue returns.
 */
package com.valronor.clinics.deeplink;

public enum ContentType {
    ALERT(1), DEEPLINK(2);
    
    private int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
