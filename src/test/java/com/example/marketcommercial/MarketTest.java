/*
 * Robolectric tests of the market module as this app embeds it. They either serve a fixed JSON
 * feed from a local HttpServer on the port in the ad.api.url system property, or plant the feed in
 * the module's database cache. They then drive MainActivity, MarketShopActivity, AmoutActivity,
 * the unlock and package broadcasts and the overlay windows, and check the results through
 * FlurryAgent log lines, DatabaseManager, MarketSharedParameters and Robolectric shadows. State
 * carries over through the database, the shared preferences and the RecommendManager singleton, so
 * most tests call loadFeed first to clear and refill the cache.
 */
package com.example.marketcommercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.marketcommercial.Util.WindowUtils;
import com.example.marketcommercial.activity.AmoutActivity;
import com.example.marketcommercial.activity.MarketShopActivity;
import com.example.marketcommercial.manager.CustomScrollView;
import com.example.marketcommercial.manager.DatabaseManager;
import com.example.marketcommercial.manager.MarketSharedParameters;
import com.example.marketcommercial.manager.RecommendManager;
import com.example.marketcommercial.manager.TakeData;
import com.example.marketcommercial.model.ClickMarketUser;
import com.example.marketcommercial.model.ProductsUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import medicine.pill.reminder.box.app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * One hour in milliseconds, used to place cached feeds and popup times just inside or just
     * past their windows.
     */
    private static final long HOUR = 3600000L;
    /**
     * The app's own package name, put into both feed lists; the shop and exit list assertions only
     * pass if it is left out of what they show.
     */
    private static final String OWN = "medicine.pill.reminder.box.app";
    /**
     * Three games: one top banner with position "1" and two grid items with position "2"; feed
     * keeps the first n of them.
     */
    private static final String[] GAMES = {item("com.example.chess", 1, "1", "Chess"),
            item("com.example.cards", 1, "2", "Cards"), item("com.example.dice", 1, "2", "Dice")};
    /**
     * Exit and unlock items: Flashlight at the top position, Compass at a grid position, and the
     * app itself.
     */
    private static final String QUIT = item("com.example.flashlight", 2, "1", "Flashlight") + ","
            + item("com.example.compass", 2, "2", "Compass") + "," + item(OWN, 2, "2", "Medicine Alert");
    /**
     * The full feed with all three games, which the shop needs before it shows a Games tab.
     */
    private static final String FEED = feed(3, QUIT);
    private Application app;
    private DatabaseManager dm;

    private static String item(String pkg, int category, String position, String title) {
        return String.format("{\"packageName\":\"%s\",\"prod_category\":%d,\"position\":\"%s\",\"title\":\"%s\","
                + "\"url\":\"market://details?id=%1$s\",\"description\":\"About %4$s\",\"buttonText\":\"Get %4$s\"}",
                pkg, category, position, title);
    }

    /** Apps: one top banner, one new and hot item, the app itself and an installed app; then games. */
    private static String feed(int games, String quit) {
        // Steps is the only app that is not the top banner, not the app itself and not installed
        // (see setUp), which is why the new and hot lists hold only Steps.
        List<String> market = new ArrayList<>(Arrays.asList(item("com.example.notes", 2, "1", "Notes"),
                item("com.example.steps", 2, "2", "Steps"), item(OWN, 2, "2", "Medicine Alert"),
                item("com.example.installed", 2, "2", "Installed")));
        // A games value above 3 throws from subList; feed(1, ...) keeps only Chess, the top
        // banner.
        market.addAll(Arrays.asList(GAMES).subList(0, games));
        // quit is inserted as it is, so "" gives an empty QUIT array.
        return "{\"data\":{\"MARKET\":[" + String.join(",", market) + "],\"QUIT\":[" + quit + "]}}";
    }

    /** Answers every POST on the ad.api.url port with the status and feed, counting them. */
    private static HttpServer serve(int status, String feed, AtomicInteger posts) throws IOException {
        // Binds to loopback on the port of ad.api.url so the module's requests reach this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(System.getProperty("ad.api.url")).getPort()), 0);
        // The handler counts each request and then answers it the same way whatever its method or
        // path.
        server.createContext("/", exchange -> {
            posts.incrementAndGet();
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            // For the empty feed the length is 0, which HttpServer treats as chunked encoding; the
            // body still arrives empty.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh DatabaseManager on the test Application, shared by the helpers and assertions
        // below.
        dm = new DatabaseManager(app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers com.example.installed with the shadow PackageManager so the module sees it as
        // installed and drops "Installed" from its lists.
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    /** Hands the feed to the app through its cache, as a start with a fresh cache does. */
    private void loadFeed(String feed) {
        // Clearing first leaves exactly one cached feed.
        dm.removerJsonAll();
        dm.addMarketJson(feed);
        // Stamping the fetch time as now makes the cache count as fresh, so takethedata reads it
        // and sends no request.
        MarketSharedParameters.setInthetime(app, System.currentTimeMillis());
        new TakeData().takethedata(app);
    }

    private static void idle() {
        // Runs the tasks queued on Robolectric's paused main looper, such as broadcast deliveries
        // and UI updates, which would otherwise wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> flurry(String prefix) {
        List<String> calls = new ArrayList<>();
        // Keeps the FlurryAgent-tagged messages that start with prefix, with the prefix cut off:
        // "logEvent A##B" gives "A##B".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith(prefix)) {
                calls.add(item.msg.substring(prefix.length()));
            }
        }
        return calls;
    }

    /**
     * Depth-first walk that collects every TextView's text under view, in child order; other leaf
     * views add nothing.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<String> titles(List<ProductsUser.DataBean.MARKETBean> items) {
        List<String> titles = new ArrayList<>();
        for (ProductsUser.DataBean.MARKETBean item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private void assertOpened(String url) {
        // Takes the next started activity off the application shadow, so successive calls check
        // successive launches.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void startWithoutCacheFetchesStoresAndBroadcasts() throws Exception {
        // The Application's onCreate has already run under Robolectric, so init was logged exactly
        // once with the key that MedicineAlertApp passes.
        assertEquals(Collections.singletonList("YOUR_FLURRY_KEY"), flurry("init "));
        // A one-element array lets the anonymous receiver set the flag.
        final boolean[] broadcast = {false};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = true;
            }
        }, new IntentFilter("have_data"));
        AtomicInteger posts = new AtomicInteger();
        HttpServer server = serve(200, FEED, posts);
        try {
            long before = System.currentTimeMillis();
            Robolectric.setupActivity(MainActivity.class);
            // Polls up to 200 times at 50 ms, about 10 s in all, because the fetch runs off the
            // main thread; idling delivers the broadcast it sends.
            for (int i = 0; i < 200 && !broadcast[0]; i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(broadcast[0]);
            assertEquals(1, posts.get());
            // The response body is cached exactly as received.
            assertEquals(Collections.singletonList(FEED), dm.EnquiriesJson());
            assertTrue(MarketSharedParameters.getInthetime(app) >= before);
            assertEquals(Collections.singletonList("Steps"),
                    titles(RecommendManager.getInstantce().getRecommendNewestList(false)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cacheUnder24HoursIsUsedAndAnOlderOneFetchedAgain() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        HttpServer server = serve(200, feed(1, QUIT), posts);
        try {
            dm.addMarketJson(FEED);
            // 23 h 59 min old is still inside the 24-hour window, so opening MainActivity must not
            // send a request.
            MarketSharedParameters.setInthetime(app, System.currentTimeMillis() - 23 * HOUR - 59 * 60000);
            Robolectric.setupActivity(MainActivity.class);
            assertEquals(0, posts.get());
            // With true, the lists count FEED's three games: one top banner and two hot items.
            assertEquals(3, RecommendManager.getInstantce().getRecommendHotList(true).size()
                    + RecommendManager.getInstantce().getRecommendTopList(true).size());

            // Exactly 24 hours counts as stale, so this call fetches feed(1, QUIT), whose only
            // game is the top banner.
            MarketSharedParameters.setInthetime(app, System.currentTimeMillis() - 24 * HOUR);
            new TakeData().takethedata(app);
            // The hot game list emptying shows that the new feed has replaced the old one.
            for (int i = 0; i < 200 && RecommendManager.getInstantce().getRecommendHotList(true).size() > 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(1, posts.get());
            assertEquals(0, RecommendManager.getInstantce().getRecommendHotList(true).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void errorStatusOrEmptyAnswerIsNeitherCachedNorUsed() throws Exception {
        // A 500 with a body and a 200 with an empty body each run against a fresh server.
        for (int status : new int[] {500, 200}) {
            AtomicInteger posts = new AtomicInteger();
            HttpServer server = serve(status, status == 500 ? "error" : "", posts);
            try {
                new TakeData().takethedata(app);
                // Waits for the request to arrive, then gives the module 500 ms to handle the
                // answer before checking that nothing was stored.
                for (int i = 0; i < 200 && posts.get() == 0; i++) {
                    Thread.sleep(50);
                }
                Thread.sleep(500);
                assertTrue(dm.EnquiriesJson().isEmpty());
                // 0 means the fetch time was never written, since preferences start empty in each
                // Robolectric test.
                assertEquals(0, MarketSharedParameters.getInthetime(app));
            } finally {
                server.stop(0);
            }
        }
    }

    private MarketShopActivity openShop() {
        // Presses the real shop button and builds the shop from the intent MainActivity started,
        // so the launch path is covered too.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_shop).performClick();
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return shop;
    }

    private static RecyclerView grid(MarketShopActivity shop, int id) {
        // Reads from the first fragment the shop's manager holds, the Apps page.
        return (RecyclerView) shop.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    @Test
    public void shopShowsAppsAndGamesTabsWithTheirItems() {
        loadFeed(FEED);
        MarketShopActivity shop = openShop();
        TabLayout tabs = (TabLayout) shop.findViewById(R.id.main_tablayout);
        // Tabs titled "Apps" and "Games", in that order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Apps", tabs.getTabAt(0).getText());
        assertEquals("Games", tabs.getTabAt(1).getText());
        // A single top banner app, Notes.
        assertEquals(1, grid(shop, R.id.fragment_recommend).getAdapter().getItemCount());
        // Each grid cell shows the title and "FREE"; only Steps qualifies for either list.
        assertEquals(Arrays.asList("Steps", "FREE"), texts(grid(shop, R.id.fragment_newapps), new ArrayList<String>()));
        assertEquals(Arrays.asList("Steps", "FREE"), texts(grid(shop, R.id.fragment_hotapps), new ArrayList<String>()));

        // The return button finishes the shop.
        shop.findViewById(R.id.main_return).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shopWithFewerThan3GamesShowsOnlyApps() {
        loadFeed(feed(1, QUIT));
        MarketShopActivity shop = openShop();
        assertEquals(1, ((TabLayout) shop.findViewById(R.id.main_tablayout)).getTabCount());
        // With the Games tab gone, its container view is hidden as well.
        assertEquals(View.GONE, shop.findViewById(R.id.tab_gone).getVisibility());
    }

    @Test
    public void tappingAShopItemLogsStoresOneClickAndOpensTheLink() {
        loadFeed(FEED);
        // An older stored click that the tap should replace, leaving one record.
        dm.addFlurryJson(new ClickMarketUser("old", "0", "市场界面"));
        MarketShopActivity shop = openShop();
        grid(shop, R.id.fragment_newapps).getChildAt(0).performClick();

        // The log line joins the event text, the item title and the source screen with "##".
        assertEquals("带量点击##Steps##市场界面", flurry("logEvent ").get(0));
        assertEquals(1, dm.EnquiriesFlurry().size());
        // The stored record holds the app's own package, not the tapped item's.
        assertEquals(OWN, dm.EnquiriesFlurry().get(0).getPkgname());
        assertOpened("market://details?id=com.example.steps");
    }

    @Test
    public void backTwiceOpensTheExitListOncePerDay() {
        loadFeed(FEED);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        // The first back press only shows the quit toast.
        assertEquals(main.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        // The second press opens the exit list while MainActivity stays open.
        assertEquals(AmoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Once the list has been shown, the next press finishes without opening it again.
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithoutRecommendationsCloses() {
        // An empty QUIT array leaves nothing to recommend, so a double back just finishes.
        loadFeed(feed(3, ""));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitListTogglesItsHeaderOpensRowsAndIgnoresBack() {
        loadFeed(FEED);
        AmoutActivity exit = Robolectric.setupActivity(AmoutActivity.class);
        idle();
        RecyclerView list = (RecyclerView) exit.findViewById(R.id.RV_RecyclerView);
        // Two rows: row 0 holds the checkbox header and row 1 the Compass item.
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView check = (ImageView) list.getChildAt(0).findViewById(R.id.iv_middleAmount);
        check.performClick();
        // Each click swaps the checkbox drawable, which is checked by resource id.
        assertEquals(R.drawable.icocheckbox1, shadowOf(check.getDrawable()).getCreatedFromResId());
        check.performClick();
        assertEquals(R.drawable.icocheckbox2, shadowOf(check.getDrawable()).getCreatedFromResId());

        assertTrue(texts(list.getChildAt(1), new ArrayList<String>()).containsAll(Arrays.asList("Compass", "Get Compass")));
        list.getChildAt(1).performClick();
        // Same "##" format, with the exit list's own source text.
        assertEquals("带量点击##Compass##双击退出", flurry("logEvent ").get(0));
        assertOpened("market://details?id=com.example.compass");

        // Back is swallowed, and the list stays open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
    }

    private List<View> overlays() {
        // Views the module added through the WindowManager, which are its popups.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void unlockInTheBackgroundDecidesOncePer25Hours() {
        // Marks this process as background, so the unlock receiver sees the app as not in front.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        loadFeed(FEED);
        MarketSharedParameters.setShowcasing(app, 1);
        // A popover time 25 hours back puts this unlock past the waiting period.
        MarketSharedParameters.setPopovertime(app, System.currentTimeMillis() - 25 * HOUR);
        long before = System.currentTimeMillis();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        List<String> events = flurry("logEvent ");
        assertEquals(1, events.size());
        assertTrue(MarketSharedParameters.getpopovertime(app) >= before);
        // Any of three outcomes is accepted; each logs one display event for Compass and stamps a
        // new decision time.
        switch (events.get(0)) {
            case "带量显示##Compass##顶部弹窗":
                assertEquals("Compass", ((TextView) overlays().get(0).findViewById(R.id.top_appname)).getText());
                // A shown popup raises showcasing from 1 to 2; no popup leaves it at 1.
                assertEquals(2, MarketSharedParameters.getShowcasing(app));
                break;
            case "带量显示##Compass##底部弹窗":
                assertEquals("Get Compass", ((TextView) overlays().get(0).findViewById(R.id.tv_action)).getText());
                assertEquals(2, MarketSharedParameters.getShowcasing(app));
                break;
            default:
                assertEquals("带量显示##Compass##不弹窗", events.get(0));
                assertTrue(overlays().isEmpty());
                assertEquals(1, MarketSharedParameters.getShowcasing(app));
        }

        long decided = MarketSharedParameters.getpopovertime(app);
        // A second unlock right afterwards logs nothing and keeps the stored time.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(1, flurry("logEvent ").size());
        assertEquals(decided, MarketSharedParameters.getpopovertime(app));
    }

    @Test
    public void popupButtonOpensTheLinkAndCloseRemovesIt() {
        loadFeed(FEED);
        // Shows the top popup directly; 0 picks the first QUIT item, Flashlight.
        WindowUtils.showTop(app, Gravity.TOP, 0);
        // The action button logs the click, stores it, opens the link and removes the overlay.
        overlays().get(0).findViewById(R.id.tv_clean).performClick();
        assertEquals("带量点击##Flashlight##顶部弹窗", flurry("logEvent ").get(0));
        assertEquals(1, dm.EnquiriesFlurry().size());
        assertOpened("market://details?id=com.example.flashlight");
        assertTrue(overlays().isEmpty());

        WindowUtils.showButtom(app, Gravity.BOTTOM, 1, 480);
        // The content image height comes out at half the 480 that was passed in.
        assertEquals(240, overlays().get(0).findViewById(R.id.iv_content).getLayoutParams().height);
        // Tapping iv_content2 removes the bottom popup.
        overlays().get(0).findViewById(R.id.iv_content2).performClick();
        assertTrue(overlays().isEmpty());
    }

    private void packageAdded(String pkg) {
        // A package: URI in the same form as the system's install broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    @Test
    public void installSoonAfterAClickIsAttributed() {
        // A click stamped now for the same package, so the install is credited to its source.
        dm.addFlurryJson(new ClickMarketUser("com.example.compass", System.currentTimeMillis() + "", "顶部弹窗"));
        packageAdded("com.example.compass");
        assertEquals(Collections.singletonList("带量安装##com.example.compass##顶部弹窗"), flurry("logEvent "));
    }

    @Test
    public void installOfAnotherPackageOrAfter10MinutesIsNot() {
        // A click exactly 10 minutes old is no longer credited.
        dm.addFlurryJson(new ClickMarketUser("com.example.compass", System.currentTimeMillis() - 10 * 60000 + "", "顶部弹窗"));
        packageAdded("com.example.compass");
        // Cleared so that the second case sees only the fresh click, which is for another package.
        dm.removerFlurryAll();
        dm.addFlurryJson(new ClickMarketUser("com.example.compass", System.currentTimeMillis() + "", "顶部弹窗"));
        packageAdded("com.example.notes");
        assertTrue(flurry("logEvent ").isEmpty());
    }

    private boolean drag(float dx, float dy) {
        // A 300×300 page over 5000 px of content, so it can scroll vertically.
        CustomScrollView page = new CustomScrollView(app, null);
        View content = new View(app);
        content.setMinimumHeight(5000);
        page.addView(content);
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 300, 300);
        // One down event and four moves of (dx, dy) each, 16 ms apart; the result is true if any
        // call intercepts, and (0, -30) ends the finger 120 px higher.
        boolean intercepted = page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        for (int i = 1; i <= 4; i++) {
            intercepted |= page.onInterceptTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE,
                    150 + dx * i, 150 + dy * i, 0));
        }
        return intercepted;
    }

    @Test
    public void customScrollViewTakesVerticalDragsOnly() {
        // A straight upward drag is taken, while a mostly sideways one of (-30, 2) per step is
        // left to the children.
        assertTrue(drag(0, -30));
        assertFalse(drag(-30, 2));
    }
}
