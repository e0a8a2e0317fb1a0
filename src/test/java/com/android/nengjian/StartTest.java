package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/**
 * The start: launcher, first-run guide, main screen and its news tab. It is also the README's start
 * command, which prints what the news tab lists.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunPassesThroughTheGuideOnceThenShowsTheNews() {
        AdActivity ad = start(AdActivity.class, new Intent());
        idleFor(100);
        Intent guide = nextStarted(ad);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity g = start(GuideActivity.class, guide);
        g.findViewById(R.id.at_guide_enter_tv).performClick();
        Intent main = nextStarted(g);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity m = start(MainActivity.class, main);
        assertTrue(MyApplication.isAppStart);
        RecyclerView list = newsList(m);
        waitFor("the news of the first tag", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        layout(list, 4000);
        System.out.println("news tab: " + texts(list));

        // A later start skips the guide.
        AdActivity again = start(AdActivity.class, new Intent());
        idleFor(3000);
        Intent next = nextStarted(again);
        assertFalse(next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    private static RecyclerView newsList(MainActivity m) {
        View v = m.findViewById(R.id.fg_item_infor_recyclerview);
        assertNotNull(v);
        return (RecyclerView) v;
    }
}
