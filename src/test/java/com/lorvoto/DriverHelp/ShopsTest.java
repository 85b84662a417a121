/*
 * Follows the shop path from a catalogue search for the pads. The shop icon on that row opens
 * AutopartsBizActivity, which lists one shop with its price. Choosing the shop opens
 * BizInfoActivity: its info tab shows the shop's details, and its map tab lists one point that
 * opens a geo intent. A second test checks that an article no shop sells gives a snackbar and
 * starts nothing.
 */
package com.lorvoto.DriverHelp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorvoto.DriverHelp.activities.AutopartsBizActivity;
import com.lorvoto.DriverHelp.activities.BizInfoActivity;
import com.lorvoto.DriverHelp.activities.MenuActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopsTest extends AppCase {

    @Test
    public void theShopIconListsTheShopsWhoseInfoAndMapTabsShowThem() throws Exception {
        MenuActivity menu = searchPads();
        row(menu, DemoData.pads).findViewById(R.id.biz).performClick();
        // peekNextStartedActivity leaves the intent in place for follow to take.
        waitFor("the shops screen", () -> shadowOf(menu).peekNextStartedActivity() != null);
        AutopartsBizActivity shops = follow(menu);
        ListView list = (ListView) shops.findViewById(R.id.list_view);
        waitFor("the shops", () -> list.getChildCount() == 1);
        // The one shop row shows the shop's name and its price for this article.
        assertEquals(Arrays.asList("АВТОМИР", "1250 грн."), texts(list));
        assertEquals("Магазины, артикул " + DemoData.pads, shops.getSupportActionBar().getTitle());

        list.performItemClick(list.getChildAt(0), 0, 0);
        BizInfoActivity shop = follow(shops);
        assertEquals("АВТОМИР", shop.getSupportActionBar().getTitle());
        assertEquals(2, shop.getSupportActionBar().getTabCount());
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        // The info fragment's tag is only known once the pager has created that fragment.
        waitFor("the info tab", () -> shop.getTagBizInfoFragment() != null);
        assertEquals(Arrays.asList("Автомир", "Запчасти для японских машин", "1250 грн.", "http://automir.example", "Пн-Сб 9-19"),
                texts(shop.getSupportFragmentManager().findFragmentByTag(shop.getTagBizInfoFragment()).getView()));

        shop.getSupportActionBar().selectTab(shop.getSupportActionBar().getTabAt(1));
        // Waits for both the map fragment to exist and the pager to be on page 1.
        waitFor("the map tab", () -> shop.getTagMapFragment() != null && pager.getCurrentItem() == 1);
        ListView points = (ListView) shop.getSupportFragmentManager().findFragmentByTag(shop.getTagMapFragment()).getView();
        waitFor("the shop's points", () -> points.getChildCount() == 1);
        assertEquals(Arrays.asList("50.45, 30.52"), texts(points));
        points.performItemClick(points.getChildAt(0), 0, 0);
        Intent map = shadowOf(shop).getNextStartedActivity();
        // The geo URI places the latitude and longitude once as the centre and once as the query.
        assertEquals("geo:50.45,30.52?q=50.45,30.52", map.getDataString());
    }

    @Test
    public void anArticleNoShopSellsShowsASnackbar() throws Exception {
        MenuActivity menu = searchPads();
        row(menu, "04466-33180").findViewById(R.id.biz).performClick();
        waitFor("the snackbar", () -> texts(menu.getWindow().getDecorView()).contains("Магазины с этим артикулом не найдены"));
        // null means the click started no activity.
        assertTrue(shadowOf(menu).peekNextStartedActivity() == null);
    }
}
