/*
 * Tests the messages entry and home screen for stu01: TransitActivity's ask-teacher decision, the
 * home tile leading to a homework reminder, the deep link to the ask-teacher page, and the
 * notification lists with their read receipts. Each test logs in first and calls TestLogin.settle
 * afterwards. Screens open through TestLogin.open, and inner fragments are found by type through
 * child and list, which are package-visible so the other message tests reuse them. Results are
 * checked twice: in the adapters after MessagesTestSupport.waitUntil, and at the server through
 * post calls to the notification list.
 */
package com.brasavia.lib_schoolmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.MessageAndInteractiveFragment;
import com.brasavia.lib_schoolmessage.home.TransitActivity;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveAdapter;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.brasavia.lib_schoolmessage.home.notice.NoticeWebActivity;
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment;
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildAdapter;
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildFragment;
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean;
import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.HomeTest;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkwebview.model.MKWebConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The messages screen as stu01 reaches it: the entry asks the school whether ask-teacher is on,
 * the notifications are listed by category, opening one marks it read at the stand-in, and
 * 全部已读 clears what is unread.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesHomeTest {
    /**
     * The application supplies the intents' context and the package manager used to resolve deep
     * links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        MessagesTestSupport.loginStu01();
    }

    @After
    public void settle() {
        // This is paired with the login in @Before and runs after every test.
        TestLogin.settle();
    }

    /**
     * Returns the top fragment of MainActivity, which holds the pager with its two pages.
     */
    private static MessageAndInteractiveFragment openMain(Intent intent) {
        MainActivity main = TestLogin.open(MainActivity.class, intent);
        return main.findFragment(MessageAndInteractiveFragment.class);
    }

    /**
     * Picks the first attached child fragment of the given type. Optional.get throws
     * NoSuchElementException if there is none, so call it only after the parent's view exists.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().get();
    }

    /**
     * Each category's list is a NotificationChildFragment, told apart by its INTENT_CHILD_TYPE
     * argument (all, notice or homework); the adapter is read from that fragment's RecyclerView.
     * An unknown category throws NoSuchElementException.
     */
    static NotificationChildAdapter list(StuNotificationFragment stu, String category) {
        NotificationChildFragment child = stu.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationChildFragment
                        && category.equals(f.requireArguments().getString("INTENT_CHILD_TYPE")))
                .map(f -> (NotificationChildFragment) f).findFirst().get();
        RecyclerView rv = child.requireView().findViewById(R.id.rv_notice_list);
        return (NotificationChildAdapter) rv.getAdapter();
    }

    /**
     * readState 0 limits the query to unread notices, and total_rows is their count. A result of 0
     * means nothing in the category is unread.
     */
    private static int unread(String category) throws Exception {
        return MessagesTestSupport.post("/message/notice/getNotificationList", "userId", "s1", "category", category,
                "readState", "0", "page", "1", "limit", "50").getAsJsonObject("data").get("total_rows").getAsInt();
    }

    /**
     * Scans up to 50 notices of all categories for noticeId and reports whether is_read equals 1.
     * An id missing from the page throws AssertionError instead of returning false, so an absent
     * notice is not mistaken for an unread one.
     */
    private static boolean readAtServer(String noticeId) throws Exception {
        for (JsonElement row : MessagesTestSupport.post("/message/notice/getNotificationList", "userId", "s1",
                "category", "all", "page", "1", "limit", "50").getAsJsonObject("data").getAsJsonArray("rows")) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("notice_id").getAsString().equals(noticeId)) return o.get("is_read").getAsInt() == 1;
        }
        throw new AssertionError(noticeId);
    }

    @Test
    public void transitAsksTheSchoolThenOpensMessagesWithAskTeacher() throws Exception {
        // TransitActivity finishes only after the school's reply, so the started intent is read
        // after waiting for isFinishing.
        TransitActivity transit = TestLogin.open(TransitActivity.class);
        MessagesTestSupport.waitUntil(transit::isFinishing);
        Intent started = shadowOf(transit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The default is false, so a missing extra fails the test.
        assertTrue(started.getBooleanExtra("showAskTea", false));
    }

    @Test
    public void aSchoolWithAskTeacherOffOpensTheNoticesOnly() throws Exception {
        // stu05 is the account whose school has ask-teacher off.
        MessagesTestSupport.login("stu05", "Study5005");
        TransitActivity transit = TestLogin.open(TransitActivity.class);
        MessagesTestSupport.waitUntil(transit::isFinishing);
        Intent started = shadowOf(transit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The default is true, so only an explicit false passes.
        assertFalse(started.getBooleanExtra("showAskTea", true));
    }

    @Test
    public void aHomeworkReminderOpensItsSourcesPageFromHome() throws Exception {
        HomeActivity home = TestLogin.open(HomeActivity.class);
        // The home tiles appear after loading; tile returns null until the tile labelled 学校消息
        // exists.
        MessagesTestSupport.waitUntil(() -> HomeTest.tile(home, "学校消息") != null);
        while (shadowOf(home).getNextStartedActivity() != null) ; // what home opened on its own
        // The activities home started on its own were drained just before, so the next started
        // intent comes from this click.
        HomeTest.tile(home, "学校消息").performClick();
        // TransitActivity is opened with exactly the intent the tile produced.
        TransitActivity transit = TestLogin.open(TransitActivity.class, shadowOf(home).getNextStartedActivity());
        MessagesTestSupport.waitUntil(transit::isFinishing);
        MessageAndInteractiveFragment fragment = openMain(shadowOf(transit).getNextStartedActivity());
        NotificationChildAdapter reminders = list(child(fragment, StuNotificationFragment.class), "homework");
        // The homework category is expected to hold 3 reminders.
        MessagesTestSupport.waitUntil(() -> reminders.getData().size() == 3);
        // The search goes by id, not position, because the list follows the server's order. If n6
        // were absent, get would throw IndexOutOfBoundsException.
        int position = 0;
        while (!"n6".equals(reminders.getData().get(position).getNoticeId())) position++; // a new homework (type 3)
        // A null view is passed, since the listener is expected to use only the adapter and
        // position.
        reminders.getOnItemClickListener().onItemClick(reminders, null, position);

        // Skips other started intents until one for MKBrowserActivity. If none comes, page ends up
        // null and assertNotNull reports it.
        Intent page = shadowOf(home).getNextStartedActivity();
        while (page != null && !MKBrowserActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(page);
        String id = StuUserHelper.getUserId();
        // The expected URL carries the user id twice (userid and userId) plus the stored token, so
        // it depends on the login from @Before.
        assertEquals("https://student-h5.example/pages/home/home-ios?hideHomeWork=1&userid=" + id + "&userId=" + id
                + "&token=" + StuUserHelper.getToken(), GsonUtil.fromJson(page.getStringExtra("config"), MKWebConfig.class).getUrl());
    }

    @Test
    public void deepLinkTypeOpensTheAskTeacherPage() throws Exception {
        // setPackage limits resolution to this app, so what gets tested is the app's own intent
        // filter for the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("drabelia://schoolmessage/main?type=1")).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);
        // setClassName makes the intent explicit for the resolved activity and keeps the data URI
        // with type=1.
        MessageAndInteractiveFragment fragment = openMain(link.setClassName(app, resolved.activityInfo.name));
        ViewPager pager = fragment.requireView().findViewById(R.id.vp_report);
        // The test expects type=1 to select pager page 1; polling lets the switch happen after
        // setup.
        MessagesTestSupport.waitUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void notificationsByCategoryOpenedNoticeIsReadAndMarkAllReadClearsUnread() throws Exception {
        MessageAndInteractiveFragment fragment = openMain(new Intent(app, MainActivity.class).putExtra("showAskTea", true));
        StuNotificationFragment stu = child(fragment, StuNotificationFragment.class);
        NotificationChildAdapter all = list(stu, "all");
        NotificationChildAdapter notices = list(stu, "notice");
        NotificationChildAdapter reminders = list(stu, "homework");
        // Expected sizes are 6 in all, 3 notices and 3 homework reminders.
        MessagesTestSupport.waitUntil(() -> all.getData().size() == 6 && notices.getData().size() == 3
                && reminders.getData().size() == 3);
        // The ids are compared as sets, so the list order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("n1", "n2", "n5")),
                notices.getData().stream().map(NotificationBean::getNoticeId).collect(Collectors.toSet()));
        // Scrolling down the "all" list marks what it has shown read, such as the homework message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The all list's RecyclerView is needed to scroll it. The filter calls requireArguments on
        // every child fragment, so any child without arguments would throw IllegalStateException.
        RecyclerView allList = stu.getChildFragmentManager().getFragments().stream()
                .filter(f -> "all".equals(f.requireArguments().getString("INTENT_CHILD_TYPE"))).findFirst().get()
                .requireView().findViewById(R.id.rv_notice_list);
        // Scrolling 300 pixels brings later rows into view; the wait then polls the server until
        // n6 shows as read.
        allList.scrollBy(0, 300);
        MessagesTestSupport.waitUntil(() -> {
            try {
                return readAtServer("n6");
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed post is rethrown as
                // AssertionError.
                throw new AssertionError(e);
            }
        });

        // A class notice with a page: opening it posts the read receipt and shows the page.
        int position = 0;
        while (!"n2".equals(notices.getData().get(position).getNoticeId())) position++;
        // The bean is kept so its isRead flag can be polled after the click.
        NotificationBean n2 = notices.getData().get(position);
        notices.getOnItemClickListener().onItemClick(notices, null, position);
        // The local flag comes first; the server is checked only once the receipt has been applied
        // locally.
        MessagesTestSupport.waitUntil(n2::isRead);
        assertTrue(readAtServer("n2"));
        // The notice page is started from the fragment's activity, so that activity's shadow holds
        // the intent.
        Intent page = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), page.getComponent().getClassName());
        // The config extra is an MKWebConfig serialized as JSON; its URL must be the notice's
        // page.
        MKWebConfig config = GsonUtil.fromJson(page.getStringExtra("config"), MKWebConfig.class);
        assertEquals("https://student-h5.example/pages/sports", config.getUrl());

        // 全部已读 on the ask-teacher page: every message of the student becomes read.
        ((ViewPager) fragment.requireView().findViewById(R.id.vp_report)).setCurrentItem(1);
        // The InteractiveListFragment is looked up after switching to page 1.
        InteractiveListFragment ask = child(fragment, InteractiveListFragment.class);
        RecyclerView rv = ask.requireView().findViewById(R.id.rv_interactive);
        InteractiveAdapter chat = (InteractiveAdapter) rv.getAdapter();
        MessagesTestSupport.waitUntil(() -> !chat.getData().isEmpty());
        // At least one unread incoming message must exist first; otherwise the later noneMatch
        // would pass even if the button did nothing.
        assertTrue(chat.getData().stream().anyMatch(m -> m.getSendRole() == 1 && m.getIsRead() == 0));
        ((TextView) fragment.requireView().findViewById(R.id.tv_right)).performClick();
        // The adapter shows no unread incoming message after the tap; the next line checks that
        // the same button left zero unread notices at the server.
        MessagesTestSupport.waitUntil(() -> chat.getData().stream().noneMatch(m -> m.getSendRole() == 1 && m.getIsRead() == 0));
        assertEquals(0, unread("all"));
    }
}
