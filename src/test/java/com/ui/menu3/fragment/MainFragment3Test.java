/*
 * Checks the category tab: the left list of main categories, the right list of sections for the
 * chosen category, the search bar, and a grid cell that leads to a sub-category goods list. It
 * also checks recovery after a failed category request. open() attaches the fragment
 * synchronously. data() reads the backing list of a list's adapter, and row() forces layout passes
 * until the view at a position can be clicked. The expected names, ids and counts are those the
 * shared API server answers with.
 */
package com.ui.menu3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ui.menu1.Screens;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu3.activity.SortListActivity;
import com.ui.menu3.bean.TableCategory;
import com.ui.search.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragment3Test {

    @Before
    public void startServer() {
        ApiStubServer.shared();
    }

    private static View open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment3 fragment = MainFragment3.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * The cast is unchecked, so T is whatever the caller assigns. A wrong T only fails where an
     * element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(View root, int list) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) root.findViewById(list)).getAdapter()).getData();
    }

    /** The laid-out row at position of a list (Screens.until runs the looper until it is there). */
    private static View row(RecyclerView list, int position) {
        // A one-slot array lets the lambda hand the found view out, since locals captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        Screens.until(() -> {
            // Each attempt measures and lays the list out at a fixed 1080 by 1920, so view holders
            // exist for the positions that fit in that area.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    @Test
    public void tabShowsTheCategoriesAndAChoiceShowsItsSections() {
        View root = open();
        // Waits for the categories to load. The first one must then be selected, with its sections
        // shown on the right.
        Screens.until(() -> !data(root, R.id.rvSortLeft).isEmpty());
        List<TableCategory.GeneralClassifyBean> categories = data(root, R.id.rvSortLeft);
        assertEquals("女装", categories.get(0).getMain_name());
        assertTrue(categories.get(0).isSelect());
        assertEquals(categories.get(0).getData(), data(root, R.id.rvSortRight));

        // Tapping row 2 moves the selection: item 2 becomes selected, item 0 is cleared, and the
        // right list swaps to item 2's sections.
        row(root.findViewById(R.id.rvSortLeft), 2).performClick();
        assertTrue(categories.get(2).isSelect() && !categories.get(0).isSelect());
        List<TableCategory.GeneralClassifyBean.DataBean> sections = data(root, R.id.rvSortRight);
        assertEquals(categories.get(2).getData(), sections);
        assertEquals("零食", sections.get(0).getNext_name());
        // The search bar opens SearchActivity.
        root.findViewById(R.id.llSearch).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGridCellOpensItsSubCategoryListWithThatCategorysGoods() {
        View root = open();
        // Row 0 of the right list holds a nested grid (rvItem), and the first cell of that grid is
        // the sub-category tapped here.
        Screens.until(() -> !data(root, R.id.rvSortRight).isEmpty());
        RecyclerView grid = row(root.findViewById(R.id.rvSortRight), 0).findViewById(R.id.rvItem);
        row(grid, 0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SortListActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing id fails the comparison with 1.
        assertEquals(1, started.getIntExtra("id", 0));
        assertEquals("T恤", started.getStringExtra("keyWord"));

        // Starts the list screen from that same intent, so its title and its goods request come
        // from those extras.
        SortListActivity list = Robolectric.buildActivity(SortListActivity.class, started).setup().get();
        assertEquals("T恤", ((Toolbar) list.findViewById(R.id.titleBar)).getTitle().toString());
        RecyclerView goods = list.findViewById(R.id.rvRecyclerView);
        // Waits for the adapter and its goods. Exactly one good, with item id 600100002, is
        // expected for this sub-category.
        Screens.until(() -> goods.getAdapter() != null && ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() > 0);
        List<GoodsItem.ListBean> found = (List<GoodsItem.ListBean>) ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData();
        assertEquals(1, found.size());
        assertEquals("600100002", found.get(0).getItemid());
    }

    @Test
    public void aServerErrorShowsTheErrorTextWhoseTapRetries() {
        // Asks the server to fail the next category request once, so the tab opens showing the
        // error text while the sort layout is GONE.
        ApiStubServer.failNext("api/Category/tbCategory", 1);
        View root = open();
        Screens.until(() -> root.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.llSort).getVisibility());

        // Tapping the error text retries the request. After the reload, the left list holds 5
        // categories, the sort layout is shown again and the error text is hidden.
        root.findViewById(R.id.tvError).performClick();
        Screens.until(() -> data(root, R.id.rvSortLeft).size() == 5);
        assertEquals(View.VISIBLE, root.findViewById(R.id.llSort).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvError).getVisibility());
    }
}
