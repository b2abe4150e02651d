/*
 * Exercises the channel and news DAOs against the database the app creates under Robolectric.
 * Channel tests start from rows that no test inserts. They change those rows through the upsert,
 * update and keyword paths, then read them back through findVisible, findHidden and findById. News
 * tests insert rows with chosen times and check paging, ordering and lookups. Small builders make
 * the entities. Host.settle runs before every test because the channel tests depend on those
 * existing rows.
 */
package com.tt.news.dao;

import android.content.res.Resources;

import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.rss.NewsItem;
import com.tt.news.ui.drag.ChannelEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    public void setUp() {
        Host.settle();
    }

    /**
     * Tests pass id 0 for an entity that should be inserted, and a sort index of -1 for one
     * expected among the hidden channels.
     */
    private static ChannelEntity ch(int id, String name, int sort, String key) {
        ChannelEntity c = new ChannelEntity();
        c.setId(id);
        c.setName(name);
        c.setSortIndex(sort);
        c.setKeyWord(key);
        return c;
    }

    /**
     * Keeps the names in list order, so comparisons also check the DAO's ordering.
     */
    private static List<String> names(List<ChannelEntity> list) {
        List<String> out = new ArrayList<>();
        for (ChannelEntity c : list) out.add(c.getName());
        return out;
    }

    private static NewsItem item(int channel, String link, long time) {
        NewsItem n = new NewsItem();
        n.channelId = channel;
        n.link = link;
        n.pubDateTime = time;
        return n;
    }

    @Test
    public void firstStartSeedsOnce() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Visible channels must match the channel_names array in its order. Hidden ones are
        // compared as sorted lists, since findHidden orders by keyword rather than by name.
        assertEquals(Arrays.asList(res.getStringArray(R.array.channel_names)), names(ChannelDao.findVisible()));
        List<String> hidden = names(ChannelDao.findHidden());
        List<String> others = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.others_channel_names)));
        Collections.sort(hidden);
        Collections.sort(others);
        assertEquals(others, hidden);

        int size = ChannelDao.findAll().size();
        // Running the application's onCreate again and settling must leave the row count
        // unchanged, so seeding happens only once.
        RuntimeEnvironment.getApplication().onCreate();
        Host.settle();
        assertEquals(size, ChannelDao.findAll().size());
    }

    @Test
    public void upsertAllUpdatesByIdAndInsertsTheRest() {
        int size = ChannelDao.findAll().size();
        int id = ChannelDao.findVisible().get(0).getId();
        // The first entity carries a stored id and is updated in place. The second has id 0 and is
        // inserted, giving size + 1, and its sort index 9 places it last among the visible
        // channels.
        ChannelDao.upsertAll(Arrays.asList(ch(id, "changed", 0, null), ch(0, "new", 9, null)));
        assertEquals("changed", ChannelDao.findById(id).getName());
        assertEquals(size + 1, ChannelDao.findAll().size());
        List<ChannelEntity> visible = ChannelDao.findVisible();
        assertEquals("new", visible.get(visible.size() - 1).getName());
    }

    @Test
    public void updateAllNeverInsertsAndEmptyListClears() {
        int size = ChannelDao.findAll().size();
        int id = ChannelDao.findVisible().get(0).getId();
        // Id 9999 matches no row, so it is dropped rather than inserted and the count stays the
        // same.
        ChannelDao.updateAll(Arrays.asList(ch(id, "changed", 0, null), ch(9999, "ghost", 1, null)));
        assertEquals("changed", ChannelDao.findById(id).getName());
        assertEquals(size, ChannelDao.findAll().size());
        assertNull(ChannelDao.findById(9999));

        // Passing an empty list leaves the channel table with no rows.
        ChannelDao.updateAll(new ArrayList<ChannelEntity>());
        assertEquals(0, ChannelDao.findAll().size());
    }

    @Test
    public void findHiddenOrdersByKeyWordDescending() {
        ChannelDao.deleteAll();
        // Inserted as b, c, a but read back as c, b, a, so the order comes from the keyword,
        // descending, and not from insertion.
        for (String k : new String[]{"b", "c", "a"}) ChannelDao.insertOrUpdate(ch(0, k, -1, k));
        assertEquals(Arrays.asList("c", "b", "a"), names(ChannelDao.findHidden()));
    }

    @Test
    public void upsertByKeyWord() {
        int size = ChannelDao.findAll().size();
        ChannelEntity a = ch(0, "a", -1, "k");
        ChannelEntity b = ch(0, "b", -1, "k");
        ChannelDao.upsertByKeyWord(a);
        // Both entities share keyword k and have id 0, yet each one is inserted and gets its new
        // id written back into the object passed in.
        ChannelDao.upsertByKeyWord(b);
        assertEquals(size + 2, ChannelDao.findAll().size());
        assertNotEquals(0, a.getId());
        assertNotEquals(a.getId(), b.getId());
        assertEquals("a", ChannelDao.findById(a.getId()).getName());

        // Upserting with a's id and keyword k renames both rows that share that keyword and adds
        // no row.
        ChannelDao.upsertByKeyWord(ch(a.getId(), "N", -1, "k"));
        assertEquals(size + 2, ChannelDao.findAll().size());
        assertEquals("N", ChannelDao.findById(a.getId()).getName());
        assertEquals("N", ChannelDao.findById(b.getId()).getName());
    }

    @Test
    public void pagesOfTwentyNewestFirst() {
        List<NewsItem> items = new ArrayList<>();
        // Channel 1 gets 25 items with times 1000 to 1024. The single channel 2 item is newer than
        // all of them but must never show in channel 1's pages.
        for (int i = 0; i < 25; i++) items.add(item(1, "l" + i, 1000 + i));
        items.add(item(2, "x", 5000));
        long[] ids = NewsDao.insertAll(items);
        assertEquals(26, ids.length);

        List<NewsItem> page0 = NewsDao.listByChannelPage(1, 0);
        List<NewsItem> page1 = NewsDao.listByChannelPage(1, 20);
        assertEquals(20, page0.size());
        assertEquals(5, page1.size());
        // Newest first: page 0 holds times 1024 down to 1005.
        for (int i = 0; i < 20; i++) assertEquals(1024 - i, page0.get(i).pubDateTime);
        // Page 1 holds times 1004 down to 1000, the first five inserted. insertAll returns ids in
        // input order, so these match ids[4] down to ids[0].
        for (int i = 0; i < 5; i++) assertEquals(ids[4 - i], page1.get(i).id);
        // An offset past the last row gives null, not an empty list, and so does a query that
        // matches nothing.
        assertNull(NewsDao.listByChannelPage(1, 40));
        assertNull(NewsDao.queryList("channelId=?", new String[]{"3"}, null));
    }

    @Test
    public void resetPubDateTimeSendsItemLast() {
        long[] ids = NewsDao.insertAll(Arrays.asList(item(1, "a", 100), item(1, "b", 300), item(1, "c", 200)));
        // One row changes. Afterwards b (time 300) sorts below a (time 100), so the time it is
        // given is older than every other item in the channel.
        assertEquals(1, NewsDao.resetPubDateTime(ids[1]));
        List<NewsItem> list = NewsDao.listByChannelId(1, null, null);
        assertEquals(Arrays.asList("c", "a", "b"), Arrays.asList(list.get(0).link, list.get(1).link, list.get(2).link));
    }

    @Test
    public void findByChannelAndLink() {
        long[] ids = NewsDao.insertAll(Arrays.asList(item(1, "a", 100), item(2, "b", 100)));
        // The link must match within the given channel, and b is stored only under channel 2.
        assertEquals(ids[0], NewsDao.findByChannelAndLink(1, "a").id);
        assertNull(NewsDao.findByChannelAndLink(1, "b"));
    }
}
