/*
 * Robolectric tests that check the app's image, time and network helpers and two test screens only
 * through their results. Image tests write bitmaps into a TemporaryFolder, which JUnit renews for
 * every test, using path() and jpeg(). They then judge the output files by length, first byte and
 * decoded size. The network test swaps the active NetworkInfo on the shadow ConnectivityManager,
 * so each assertion reads the state set just before it.
 */
package com.tt.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.tt.news.Host;
import com.tt.news.R;
import com.tt.news.dao.NewsDao;
import com.tt.news.rss.NewsItem;
import com.tt.news.test.TestDb;
import com.tt.news.test.TestScroll;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.tt.news.util.ImageUtils.*;
import static com.tt.news.util.network.NetworkUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Size in bytes that the compress tests treat as the point above which compressFileIfNeeded
     * acts; their large inputs are made to exceed it.
     */
    private static final long LIMIT = 5222400L;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /**
     * Saves a blank w-by-h ARGB_8888 bitmap through saveBitmapAsJpeg and wraps the path it
     * returns; a null return makes new File throw NullPointerException, so the test fails at once.
     */
    private File jpeg(String name, int w, int h) {
        return new File(saveBitmapAsJpeg(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), path(name)));
    }

    /**
     * Masks with 0xff so the byte reads as 0 to 255: a JPEG starts with 0xFF and a PNG with 0x89,
     * which as signed bytes would be -1 and -119.
     */
    private static int firstByte(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath())[0] & 0xff;
    }

    @Test
    public void compressKeepsSmallRefusesMissingBmpGif() throws Exception {
        File small = jpeg("s.jpg", 20, 20), out = new File(path("out")), big = new File(path("big"));
        byte[] before = Files.readAllBytes(small.toPath());
        // Under the limit the call succeeds and leaves the source byte for byte as it was; the
        // later check that out does not exist shows a small file is not copied there either.
        assertTrue(compressFileIfNeeded(small, "jpg", out));
        assertArrayEquals(before, Files.readAllBytes(small.toPath()));
        assertFalse(compressFileIfNeeded(new File(path("none.jpg")), "jpg", out));
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // Grows the file to LIMIT + 1 bytes without writing any content, enough to pass the
            // size check with no image inside.
            raf.setLength(LIMIT + 1);
        }
        // Both BMP and GIF are refused over the limit; with || the gif call runs only because the
        // bmp call returned false.
        assertFalse(compressFileIfNeeded(big, "bmp", out) || compressFileIfNeeded(big, "gif", out));
        assertFalse(out.exists());
    }

    @Test
    public void compressReencodesLargeJpegAndPng() throws Exception {
        // noise, so that both encodings exceed the limit
        int[] px = new Random(1).ints(1800 * 1800).map(i -> i | 0xff000000).toArray();
        // The seeded Random(1) keeps the noise identical on every run, and OR-ing 0xff000000 makes
        // every pixel fully opaque.
        Bitmap noise = Bitmap.createBitmap(px, 1800, 1800, Bitmap.Config.ARGB_8888);
        for (String s : new String[]{"jpg", "png"}) {
            boolean png = s.equals("png");
            File src = new File(path("n." + s)), out = new File(path("o." + s));
            try (OutputStream o = new FileOutputStream(src)) {
                noise.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, o);
            }
            // Guards the premise: an input under LIMIT would leave nothing to test.
            assertTrue(src.length() > LIMIT);
            assertTrue(s, compressFileIfNeeded(src, s, out));
            assertTrue(out.length() > 0 && out.length() < LIMIT);
            // The output keeps the source format: PNG stays PNG, JPEG stays JPEG.
            assertEquals(png ? 0x89 : 0xFF, firstByte(out.getPath()));
            // 1800 / 2 = 900, so each side is halved once for both formats.
            assertEquals(900, BitmapFactory.decodeFile(out.getPath()).getWidth()); // inSampleSize 2
        }
    }

    @Test
    public void exifRotation() throws Exception {
        // A missing file gives 0 rather than throwing, and so does a JPEG with no orientation tag.
        assertEquals(0f, getExifRotation(path("none.jpg")), 0f);
        String f = jpeg("e.jpg", 40, 20).getPath();
        assertEquals(0f, getExifRotation(f), 0f);
        ExifInterface exif = new ExifInterface(f);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // ORIENTATION_ROTATE_90
        // Until saveAttributes writes the file, the tag exists only in this ExifInterface object,
        // and getExifRotation reads the file by path.
        exif.saveAttributes();
        assertEquals(90f, getExifRotation(f), 0f);
    }

    @Test
    public void saveBitmapWritesJpeg() throws Exception {
        String p = path("x.png");
        // A null bitmap gives null and writes no file.
        assertNull(saveBitmapAsJpeg(null, p));
        assertFalse(new File(p).exists());
        assertEquals(p, saveBitmapWithQuality(Bitmap.createBitmap(30, 10, Bitmap.Config.RGB_565), p, 50));
        assertEquals(0xFF, firstByte(p)); // JPEG whatever the extension
        // Decodes back at the full 30 pixels, so quality 50 and RGB_565 input change no size.
        assertEquals(30, BitmapFactory.decodeFile(p).getWidth());
    }

    @Test
    public void compressImageFitsWideAndTallImages() {
        // 1920x1080 shrinks by a factor of 4 to 480x270, which keeps the aspect ratio.
        String src = jpeg("w.jpg", 1920, 1080).getPath();
        assertTrue(compressImage(src, path("w2.jpg")));
        Bitmap d = BitmapFactory.decodeFile(path("w2.jpg"));
        assertEquals("480x270", d.getWidth() + "x" + d.getHeight());
        // For the tall 400x2000 image only an upper bound of 480 on the height is asserted.
        assertTrue(compressImage(jpeg("t.jpg", 400, 2000).getPath(), path("t2.jpg")));
        assertTrue(BitmapFactory.decodeFile(path("t2.jpg")).getHeight() <= 480);
        assertFalse(compressImage(src, path("no/dir.jpg")));
    }

    @Test
    public void timeAgoRanges() {
        long now = System.currentTimeMillis(), min = 60000L;
        // Ten seconds ago already reads as one minute.
        assertEquals("1分钟前", TimeUtil.timeAgo(now - 10000L));
        assertEquals("30分钟前", TimeUtil.timeAgo(now - 30 * min));
        // Forty-five minutes already shows as one hour, so hours take over somewhere between 30
        // and 45 minutes.
        assertEquals("1小时前", TimeUtil.timeAgo(now - 45 * min));
        assertEquals("5小时前", TimeUtil.timeAgo(now - 300 * min));
        // A full day (1440 minutes) gives null rather than text.
        assertNull(TimeUtil.timeAgo(now - 1440 * min));
    }

    /**
     * Connected, available and of the given type, with subtype 0.
     */
    private static NetworkInfo net(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
    }

    @Test
    public void networkStates() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        cm.setActiveNetworkInfo(null);
        assertFalse(isNetworkAvailable(app));
        assertEquals(NETWORK_TYPE_NONE, getNetworkType(app));
        assertFalse(checkNetworkWithToast(app));
        assertEquals(app.getString(R.string.no_network_message), ShadowToast.getTextOfLatestToast());
        // Counting here lets the connected check below prove that it shows no new toast.
        int toasts = ShadowToast.shownToastCount();
        cm.setActiveNetworkInfo(net(TYPE_WIFI));
        assertTrue(isWifi(app) && !isMobile(app));
        assertTrue(checkNetworkWithToast(app));
        assertEquals(toasts, ShadowToast.shownToastCount());
        cm.setActiveNetworkInfo(net(TYPE_MOBILE));
        assertTrue(isMobile(app) && !isWifi(app));
        // The global setting is written through Robolectric's content resolver and read back in
        // both states.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(isAirplaneModeOn(app));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        assertFalse(isAirplaneModeOn(app));
    }

    @Test
    public void testScrollScrollsContentOnResume() {
        ActivityController<TestScroll> c = Robolectric.buildActivity(TestScroll.class).setup();
        // The scrolled view is the title's parent, not the title itself.
        View title = c.get().findViewById(R.id.textview_title), v = (View) title.getParent();
        assertTrue(title instanceof Button);
        c.pause().resume(); // scrolled on each resume, absolutely
        // After two resumes the offsets are 100,100, not 200,200, so each resume sets the position
        // instead of adding to it.
        assertEquals("100,100", v.getScrollX() + "," + v.getScrollY());
    }

    @Test
    public void testDbReadsChannelZero() {
        Host.settle(); // App's background task opens the database
        NewsItem item = new NewsItem();
        item.channelId = 0;
        item.link = "http://news.baidu.com/a";
        assertTrue(NewsDao.insert(item) > 0);
        // TestDb must log while it is driven to resumed, because the logs are read right after.
        Robolectric.buildActivity(TestDb.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tester");
        assertEquals(2, logs.size()); // the first item, then one line per item
        // The second line names channel 0 and reports the item is not empty.
        assertEquals("0 newItem is empty ? false", logs.get(1).msg);
    }
}
