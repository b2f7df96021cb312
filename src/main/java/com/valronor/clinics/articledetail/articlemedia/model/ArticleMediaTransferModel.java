/*
 * Carries the journal ISSN, the journal name, the article id and the supplement type to open, as a
 * Parcelable, so it can travel in an Intent extra or in a fragment's arguments. Only the name can
 * change after construction, so a screen can fill it in after reading it from the database.
 * writeToParcel and CREATOR must keep the same field order: three strings, then the enum's ordinal
 * as an int.
 */
package com.valronor.clinics.articledetail.articlemedia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the supplements screen opens with: the journal, the article and the supplement type.
 */
public class ArticleMediaTransferModel implements Parcelable {

    public static final Creator<ArticleMediaTransferModel> CREATOR = new Creator<ArticleMediaTransferModel>() {
        @Override
        public ArticleMediaTransferModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readString calls return ISSN,
            // name and article id in the order writeToParcel wrote them. The int becomes the
            // constant at that ordinal; for example, 1 gives SUPPLEMENT_TYPE_TABLE.
            return new ArticleMediaTransferModel(in.readString(), in.readString(), in.readString(),
                    SupplementType.values()[in.readInt()]);
        }

        @Override
        public ArticleMediaTransferModel[] newArray(int size) {
            return new ArticleMediaTransferModel[size];
        }
    };

    private final String journalIssn;
    private String journalName;
    private final String articleInfoId;
    private final SupplementType supplementType;

    public ArticleMediaTransferModel(String journalIssn, String journalName, String articleInfoId,
                                     SupplementType supplementType) {
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.articleInfoId = articleInfoId;
        this.supplementType = supplementType;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public SupplementType getSupplementType() {
        return supplementType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(articleInfoId);
        // The type is stored by ordinal, so it must not be null here. Inserting or reordering
        // constants changes which type an already written int stands for.
        dest.writeInt(supplementType.ordinal());
    }

    /**
     * SUPPLEMENT_TYPE_FIGURE has ordinal 0, and the ordinals run up to SUPPLEMENT_TYPE_OTHER_FILES
     * at 4; parcels carry these positions.
     */
    public enum SupplementType {
        SUPPLEMENT_TYPE_FIGURE, SUPPLEMENT_TYPE_TABLE, SUPPLEMENT_TYPE_VIDEO, SUPPLEMENT_TYPE_AUDIO,
        SUPPLEMENT_TYPE_OTHER_FILES
    }
}
