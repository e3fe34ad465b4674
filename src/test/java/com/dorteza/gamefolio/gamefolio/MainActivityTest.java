/*
 * Starts MainActivity under Robolectric and checks three things: the pager has exactly six pages,
 * each page is titled by the matching Constants.TAB_NAMES entry and backed by a TabRSS, and
 * onCreate set both static fields.
 */
package com.dorteza.gamefolio.gamefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorteza.gamefolio.gamefolio.fragment.TabRSS;
import com.dorteza.gamefolio.gamefolio.util.Constants;
import com.dorteza.gamefolio.gamefolio.util.StaticMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensSixTabsTitledByTheirSource() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager vp = activity.findViewById(R.id.main_vp);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) vp.getAdapter();
        // Pins the tab count at six; if TAB_NAMES changes length, this and the loop bound must
        // change too.
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(Constants.TAB_NAMES[i], adapter.getPageTitle(i));
            // getItem builds a new fragment on each call, so this checks the type, not the page
            // currently shown.
            assertTrue(adapter.getItem(i) instanceof TabRSS);
        }
        assertNotNull(MainActivity.dbMain);
        assertEquals(StaticMethod.getCurrentDate(), MainActivity.strCurrentDate);
    }
}
