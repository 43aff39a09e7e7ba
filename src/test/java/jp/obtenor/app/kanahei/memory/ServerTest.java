/*
 * Runs the network jobs against a local FileServer serving files from a temporary directory, so
 * each test shapes a server answer by writing, replacing or deleting a file under root. The server
 * and the setting file are set up once per class; before each test the static ad types are reset
 * and the test waits for the startup fetch to store the setting. The tests cover the news badge
 * and dialog, the ad setting parsed into AdSetting's static fields, and the wallpaper list that
 * decides between share and download in ShareWpActivity. runUntil, from the base class, is handed
 * each condition that an asynchronous fetch must reach.
 */
package jp.obtenor.app.kanahei.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.obtenor.app.kanahei.memory.controller.ShareWpActivity;
import jp.obtenor.app.kanahei.memory.controller.TopActivity;
import jp.obtenor.app.kanahei.memory.controller.dialog.NewsDialog;
import jp.obtenor.app.kanahei.memory.controller.dialog.SnsShareDialog;
import jp.obtenor.app.kanahei.memory.model.AdSetting;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;
import jp.obtenor.app.kanahei.memory.model.ShareWpState;

import net.talterel.sdk.activity.AdcViewListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.FileServer;

/** The jobs that fetch from the app's servers, here the replacement server serving test files. */
public class ServerTest extends AppTestBase {
    /**
     * One news entry with id 5, texts in two languages and only an English image, whose path
     * matches the PNG written at img/news_en.png.
     */
    static final String SETTING = "{\"news\":{\"id\":5,\"texts\":{\"en\":\"Hello\",\"ja\":\"Konnichiwa\"},"
            + "\"images\":{\"en\":\"http://config.example/img/news_en.png\"},\"link\":\"http://news.example/5\"}}";

    /**
     * Static because the server is started in BeforeClass and shared by every test of the class.
     */
    static File root;
    static FileServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the text as UTF-8 at a path under root, creating parent folders, so the server
     * answers that path with it.
     */
    static void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes a single-colour PNG of the given size with AWT; the colour later lets a test check
     * the pixels of a saved picture.
     */
    static void writePng(String path, int width, int height, int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "png", file);
    }

    /** The server setting is in place before the app starts and fetches it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The setting file is written before the server starts, since the app fetches it as soon
        // as it launches.
        root = Files.createTempDirectory("served").toFile();
        write("khmemory_android_setting1.0.0.json", SETTING);
        writePng("img/news_en.png", 40, 20, 0xFF8800);
        server = FileServer.start(root, new File("target/test-server.p12"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void defaults() throws Exception {
        // AdSetting keeps its values in static fields, which survive from one test to the next, so
        // the defaults are restored before each one.
        AdSetting.mOfferWallType = "5";
        AdSetting.mInterstatialType = "2";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the fetch the app started
        runUntil(() -> ServerSettingState.load(context).mJson != null);
    }

    @Test
    public void serverSettingFetchedAtStartGivesTheNews() throws Exception {
        ServerSettingState state = ServerSettingState.load(context);
        assertEquals(SETTING, state.mJson);
        // The fetch time is stamped when the setting is stored, here within the last minute.
        assertTrue(System.currentTimeMillis() - state.mLastFetchTime < 60000);

        TopActivity top = TopActivityTest.launch().get();
        ImageView news = top.findViewById(R.id.news);
        assertEquals(View.VISIBLE, news.getVisibility());
        // News id 5 is above the last shown id, so the badge appears with the oshirase drawable.
        assertEquals(R.drawable.oshirase, resIdOf(top, R.id.news));

        // Earlier dialogs are cleared so getLatestDialog can only return the one this click opens.
        ShadowDialog.reset();
        click(news);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewsDialog);
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The image arrives from the server asynchronously, so its drawable is awaited; by then
        // the badge is hidden and id 5 recorded as shown.
        runUntil(() -> ((ImageView) dialog.findViewById(R.id.image)).getDrawable() != null);
        assertEquals(View.INVISIBLE, news.getVisibility());
        assertEquals(5, ServerSettingState.load(context).mLatestShownNewsId);

        // The go button opens the news link.
        click(dialog.findViewById(R.id.go));
        assertEquals("http://news.example/5", shadowOf(top).getNextStartedActivity().getDataString());
    }

    @Test
    public void newsAlreadyShownGetsNoBadge() {
        ServerSettingState state = ServerSettingState.load(context);
        // With id 5 already recorded as shown, the same news raises no badge.
        state.mLatestShownNewsId = 5;
        ServerSettingState.save(context, state);
        TopActivity top = TopActivityTest.launch().get();
        assertEquals(View.INVISIBLE, top.findViewById(R.id.news).getVisibility());
    }

    @Test
    @Config(qualifiers = "ja")
    public void adSettingChoosesTheJapaneseAdTypes() throws Exception {
        // Entry pid 3 gives the offer-wall type and pid 4 the interstitial type; with offer-wall
        // type 10 the apps button opens AdcViewListActivity.
        write("khmemory_android_ad1.0.0.json", "[{\"pid\":\"3\",\"sid\":\"10\"},{\"pid\":\"4\",\"sid\":\"3\"}]");
        TopActivity top = TopActivityTest.launch().get();
        // The ad SDKs start only after the ad setting arrives, so the test waits for their log
        // lines.
        runUntil(() -> logged("StandIn", "talterel initialize"));
        assertTrue(logged("StandIn", "i-mobile registerSpotFullScreen"));
        click(top.findViewById(R.id.to_apps));
        assertEquals(AdcViewListActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts AdSetting.load and waits for its completion callback; the AtomicBoolean carries the
     * flag from the callback to the polled condition.
     */
    private static void load() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AdSetting.load(() -> done.set(true));
        runUntil(done::get);
    }

    @Test
    public void adSettingRulesAndFallbacks() throws Exception {
        // pid 7 matches neither rule and is ignored, while pid 4 appears twice.
        write("khmemory_android_ad1.0.0.json", "[{\"pid\":\"3\",\"sid\":\"10\"},{\"pid\":\"7\",\"sid\":\"99\"},"
                + "{\"pid\":\"4\",\"sid\":\"3\"},{\"pid\":\"4\",\"sid\":\"9\"}]");
        load();
        assertEquals("10", AdSetting.mOfferWallType);
        assertEquals("9", AdSetting.mInterstatialType);   // the later duplicate wins

        // The first load changed the statics, so the defaults are set again to show that the
        // failing loads keep them.
        AdSetting.mOfferWallType = "5";
        AdSetting.mInterstatialType = "2";
        // Unparsable JSON leaves both types as they were.
        write("khmemory_android_ad1.0.0.json", "not json");
        load();
        assertEquals("5", AdSetting.mOfferWallType);
        assertEquals("2", AdSetting.mInterstatialType);

        new File(root, "khmemory_android_ad1.0.0.json").delete();   // 404
        load();
        assertEquals("5", AdSetting.mOfferWallType);
        assertEquals("2", AdSetting.mInterstatialType);
    }

    /**
     * Builds a wallpaper list answer with status 200 and two entries with the given ids; their
     * image and thumbnail paths map onto files written under img/.
     */
    private static String wallpapers(int first, int second) {
        return "{\"status\":200,\"data\":["
                + "{\"id\":" + first + ",\"title\":\"a\",\"image\":\"https://www.memory-apps.example/img/wp1.png\",\"thumbnail\":\"https://www.memory-apps.example/img/wp1_thumb.png\"},"
                + "{\"id\":" + second + ",\"title\":\"b\",\"image\":\"https://www.memory-apps.example/img/wp2.png\",\"thumbnail\":\"https://www.memory-apps.example/img/wp2_thumb.png\"}]}";
    }

    /**
     * Serves the list at 1/api/wallpapers, builds the screen, and waits until it has made either
     * the share or the download area of the first wallpaper visible.
     */
    private ShareWpActivity openShareWp(int first, int second) throws Exception {
        write("1/api/wallpapers", wallpapers(first, second));
        ShareWpActivity share = Robolectric.buildActivity(ShareWpActivity.class).setup().get();
        runUntil(() -> share.findViewById(R.id.share1_area).getVisibility() == View.VISIBLE
                || share.findViewById(R.id.download1_area).getVisibility() == View.VISIBLE);
        return share;
    }

    /**
     * NATIVE graphics mode decodes and encodes real bitmaps, so the saved picture's size and
     * pixels can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWallpapersThenDownload() throws Exception {
        writePng("img/wp1_thumb.png", 45, 80, 0x80CBC4);
        writePng("img/wp2_thumb.png", 45, 80, 0xCE93D8);
        writePng("img/wp1.png", 90, 160, 0x80CBC4);
        // The SNS app's package is installed so the share dialog can offer it.
        AlbumTest.install(context, Define.Sns.TWITTER.mPackageName);
        // With no share recorded, both wallpapers show their share areas and the downloads stay
        // hidden.
        ShareWpActivity share = openShareWp(1, 2);
        assertEquals(View.VISIBLE, share.findViewById(R.id.share2_area).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.download1_area).getVisibility());
        runUntil(() -> ((ImageView) share.findViewById(R.id.image1)).getDrawable() != null
                && ((ImageView) share.findViewById(R.id.image2)).getDrawable() != null);

        click(share.findViewById(R.id.share1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SnsShareDialog);
        assertEquals(context.getString(R.string.share_limited_wp_description),
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        click(dialog.findViewById(R.id.twitter));
        // The share is started for a result; returning RESULT_OK records mShareDone and swaps the
        // share areas for download areas.
        Intent sent = shadowOf(share).getNextStartedActivityForResult().intent;
        shadowOf(share).receiveResult(sent, android.app.Activity.RESULT_OK, null);
        assertTrue(ShareWpState.load(context).mShareDone);
        assertEquals(View.GONE, share.findViewById(R.id.share1_area).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.download2_area).getVisibility());

        click(share.findViewById(R.id.download1));
        // The download saves the full-size image, 90 wide rather than the 45-wide thumbnail; the
        // pixel is masked to drop alpha before comparing it with the written colour.
        java.awt.image.BufferedImage png = savedPicture("MemoryApp");
        assertEquals(90, png.getWidth());
        assertEquals(0x80CBC4, png.getRGB(10, 10) & 0xFFFFFF);
    }

    @Test
    public void newerWallpaperAsksForAShareAgain() throws Exception {
        // A share already done for lists whose largest id is 2.
        ShareWpState state = new ShareWpState();
        state.mShareDone = true;
        state.mMaxId = 2;
        ShareWpState.save(context, state);

        // Ids 1 and 2 are not above the stored 2, so the downloads stay open.
        ShareWpActivity same = openShareWp(1, 2);
        assertEquals(View.VISIBLE, same.findViewById(R.id.download1_area).getVisibility());
        assertEquals(View.GONE, same.findViewById(R.id.share1_area).getVisibility());

        // Id 3 is above the stored 2, so a share is asked for again, mShareDone is cleared and
        // mMaxId becomes 3, the largest id in the list.
        ShareWpActivity newer = openShareWp(3, 2);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.share1_area).getVisibility());
        assertEquals(View.GONE, newer.findViewById(R.id.download1_area).getVisibility());
        assertFalse(ShareWpState.load(context).mShareDone);
        assertEquals(3, ShareWpState.load(context).mMaxId);
    }
}
