/*
 * Drives the article media screen through its intent extra for each supplement type, using an
 * issue table of contents and a journal theme stored before each test. open builds the activity
 * with an ArticleMediaTransferModel, and list waits until the media or tables RecyclerView has
 * bound every row. top reads, through the presenter, the fragment last pushed on the back stack.
 * The tests cover closing without the extra, the toolbar colour from the stored theme, sharing
 * tables, moving from figure list to pager to zoomable image and back, and playing a video once it
 * is marked downloaded.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.R;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.metadata.impl.IssueArticleListServiceImpl;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel.SupplementType;
import com.valronor.clinics.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.clinics.imageprocess.view.ZoomableImageFragment;
import com.valronor.clinics.theme.ThemeHelper;
import com.valronor.clinics.theme.model.ThemeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailMediaActivityTest extends TestSupport {

    @Before
    public void storeIssueAndTheme() throws Exception {
        // FileProvider keeps the files folder of the first test's app; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so reflection is the only way to clear
        // it between tests.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // blockingGet waits until the table of contents for journal 101 is stored, so the article
        // exists when the activity opens.
        new IssueArticleListServiceImpl().processForIssueToc(app, 101, "0009-9260", "journal", "S0009-9260(26)X0012-3",
                false, false).blockingGet();
        // The theme is stored under journal 101; its colorToolBar value is the colour asserted on
        // the toolbar later.
        ThemeHelper.getInstance().insertJournalThemeData(app, 101, "0009-9260", new ObjectMapper().readValue(
                "{\"colorPrimaryDark\":\"#5A1644\",\"colorToolBar\":\"#7A1F5C\",\"colorToolBarMenuItem\":\"#FFFFFF\"}",
                ThemeModel.class));
    }

    private ArticleDetailMediaActivity open(SupplementType type) {
        Intent intent = new Intent(app, ArticleDetailMediaActivity.class).putExtra(
                ArticleDetailMediaPresenter.EXTRA_ARTICLE_MEDIA_TRANSFER_MODEL,
                new ArticleMediaTransferModel("0009-9260", null, "S0009926026001027", type));
        return Robolectric.buildActivity(ArticleDetailMediaActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ArticleDetailMediaActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.media_list);
        // Tables use a different list id from the other media, so the lookup falls back to
        // tables_list when media_list is absent.
        RecyclerView view = list != null ? list : activity.findViewById(R.id.tables_list);
        // Waits until the adapter holds the expected count and the last row has a view holder; for
        // a count of 2, position 1 must be bound.
        waitFor(() -> view.getAdapter().getItemCount() == count && view.findViewHolderForAdapterPosition(count - 1) != null);
        return view;
    }

    private static Fragment top(ArticleDetailMediaActivity activity) {
        return new ArticleDetailMediaPresenter().getLastStackedFragment(activity.getSupportFragmentManager());
    }

    @Test
    public void openedWithoutItsModelItCloses() {
        // create alone is enough for the activity to finish itself when the model extra is
        // missing.
        assertTrue(Robolectric.buildActivity(ArticleDetailMediaActivity.class,
                new Intent(app, ArticleDetailMediaActivity.class)).create().get().isFinishing());
    }

    @Test
    public void eachSupplementTypeOpensWithItsList() throws Exception {
        // The counts are indexed by ordinal, so their order must follow SupplementType's declared
        // order: 2, 2, then 1 for each remaining type.
        int[] counts = {2, 2, 1, 1, 1};
        for (SupplementType type : SupplementType.values()) {
            ArticleDetailMediaActivity activity = open(type);
            list(activity, counts[type.ordinal()]);
            assertEquals(Color.parseColor("#7A1F5C"),
                    ((ColorDrawable) activity.findViewById(R.id.toolBar).getBackground()).getColor());
        }
        ArticleDetailMediaActivity tables = open(SupplementType.SUPPLEMENT_TYPE_TABLE);
        RecyclerView tableList = list(tables, 2);
        // All whitespace is removed before comparing, so the spacing inside the cell text does not
        // affect the result.
        assertEquals("Age64", ((TextView) tableList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvTable)).getText().toString().replaceAll("\\s", ""));
        shadowOf(tables).clickMenuItem(R.id.action_share);
        // The started intent carries the actual send intent in EXTRA_INTENT.
        Intent share = shadowOf(tables).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream per table row, so two for the two rows.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void figureOpensThePagerThenTheZoomableImageAndBack() throws Exception {
        ArticleDetailMediaActivity activity = open(SupplementType.SUPPLEMENT_TYPE_FIGURE);
        // Clicking the second figure opens the pager on that item, which is why getCurrentItem is
        // then 1.
        list(activity, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof FiguresPagerFragment);
        ViewPager pager = activity.findViewById(R.id.figures_pager);
        assertEquals(1, pager.getCurrentItem());
        ArrayList<View> figure = new ArrayList<>();
        // Finds the image by content description, since the pager can also hold the views of
        // neighbouring pages.
        pager.findViewsWithText(figure, "Figure 2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        figure.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof ZoomableImageFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.ivZoomableImage)).getDrawable());
        // Each back press pops one fragment: first from zoom to pager, then from pager to figure
        // list.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof FiguresPagerFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof ArticleDetailFigureFragment);
    }

    @Test
    public void videoIsMarkedDownloadedAfterTheBroadcastAndPlays() throws Exception {
        ArticleDetailMediaActivity activity = open(SupplementType.SUPPLEMENT_TYPE_VIDEO);
        RecyclerView list = list(activity, 1);
        // The first click starts the download; the label changes to Play once the download
        // broadcast has been handled.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The view holder is looked up again on every poll because rebinding can replace it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "Play".equals(((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMediaAction)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The play intent is likewise wrapped in EXTRA_INTENT of the started intent.
        Intent play = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("video1.mp4"));
    }
}
