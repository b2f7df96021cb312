package com.valronor.clinics.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs the article store jobs one after another.
 */
public abstract class SerialExecutor {

    private static final ExecutorService ARTICLE_EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getSingleExecutorServiceForArticle() {
        return ARTICLE_EXECUTOR;
    }
}
