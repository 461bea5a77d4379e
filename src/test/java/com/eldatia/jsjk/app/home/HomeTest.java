/*
 * Robolectric tests that drive the home screen against a local API server. Each test signs in,
 * opens home through the app's command runner, and then inspects the home fragment, its current
 * pager page and the dialogs Robolectric recorded. A tap is checked by popping the next started
 * intent and printing the unit key and param it carries, so each check consumes that start. Tests
 * call ran() once before tapping to drain the start left over from opening home. Server data is
 * changed in place through reflection, and a content provider records what the WeChat SDK sends.
 */
package com.eldatia.jsjk.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.home.blocks.Adverts;
import com.eldatia.jsjk.app.units.home.page.HomeFragment;
import com.eldatia.jsjk.app.units.home.page.HomeItemFragment;
import com.eldatia.jsjk.app.units.home.page.MainActivity;
import com.eldatia.jsjk.server.ApiServer;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** The home tab's feed: blocks, taps, refresh, the popup and the top bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest {
    /**
     * Replaced before every test; setServerPool writes into this instance's data tree.
     */
    static ApiServer server;
    /**
     * Filled by WeChat.query. It is static because Robolectric, not the test, builds the provider,
     * and this list is the only link between them. Nothing here clears it, so checks use contains
     * rather than equality.
     */
    static final List<String> weChat = new ArrayList<>();

    @Before
    public void signIn() {
        // A fresh server before every test, followed by the login post, puts every test in the
        // same signed-in state. The idle lets the asynchronous reply land before home is opened.
        server = Robo.startServer();
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        Robo.idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens home through its command and returns its controller. */
    static ActivityController<MainActivity> openHome() {
        // The command only records a started intent, because Robolectric does not launch it. That
        // intent is taken and built into a real activity, setup() runs it through resume, and
        // idling lets home's network loads finish.
        Pdu.cmd.run(app(), "openUnit://home");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        Robo.idle();
        return c;
    }

    static HomeFragment home(MainActivity main) {
        // Assumes home's fragment is the first one the activity's fragment manager holds.
        return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    static HomeItemFragment page(MainActivity main) {
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // Picks the page fragment at the pager's current index, so after setCurrentItem(1) this
        // returns the second subject's page.
        return (HomeItemFragment) home.adapter.getFragments().get(pager.getCurrentItem());
    }

    static List<String> tabs(MainActivity main) {
        TabLayout tabs = home(main).getView().findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /** The unit key and param of the page the last command started, "" when none. */
    static String ran() {
        // Each call pops one intent from Robolectric's queue, so a second ran() after a single tap
        // returns "". For example, a unit with key course and param {"no":"C101"} gives course
        // {"no":"C101"}.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) return "";
        BaseUnit unit = intent.getParcelableExtra(BaseUnit.EXTRA);
        return unit.unitKey + " " + unit.param;
    }

    static void assertRan(String regex) {
        String r = ran();
        // String.matches needs the whole string to match, so the regex must cover the key, the
        // space and the full param. The actual string doubles as the failure message.
        assertTrue(r, r.matches(regex));
    }

    static void setServerPool(String path, Object value) throws Exception {
        // Reaches the server's private field dp, a JSON tree, so a test can change what later
        // requests return.
        Field f = ApiServer.class.getDeclaredField("dp");
        f.setAccessible(true);
        JSONObject node = (JSONObject) f.get(server);
        // The dotted path walks nested objects: "p.home_block.news" steps into p, then home_block,
        // and replaces its news entry. A missing key along the way leaves node null and the next
        // call fails.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) node = node.getJSONObject(keys[i]);
        node.put(keys[keys.length - 1], value);
    }

    static View itemAt(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Only positions the list has laid out have a holder; any other position throws here. The
        // class's 3000dp height keeps the feed laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bannersRollWhileShownAndMenuLayoutFollowsOverflow() {
        ActivityController<MainActivity> c = openHome();
        MZBannerView<?> banner = page(c.get()).getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The first subject's banner pool yields two slides, so the banner plays.
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(banner.isPlaying());
        // Advancing the main looper 6100 ms while playing moves the slide from index 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(1, pages.getCurrentItem());
        // Pausing the activity must stop playback, so twelve more seconds leave the slide at 1.
        // Resuming starts it again.
        c.pause();
        assertFalse(banner.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12100));
        assertEquals(1, pages.getCurrentItem());
        c.resume();
        Robo.idle();
        assertTrue(banner.isPlaying());

        RecyclerView grid = page(c.get()).getView().findViewById(R.id.recycler_view);
        // The first page's five menu entries sit in a five-column grid. The second subject's page,
        // switched to below, lays its menu out as one horizontal row instead.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        ((ViewPager) home(c.get()).getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Fetched again because page() follows the pager's new current item.
        RecyclerView row = page(c.get()).getView().findViewById(R.id.recycler_view);
        assertFalse(row.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
    }

    @Test
    public void feedTapsRunTheirCommands() throws Exception {
        MainActivity main = openHome().get();
        // Home shows its popup on open. Dismissing it and draining one start means the next ran()
        // reports only the banner tap.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(app()).getNextStartedActivity();
        View root = page(main).getView();
        // The first child of MZBannerView is its ViewPager, whose children are the slide views.
        ViewPager banners = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        banners.getChildAt(0).performClick();
        assertEquals("course {\"no\":\"C101\"}", ran());
        // ViewPager keeps neighbouring pages as children in no fixed order. After a jump without
        // animation, the loop clicks only the child whose left edge equals the scroll offset,
        // which is the slide now showing.
        banners.setCurrentItem(1, false);
        Robo.idle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).performClick();
        }
        // Web addresses carry the local server's port, which changes per run (hence \d+), and a
        // code query parameter.
        assertRan("webview \\{\"url\":\"http://127.0.0.1:\\d+/wv/activity\\?code=u1a2b3c4\"}");

        // In the menu grid, position 0 opens a question set, 3 a web guide page and 4 the mini
        // program.
        itemAt(root, R.id.recycler_view, 0).performClick();
        assertEquals("question_set {\"no\":\"Q101\"}", ran());
        itemAt(root, R.id.recycler_view, 3).performClick();
        assertRan("webview .*/wv/guide\\?code=u1a2b3c4\"}");

        // the mini program goes to WeChat through its SDK: a stand-in WeChat app takes the request
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package under WeChat's package name, with the signature read from the SDK's
        // own constant, makes the SDK treat WeChat as present. Registering the provider under the
        // SDK's authority routes its launch query to WeChat.query.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wx);
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        itemAt(root, R.id.recycler_view, 4).performClick();
        // query records the URI path and the selection args, so this looks for the launch path
        // followed by the mini program id and page.
        assertTrue(weChat.toString(), weChat.toString().contains("/launchWXMiniprogram [YOUR_WECHAT_APP_ID, gh_3c884a361561, pages/index/index, 0"));

        List<String> texts = Robo.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("行业资讯", "2026年执业药师考试时间公布", "西药一高频考点汇总", "精选题库", "西药一 章节练习")));
        assertFalse(texts.toString(), texts.contains("中药学备考经验分享"));
        // clickText climbs from the title to its list row, so the tap lands on the row's listener.
        clickText(root, "2026年执业药师考试时间公布");
        assertRan("webview \\{\"url\":\"http://127.0.0.1:\\d+/wv/news/init\\?code=u1a2b3c4\",\"wb_no\":\"N1\",\"share\":\"yes\"}");
        clickText(root, "西药一 章节练习");
        assertEquals("question_set {\"no\":\"Q101\"}", ran());
        clickText(root, "考前冲刺直播");
        assertEquals("course {\"no\":\"L101\"}", ran());
        // clickMore taps the more button next to a block label. The news list opens in the webview
        // and the question bank opens the stores unit.
        clickMore(root, "行业资讯");
        assertRan("webview .*/wv/news/list\"}");
        clickMore(root, "精选题库");
        assertEquals("stores {}", ran());
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** Clicks the "more" of the block whose label is that text. */
    static void clickMore(View root, String label) {
        ((View) find(root, label).getParent()).findViewById(R.id.btn_more).performClick();
    }

    static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case. The loop therefore returns
        // the first visible view whose text equals the given text exactly.
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        }
        // The failure message lists every text on screen to show what was there instead.
        throw new AssertionError("no " + text + " in " + Robo.texts(root));
    }

    @Test
    public void pullToRefreshShowsWhatTheServerNowHolds() throws Exception {
        MainActivity main = openHome().get();
        View root = page(main).getView();
        assertFalse(Robo.texts(root).contains("执业药师报名开始"));
        JSONObject item = new JSONObject();
        item.put("id", "N9");
        item.put("title", "执业药师报名开始");
        item.put("img_type", 1);
        // The news list is replaced with a single item. After a refresh the page must show it and
        // no longer show the old title.
        setServerPool("p.home_block.news", new com.alibaba.fastjson.JSONArray(Arrays.asList(item)));
        // autoRefresh returns true when it starts a refresh. After idling, the new data is shown
        // and the layout has left the refreshing state.
        assertTrue(((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoRefresh());
        Robo.idle();
        List<String> texts = Robo.texts(root);
        assertTrue(texts.toString(), texts.contains("执业药师报名开始"));
        assertFalse(texts.contains("2026年执业药师考试时间公布"));
        assertFalse(((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void popupShowsOnceAndItsImageRunsItsCommand() {
        MainActivity main = openHome().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Drains the start queued while opening home, so the next ran() reports only the popup's
        // tap.
        ran();
        RecyclerView images = dialog.findViewById(R.id.recycler_view);
        // Tapping the first popup image both runs its command and closes the dialog.
        images.getChildAt(0).performClick();
        assertEquals("course {\"no\":\"L101\"}", ran());
        assertFalse(dialog.isShowing());
        // Opening home again after finishing must not raise another popup: the latest dialog is
        // still the one from the first open.
        main.finish();
        openHome();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupCloses() {
        openHome();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ran();
        // The close button only dismisses, so no start is queued and ran() gives "".
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", ran());
    }

    @Test
    public void topBarShowsGroupAndRunsCommands() {
        MainActivity main = openHome().get();
        View bar = home(main).getView();
        List<String> texts = Robo.texts(bar);
        assertEquals("执业西药师", texts.get(0));
        // The day count depends on the current date, so only its shape is checked.
        assertTrue(texts.get(1), texts.get(1).matches("距考试还有\\d+天"));
        // Drains the start from opening home. Each top-bar tap then opens its unit with an empty
        // param.
        ran();
        bar.findViewById(R.id.tv_profession_name).performClick();
        assertEquals("subjectgroup {}", ran());
        bar.findViewById(R.id.btn_menu).performClick();
        assertEquals("progress {}", ran());
    }

    @Test
    public void blocksFollowTheSubjectAndUnknownBlocksStayHidden() {
        MainActivity main = openHome().get();
        ((ViewPager) home(main).getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        View root = page(main).getView();
        MZBannerView<?> banner = root.findViewById(R.id.banner);
        // The second subject has a single slide, and with one slide the banner does not play.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertFalse(banner.isPlaying());
        RecyclerView feed = root.findViewById(R.id.recyclerView);
        // The feed has seven rows. The seventh is laid out but not shown, which is how this test
        // expects a block of an unknown type to appear.
        assertEquals(7, feed.getAdapter().getItemCount());
        assertFalse(feed.findViewHolderForAdapterPosition(6).itemView.isShown());
        assertTrue(Robo.texts(root).containsAll(Arrays.asList("西药二 历年真题", "西药二 入门课", "考前冲刺直播")));
        assertFalse(Robo.texts(root).contains("西药一 章节练习"));

        // Pdu.dp is the app's local data. With the entry at index 1 removed, binding an Adverts
        // block for xiyao_2 hides its row. Appending that entry and binding again shows the row,
        // so that entry alone makes the block visible for this subject.
        JSONArray banners = Pdu.dp.getJsonArray("p.advertising.home_banner");
        Object forEverySubject = banners.remove(1);
        Adverts adverts = new Adverts(main, "xiyao_2");
        Adverts.ViewHolder holder = adverts.getViewHolder(feed);
        adverts.bindUI(holder);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        banners.add(forEverySubject);
        adverts.bindUI(holder);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    /** Stands in for the WeChat app's provider that the SDK asks to launch a mini program. */
    public static class WeChat extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Records each query as its path plus the args array. The null cursor is all the
            // provider returns; only the recorded call matters to the test.
            weChat.add(uri.getPath() + " " + Arrays.toString(args));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
