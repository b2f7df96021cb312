/*
 * Keeps the article table and its side tables (media, top articles) in step with server lists and
 * with files on disk. insertOrUpdateArticles writes rows keyed by the formatted article id. The
 * readers go through read, which maps article columns and then attaches open-access info from one
 * OaUtils lookup. Deletion finds an article's folder from the journal_issn stored on its row, so
 * the row must exist for files to be found. It also resets the download status on article, media
 * and issue rows.
 */
package com.valronor.clinics.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.bean.OAInfo;
import com.valronor.clinics.bean.model.ArticleBean;
import com.valronor.clinics.bean.model.ArticleMediaBean;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.OaUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores articles with their media and top-article order, reads them back for the screens and
 * manages their downloaded content (one folder per article under the journal's folder).
 */
public class ArticleHelper {

    /**
     * The article's sub-types joined with "####", outermost first; null when it has none.
     */
    public String parseAndGetArticleSubType(ArticleBean articleBean) {
        List<String> subTypes = articleBean.getSubTypes();
        // For example ["Review", "Case"] gives "Review####Case", and a one-element list gives that
        // element alone.
        return subTypes == null || subTypes.isEmpty() ? null : String.join("####", subTypes);
    }

    /**
     * Stores the articles (keeping their download status, notes and bookmark) and their media.
     * The issue PII, when not blank, replaces each article's own. For top articles the list
     * replaces the journal's top articles in its order; otherwise the list order is the issue order.
     */
    public void insertOrUpdateArticles(Context context, String issuePii, List<ArticleInfo> articleInfos, int journalId,
                                       boolean topArticles) {
        // Clearing the journal's top-article rows first is what makes the new list replace the old
        // one rather than extend it.
        if (topArticles) {
            context.getContentResolver().delete(JBSMContract.TopArticlesTable.CONTENT_URI, "journal_id = ?",
                    new String[]{Integer.toString(journalId)});
        }
        // One counter serves both modes: it becomes top_order for top articles and sequence for
        // issue articles, starting at 0 for the first article in the list.
        int order = 0;
        for (ArticleInfo articleInfo : articleInfos) {
            ArticleBean bean = articleInfo.getArticleBean();
            // Every row here is keyed by the formatted id, so lookups elsewhere must format the id
            // the same way to find it.
            String articleInfoId = AppUtils.getFormattedIssnIssueAndArticlePii(bean.getArticlePii());
            ContentValues values = new ContentValues();
            values.put("article_info_id", articleInfoId);
            values.put("journal_id", journalId);
            values.put("journal_issn", AppUtils.getFormattedIssnIssueAndArticlePii(articleInfo.getJournalISSN()));
            // A blank issuePii (null, empty or whitespace) falls back to the PII carried by the
            // article bean.
            values.put("issue_pii", AppUtils.getFormattedIssnIssueAndArticlePii(
                    StringUtils.isBlank(issuePii) ? bean.getIssuePii() : issuePii));
            values.put("article_title", bean.getArticleTitle());
            values.put("article_type", articleInfo.getType());
            values.put("sub_type", articleInfo.getSubType());
            values.put("section_color", articleInfo.getSectionColor());
            int audio = 0;
            int video = 0;
            // Media types compare case-insensitively, so "audio" and "AUDIO" both count; other
            // types are stored but counted in neither total. For example Audio, video and Image
            // give audio 1 and video 1.
            for (ArticleMediaBean media : bean.getMedias()) {
                audio += "Audio".equalsIgnoreCase(media.getMediaType()) ? 1 : 0;
                video += "Video".equalsIgnoreCase(media.getMediaType()) ? 1 : 0;
                ContentValues mediaValues = new ContentValues();
                mediaValues.put("article_info_id", articleInfoId);
                mediaValues.put("media_type", media.getMediaType());
                mediaValues.put("media_title", media.getTitle());
                mediaValues.put("file_name", media.getFileName());
                mediaValues.put("file_size", media.getFileSize());
                // Media rows are keyed by article id plus file name, so a repeated file name
                // updates the existing row instead of adding one.
                DatabaseQueries.upsert(context, JBSMContract.ArticleMediaTypeTable.CONTENT_URI, mediaValues,
                        "article_info_id = ? AND file_name = ?", articleInfoId, media.getFileName());
            }
            // The counts are stored as text, and read hands them back as strings.
            values.put("audio_count", String.valueOf(audio));
            values.put("video_count", String.valueOf(video));
            // Top articles get their rank in top_articles and carry no sequence in these values,
            // so their issue order is not set here.
            if (topArticles) {
                ContentValues topValues = new ContentValues();
                topValues.put("journal_id", journalId);
                topValues.put("article_info_id", articleInfoId);
                topValues.put("top_order", order);
                context.getContentResolver().insert(JBSMContract.TopArticlesTable.CONTENT_URI, topValues);
            } else {
                values.put("sequence", order);
            }
            // The article row is written after its media, keyed by the formatted id.
            DatabaseQueries.upsert(context, JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?",
                    articleInfoId);
            // Every article advances the counter, so ranks have no gaps: the third article of the
            // list gets 2.
            order++;
        }
    }

    /**
     * The journal's stored top articles in the server's order.
     */
    public List<ArticleInfo> getMostReadArticlesFromDb(Context context, String journalIssn, int journalId,
                                                       String mostRead) {
        // Rows come back ranked by the top_order written in insertOrUpdateArticles; the inner join
        // leaves out a top article that has no article row.
        return read(context, "SELECT a.* FROM article a JOIN top_articles t"
                + " ON t.article_info_id = a.article_info_id WHERE t.journal_id = ? ORDER BY t.top_order",
                Integer.toString(journalId));
    }

    public boolean isArticleExist(Context context, String articleInfoId) {
        // The id is formatted before the match, as in insertOrUpdateArticles, and a null cursor
        // counts as absent.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "article_info_id = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(articleInfoId)}, null)) {
            return cursor != null && cursor.moveToFirst();
        }
    }

    /**
     * The issue's articles in issue order, only the bookmarked ones and/or those with notes when
     * filtered. An article that is not open access itself takes the issue's, else the journal's,
     * open-access info.
     */
    public List<ArticleInfo> getAllArticlesForAnIssueFromDbForToc(Context context, String journalIssn, String issuePii,
                                                                  String accessType, boolean bookmarkFiltered,
                                                                  boolean notesFiltered, OAInfo journalOaInfo,
                                                                  OAInfo issueOaInfo) {
        // With both filters an article qualifies by either condition, and notes_count >= 1 means
        // at least one note. Each filter adds exactly one placeholder, and the args added below
        // fill them in the same order.
        String filter = bookmarkFiltered && notesFiltered ? " AND (is_bookmarked = ? OR notes_count >= ?)"
                : bookmarkFiltered ? " AND is_bookmarked = ?" : notesFiltered ? " AND notes_count >= ?" : "";
        List<String> args = new ArrayList<>();
        args.add(AppUtils.getFormattedIssnIssueAndArticlePii(issuePii));
        if (bookmarkFiltered) {
            args.add("1");
        }
        if (notesFiltered) {
            args.add("1");
        }
        List<ArticleInfo> articles = read(context, "SELECT * FROM article WHERE issue_pii = ?" + filter
                + " ORDER BY sequence", args.toArray(new String[0]));
        // The issue's open-access info wins over the journal's. Info whose identifier is 0 counts
        // as none, so when both are 0 the articles keep what read gave them.
        OAInfo fallback = isOa(issueOaInfo) ? issueOaInfo : isOa(journalOaInfo) ? journalOaInfo : null;
        for (ArticleInfo articleInfo : articles) {
            // Only articles without open-access info of their own take the fallback, so their own
            // info is never overwritten.
            if (!articleInfo.isOAVisible() && fallback != null) {
                articleInfo.setOaInfo(fallback);
                articleInfo.setOAVisible(true);
            }
        }
        return articles;
    }

    /**
     * Marks the article downloaded (44), its download cancelled (0) or, with both false, being
     * downloaded (42). An article already downloaded keeps its status.
     */
    public void updateArticleDownloadStatus(Context context, String articleInfoId, boolean downloaded,
                                            boolean cancelled) {
        ContentValues values = new ContentValues();
        // When both flags are true, downloaded wins.
        values.put("download_status", downloaded ? DownloadConstants.STATUS_DOWNLOADED
                : cancelled ? DownloadConstants.STATUS_NOT_DOWNLOADED : DownloadConstants.STATUS_DOWNLOADING);
        // The status guard keeps a finished download from being set back, e.g. a cancel after
        // completion changes nothing.
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "article_info_id = ? AND download_status <> ?",
                new String[]{articleInfoId, Integer.toString(DownloadConstants.STATUS_DOWNLOADED)});
    }

    /**
     * The bytes the given articles' downloaded files take, as text.
     */
    public String getDownloadedArticlesFileSize(Context context, List<String> articleInfoIds) {
        long bytes = 0;
        for (String articleInfoId : articleInfoIds) {
            File folder = getArticleFolder(context, articleInfoId);
            // An article with no row or no folder adds 0, and FileUtils.sizeOfDirectory counts the
            // folder's files recursively.
            bytes += folder != null && folder.isDirectory() ? FileUtils.sizeOfDirectory(folder) : 0;
        }
        // Returned as text, which IssueHelper parses back into a long.
        return Long.toString(bytes);
    }

    /**
     * Deletes the downloaded files of every article of the issue and marks them and the issue not
     * downloaded; notes and bookmarks stay. True when no file is left.
     */
    public boolean deleteIssueDownloadedArticlesContent(Context context, String journalIssn, String issuePii) {
        boolean deleted = true;
        // The same formatted PII selects the articles and the issue row.
        String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issuePii);
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ?", new String[]{pii}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The compound assignment always calls deleteArticleFiles, so every article is
                // processed, and one failure leaves the result false.
                deleted &= deleteArticleFiles(context, cursor.getString(0));
            }
        }
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_NOT_DOWNLOADED);
        // The issue is marked not downloaded whatever the file outcome.
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{pii});
        return deleted;
    }

    /**
     * Deletes the article's downloaded files and marks it, its media and its issue not downloaded.
     * True when no file is left.
     */
    public boolean deleteArticleContent(Context context, ArticleInfo articleInfo) {
        String articleInfoId = articleInfo.getArticleInfoId();
        // This call also resets the article and media rows, and the issue is then found through
        // the article's issue_pii.
        boolean deleted = deleteArticleFiles(context, articleInfoId);
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_NOT_DOWNLOADED);
        // The subquery needs the article row, which deleteArticleFiles keeps in place and only
        // changes its status.
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values,
                "issue_pii IN (SELECT issue_pii FROM article WHERE article_info_id = ?)", new String[]{articleInfoId});
        return deleted;
    }

    private boolean deleteArticleFiles(Context context, String articleInfoId) {
        // A null folder means no article row was found, so nothing is deleted and the result below
        // is true.
        File folder = getArticleFolder(context, articleInfoId);
        if (folder != null) {
            // deleteQuietly swallows failures, and the exists check at the end reports them
            // instead.
            FileUtils.deleteQuietly(folder);
        }
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_NOT_DOWNLOADED);
        String[] args = {articleInfoId};
        // Statuses are reset even when no folder was found.
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?", args);
        context.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, values,
                "article_info_id = ?", args);
        // True when there was no folder to delete or it is gone now; false when some of it
        // survived.
        return folder == null || !folder.exists();
    }

    private File getArticleFolder(Context context, String articleInfoId) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"journal_issn"}, "article_info_id = ?", new String[]{articleInfoId}, null)) {
            // The path comes from DownloadConstants, built from the ISSN stored on the article row
            // and the id; null when the row is absent.
            return cursor != null && cursor.moveToFirst()
                    ? new File(DownloadConstants.getArticleDirectory(context, cursor.getString(0), articleInfoId)) : null;
        }
    }

    private static boolean isOa(OAInfo oaInfo) {
        // An identifier of 0 counts as no open-access info, as does null.
        return oaInfo != null && oaInfo.getOaIdentifier() != 0;
    }

    /**
     * Articles of a statement over the article table, each with its own open-access info.
     */
    private List<ArticleInfo> read(Context context, String sql, String... args) {
        List<ArticleInfo> articles = new ArrayList<>();
        // The statement must select every article column read below, since getColumnIndexOrThrow
        // throws IllegalArgumentException on a missing one.
        try (Cursor c = DatabaseQueries.rawQuery(context, sql, args)) {
            while (c.moveToNext()) {
                ArticleInfo article = new ArticleInfo(c.getString(c.getColumnIndexOrThrow("article_info_id")));
                article.setJournalISSN(c.getString(c.getColumnIndexOrThrow("journal_issn")));
                article.setArticleTitle(c.getString(c.getColumnIndexOrThrow("article_title")));
                article.setType(c.getString(c.getColumnIndexOrThrow("article_type")));
                article.setSubType(c.getString(c.getColumnIndexOrThrow("sub_type")));
                article.setSectionColor(c.getString(c.getColumnIndexOrThrow("section_color")));
                article.setAudioCount(c.getString(c.getColumnIndexOrThrow("audio_count")));
                article.setVideoCount(c.getString(c.getColumnIndexOrThrow("video_count")));
                article.setDownloadStatus(c.getInt(c.getColumnIndexOrThrow("download_status")));
                article.setNotesCount(c.getInt(c.getColumnIndexOrThrow("notes_count")));
                // Only a stored 1 counts as bookmarked.
                article.setArticleBookmarked(c.getInt(c.getColumnIndexOrThrow("is_bookmarked")) == 1);
                articles.add(article);
            }
        }
        // Ids are gathered after the cursor closes, so one OaUtils.getOaInfo call covers all the
        // articles.
        List<String> ids = new ArrayList<>();
        for (ArticleInfo article : articles) {
            ids.add(article.getArticleInfoId());
        }
        Map<String, OAInfo> oaInfos = OaUtils.getOaInfo(context, ids);
        for (ArticleInfo article : articles) {
            // An article is open-access visible only when the lookup returned an entry for its id;
            // the others get an empty OAInfo rather than null.
            article.setOAVisible(oaInfos.containsKey(article.getArticleInfoId()));
            article.setOaInfo(article.isOAVisible() ? oaInfos.get(article.getArticleInfoId()) : new OAInfo());
        }
        return articles;
    }
}
