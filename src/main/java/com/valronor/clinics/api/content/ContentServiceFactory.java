/*
 * Static factory that returns a new implementation object on every call for each content service
 * interface, so callers hold only the interface type. Nothing is cached or shared between calls,
 * and the class keeps no state, so its methods can be called in any order. Every implementation is
 * built with its no-argument constructor. The class is abstract and has only static members, so it
 * is used without being instantiated.
 */
package com.valronor.clinics.api.content;

import com.valronor.clinics.api.content.announcement.AnnouncementService;
import com.valronor.clinics.api.content.announcement.impl.AnnouncementServiceImpl;
import com.valronor.clinics.api.content.download.DownloadArticlePdfService;
import com.valronor.clinics.api.content.download.content.ContentDownloadService;
import com.valronor.clinics.api.content.download.content.impl.ContentDownloadServiceImpl;
import com.valronor.clinics.api.content.download.impl.DownloadArticlePdfServiceImpl;
import com.valronor.clinics.api.content.feed.FeedAppService;
import com.valronor.clinics.api.content.feed.FeedEntriesService;
import com.valronor.clinics.api.content.feed.FeedJournalService;
import com.valronor.clinics.api.content.feed.impl.FeedAppServiceImpl;
import com.valronor.clinics.api.content.feed.impl.FeedEntriesServiceImpl;
import com.valronor.clinics.api.content.feed.impl.FeedJournalServiceImpl;
import com.valronor.clinics.api.content.metadata.AIPArticleListService;
import com.valronor.clinics.api.content.metadata.AIPArticleService;
import com.valronor.clinics.api.content.metadata.AppService;
import com.valronor.clinics.api.content.metadata.IssueArticleListService;
import com.valronor.clinics.api.content.metadata.IssueArticleService;
import com.valronor.clinics.api.content.metadata.IssueListService;
import com.valronor.clinics.api.content.metadata.JournalService;
import com.valronor.clinics.api.content.metadata.TopArticlesService;
import com.valronor.clinics.api.content.metadata.impl.AIPArticleListServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.AIPArticleServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.IssueArticleListServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.IssueArticleServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.IssueListServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.JournalServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.TopArticlesServiceImpl;
import com.valronor.clinics.api.content.metadata.impl.app.AppServiceImpl;
import com.valronor.clinics.api.content.openaccess.OALicenseService;
import com.valronor.clinics.api.content.openaccess.OAListService;
import com.valronor.clinics.api.content.openaccess.impl.oalicense.OALicenseServiceImpl;
import com.valronor.clinics.api.content.openaccess.impl.oalist.OAListServiceImpl;
import com.valronor.clinics.api.content.support.SupportService;
import com.valronor.clinics.api.content.support.impl.SupportServiceImpl;

public abstract class ContentServiceFactory {

    /**
     * Returns a new SupportServiceImpl each time, so two calls never share an object.
     */
    public static SupportService getSupportService() {
        return new SupportServiceImpl();
    }

    /**
     * Callers that get ContentDownloadService from here see a different implementation only if
     * this line changes.
     */
    public static ContentDownloadService getContentDownloadService() {
        return new ContentDownloadServiceImpl();
    }

    /**
     * The method name says metadata, but the return type is AppService, backed by AppServiceImpl
     * from the app subpackage.
     */
    public static AppService getAppMetadataService() {
        return new AppServiceImpl();
    }

    public static JournalService getJournalService() {
        return new JournalServiceImpl();
    }

    public static AnnouncementService getAnnouncementService() {
        return new AnnouncementServiceImpl();
    }

    /**
     * The issue list, issue article list and issue article services each have their own method and
     * their own implementation.
     */
    public static IssueListService getIssueListService() {
        return new IssueListServiceImpl();
    }

    /**
     * AIPArticleListService and AIPArticleService come from separate methods, and getting one does
     * not create the other.
     */
    public static AIPArticleListService getAIPArticleListService() {
        return new AIPArticleListServiceImpl();
    }

    public static AIPArticleService getAIPArticleService() {
        return new AIPArticleServiceImpl();
    }

    public static IssueArticleListService getIssueArticleListService() {
        return new IssueArticleListServiceImpl();
    }

    public static IssueArticleService getIssueArticleService() {
        return new IssueArticleServiceImpl();
    }

    /**
     * No context or client is passed in, so the implementation must obtain what it needs by
     * itself.
     */
    public static TopArticlesService getTopArticlesService() {
        return new TopArticlesServiceImpl();
    }

    /**
     * OAListService and OALicenseService are built independently and share no state here.
     */
    public static OAListService getOAListService() {
        return new OAListServiceImpl();
    }

    public static OALicenseService getOALicenseService() {
        return new OALicenseServiceImpl();
    }

    /**
     * Returns the PDF download service from the download package, which is separate from the
     * content download service above.
     */
    public static DownloadArticlePdfService getDownloadArticlePdfService() {
        return new DownloadArticlePdfServiceImpl();
    }

    /**
     * The three feed services are created independently, and each call allocates a new object.
     */
    public static FeedAppService getFeedAppService() {
        return new FeedAppServiceImpl();
    }

    public static FeedJournalService getFeedJournalService() {
        return new FeedJournalServiceImpl();
    }

    /**
     * Like every method here, it returns a fresh FeedEntriesServiceImpl.
     */
    public static FeedEntriesService getFeedEntriesService() {
        return new FeedEntriesServiceImpl();
    }
}
