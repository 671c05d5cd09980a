/*
 * Checks that push messages and read broadcasts make the open message lists reload. The first test
 * opens MainActivity and waits for both the ask-teacher chat and the all-notifications list.
 * Before each broadcast it empties an adapter with setNewData, so a list that refills shows the
 * broadcast caused a reload. It also checks that the app rebroadcasts a new-message intent, type 1
 * for a chat push and type 0 for a notification push. The second test sends a push with null
 * content, then a chat push, and waits for the chat rebroadcast.
 */
package com.brasavia.lib_schoolmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.MessageAndInteractiveFragment;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveAdapter;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment;
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes (through the manifest's push receiver) and the launcher's read broadcasts reach the open message lists. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Before
    public void login() throws Exception {
        // Reloads triggered by pushes fetch data for the stored student.
        MessagesTestSupport.loginStu01();
    }

    @Test
    public void chatPushReloadsAskTeacherAndNotificationPushReloadsAllNotices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("showAskTea", true)).setup().get();
        MessageAndInteractiveFragment home = main.findFragment(MessageAndInteractiveFragment.class);
        // The chat fragment is found without switching pages, because the pager has already
        // created it.
        InteractiveListFragment ask = MessagesHomeTest.child(home, InteractiveListFragment.class);
        InteractiveAdapter chat = (InteractiveAdapter) ((RecyclerView) ask.requireView().findViewById(R.id.rv_interactive)).getAdapter();
        NotificationChildAdapter all = MessagesHomeTest.list(MessagesHomeTest.child(home, StuNotificationFragment.class), "all");
        // Both lists must have loaded once; otherwise the initial load could refill an emptied
        // adapter and fake a reload.
        MessagesTestSupport.waitUntil(() -> !chat.getData().isEmpty() && all.getData().size() == 6);

        // Emptying the adapter means only a new load can make it non-empty again.
        chat.setNewData(new ArrayList<>());
        // messageIntent builds the pass-through push broadcast the manifest's receiver handles;
        // the content's type chat selects the chat path.
        app.sendBroadcast(MessageReceiver.messageIntent(app, "p1", "", "{\"type\":\"chat\",\"sender\":\"t1\"}"));
        MessagesTestSupport.waitUntil(() -> !chat.getData().isEmpty());
        // This list holds every broadcast sent so far, including the test's own, so the check
        // filters by action and type.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.brasavia.schoolmessage.new".equals(i.getAction())
                && i.getIntExtra("type", -1) == 1));

        // The launcher marked the ask-teacher messages read: the list reloads.
        chat.setNewData(new ArrayList<>());
        // A read broadcast from the launcher package for type 1 with readAll false must also
        // reload the chat.
        app.sendBroadcast(new Intent("com.brasavia.schoolmessage.read").putExtra("from", "com.brasavia.study.launcher")
                .putExtra("type", 1).putExtra("readAll", false));
        MessagesTestSupport.waitUntil(() -> !chat.getData().isEmpty());

        all.setNewData(new ArrayList<>());
        // A notification push is expected to reload the all list back to its 6 rows.
        app.sendBroadcast(MessageReceiver.notificationIntent(app, "班级通知", "新的通知", null));
        MessagesTestSupport.waitUntil(() -> all.getData().size() == 6);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.brasavia.schoolmessage.new".equals(i.getAction())
                && i.getIntExtra("type", -1) == 0));
    }

    /** A pass-through push without content is passed over; the next chat push is still handled. */
    @Test
    public void aPushWithoutContentIsPassedOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This push has null content and must be skipped without stopping the receiver.
        app.sendBroadcast(MessageReceiver.messageIntent(app, "p2", "", null));
        app.sendBroadcast(MessageReceiver.messageIntent(app, "p3", "", "{\"type\":\"chat\",\"sender\":\"t1\"}"));
        // Only p3 carries content, so the type 1 new-message broadcast can only come from it. This
        // shows p2 did not block later handling.
        MessagesTestSupport.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.brasavia.schoolmessage.new".equals(i.getAction())
                && i.getIntExtra("type", -1) == 1));
    }
}
