/*
 * Walks the three pages of the guide pager and taps each page's background. Only the tap on the
 * last page stores IS_GUIDE, finishes the guide and starts MainActivity; taps on pages 0 and 1
 * start nothing and change nothing. A second guide instance checks that the next arrow on the last
 * page also enters the main screen.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.GuidePagerActivity;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestCase {

    @Test
    public void onlyATapOnTheLastOfThreePagesOpensMainForGood() throws Exception {
        GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Idling after the page change lets the pager create the page's fragment view before
            // getView is read.
            pager.setCurrentItem(page);
            idle();
            Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            // Each page fragment carries its own index, 0 to 2, as its "type" argument.
            assertEquals(page, fragment.getArguments().getInt("type"));
            click(fragment.getView().findViewById(R.id.guide_bg));
            if (page < 2) {
                assertNull(shadowOf(guide).getNextStartedActivity());
                // Fails if either the guide is finishing or the flag is already stored.
                assertFalse(guide.isFinishing() || SharedPreUtils.getInstance().getBoolean(Constants.IS_GUIDE, false));
            }
        }
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constants.IS_GUIDE, false));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class, next(guide).getClass());

        // the next arrow on the last page enters too
        guide = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle();
        click(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.iv_next));
        assertEquals(MainActivity.class, next(guide).getClass());
    }
}
