package com.valronor.clinics.deeplink.utils;

import android.content.Context;
import android.net.Uri;

import com.valronor.clinics.deeplink.bean.ReferenceLink;

/**
 * Reads a reference link's journal ISSN, issue PII and article PII from its query (the keys of a
 * deep link: issn, issuepii, articlepii), keeping the PIIs its type names.
 */
public abstract class ReferenceLinkFactory {

    public enum ReferenceLinkType {
        JOURNAL(false, false), ISSUE(true, false), AIP_ARTICLE(false, true), ISSUE_ARTICLE(true, true);

        private final boolean hasIssue;
        private final boolean hasArticle;

        ReferenceLinkType(boolean hasIssue, boolean hasArticle) {
            this.hasIssue = hasIssue;
            this.hasArticle = hasArticle;
        }
    }

    public static ReferenceLink createReferenceLink(Context context, Uri uri, ReferenceLinkType referenceLinkType) {
        return new ReferenceLink(uri.getQueryParameter("issn"),
                referenceLinkType.hasIssue ? uri.getQueryParameter("issuepii") : null,
                referenceLinkType.hasArticle ? uri.getQueryParameter("articlepii") : null);
    }
}
