/*
 * Mutable holder of a deep link's targets and navigation state. DeepLinkContentService reads it
 * and updates it, and its JOURNAL step writes journalId for the later steps. The screen id and the
 * content type are kept as plain ints and turned back into their enums on read by a linear search,
 * so an int with no matching constant reads back as null. Because the class is Serializable, every
 * non-null field must itself be serializable for the model to travel in an intent.
 */
package com.valronor.clinics.deeplink.bean;

import com.valronor.clinics.articledetail.model.ArticleDetailTransferModel;
import com.valronor.clinics.articleinpress.model.AipNavigationModel;
import com.valronor.clinics.deeplink.ContentType;
import com.valronor.clinics.deeplink.DeepLinkScreenId;
import com.valronor.clinics.issue.toc.model.TocTransferModel;
import com.valronor.clinics.journal.model.JournalNavigationModel;
import com.valronor.clinics.mostread.model.MostReadNavigationModel;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed deep link, push payload or reference link: what it points at, the screens to fetch
 * content for, and the navigation models of the screens it opens. Travels as an intent extra.
 */
public class DeepLinkInfoModel implements Serializable {

    /**
     * Fixed explicitly, so the serialized form's version does not depend on a computed default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until the JOURNAL step of DeepLinkContentService stores the fetched journal's id
     * here.
     */
    private int journalId;
    private String journalIssn;
    private String issuePii;
    private String articleInfoId;
    /**
     * Holds a DeepLinkScreenId value rather than the enum; an unset field is 0.
     */
    private int deepLinkScreenId;
    private int contentType;
    private boolean viewInApp;
    private boolean download;
    /**
     * Its order is the order in which DeepLinkContentService fetches content, so JOURNAL has to
     * come before any screen that needs the journal id.
     */
    private List<DeepLinkScreenId> screenIdList;
    private JournalNavigationModel journalNavigationModel;
    private MostReadNavigationModel mostReadNavigationModel;
    private AipNavigationModel aipNavigationModel;
    private TocTransferModel tocTransferModel;
    private ArticleDetailTransferModel articleDetailTransferModel;

    public int getJournalId() {
        return journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    /**
     * The screen of the stored value, null when none matches.
     */
    public DeepLinkScreenId getDeepLinkScreenId() {
        // Compares each constant's getValue with the stored int and returns the first match.
        for (DeepLinkScreenId screenId : DeepLinkScreenId.values()) {
            if (screenId.getValue() == deepLinkScreenId) {
                return screenId;
            }
        }
        return null;
    }

    public void setDeepLinkScreenId(int deepLinkScreenId) {
        this.deepLinkScreenId = deepLinkScreenId;
    }

    /**
     * The content type of the stored value, null when none matches.
     */
    public ContentType getContentType() {
        for (ContentType type : ContentType.values()) {
            if (type.getValue() == contentType) {
                return type;
            }
        }
        return null;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Takes a content type's name ("ALERT", "DEEPLINK") or its number ("1", "2").
     */
    public void setContentType(String contentType) {
        // Reset first, so null or a string that matches no constant leaves 0 rather than the
        // previous type.
        this.contentType = 0;
        if (contentType == null) {
            return;
        }
        for (ContentType type : ContentType.values()) {
            // Matches after trimming, either by name ignoring case or by exact decimal text: " 2 "
            // matches the constant whose value is 2, while "02" matches none. If several constants
            // match, the last one in declaration order wins.
            if (type.name().equalsIgnoreCase(contentType.trim())
                    || Integer.toString(type.getValue()).equals(contentType.trim())) {
                this.contentType = type.getValue();
            }
        }
    }

    public void setViewInApp(boolean viewInApp) {
        this.viewInApp = viewInApp;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public List<DeepLinkScreenId> getScreenIdList() {
        return screenIdList;
    }

    public void setScreenIdList(List<DeepLinkScreenId> screenIdList) {
        this.screenIdList = screenIdList;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.journalNavigationModel = journalNavigationModel;
    }

    public void setMostReadNavigationModel(MostReadNavigationModel mostReadNavigationModel) {
        this.mostReadNavigationModel = mostReadNavigationModel;
    }

    public AipNavigationModel getAipNavigationModel() {
        return aipNavigationModel;
    }

    public void setAipNavigationModel(AipNavigationModel aipNavigationModel) {
        this.aipNavigationModel = aipNavigationModel;
    }

    public TocTransferModel getTocTransferModel() {
        return tocTransferModel;
    }

    public void setTocTransferModel(TocTransferModel tocTransferModel) {
        this.tocTransferModel = tocTransferModel;
    }

    public ArticleDetailTransferModel getArticleDetailTransferModel() {
        return articleDetailTransferModel;
    }

    public void setArticleDetailTransferModel(ArticleDetailTransferModel articleDetailTransferModel) {
        this.articleDetailTransferModel = articleDetailTransferModel;
    }
}
