/*
 * Screens a deep link can target, each with a fixed integer code; the codes don't follow
 * declaration order, so ordinal() cannot stand in for getValue().
 */
package com.valronor.clinics.deeplink;

public enum DeepLinkScreenId {
    AIP(5),
    AIP_ARTICLE(1),
    JOURNAL(2),
    TOP_ARTICLES(4),
    ISSUE_ARTICLE(3),
    ISSUE_TOC(6),
    MEDICAL_ALERT_FEED_CENTRAL_APP(7),
    MEDICAL_ALERT_FEED_CENTRAL_JOURNAL(8),
    USAGE(9);

    private int value;

    DeepLinkScreenId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
