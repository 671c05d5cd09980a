/*
 * Opens NoticeActivity through its deep link and checks the class-notice list from start to end.
 * It covers the link resolving to the activity, three notices loading, the single file attached to
 * n1, the read receipt sent when n1 is tapped, and the view intent that opens the file. Server
 * state is checked through MessagesTestSupport.post, only after the local bean has turned read.
 */
package com.brasavia.lib_schoolmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.lib_schoolmessage.home.notice.FileThumbnailViewAdapter;
import com.brasavia.lib_schoolmessage.home.notice.NoticeActivity;
import com.brasavia.lib_schoolmessage.home.notice.NoticeAdapter;
import com.brasavia.lib_schoolmessage.home.notification_child.bean.FileBean;
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class-notice list opened by its link: notices with their files, read receipts, files opened. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void login() throws Exception {
        // The notice list and the read receipts belong to the stored student.
        MessagesTestSupport.loginStu01();
    }

    @Test
    public void noticesShowTheirFilesAndATappedNoticeIsReadAtTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("drabelia://schoolmessage/notice")).setPackage(app.getPackageName());
        // The link is resolved within this app's package, so the assertion tests the manifest's
        // filter for the notice path.
        String name = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(NoticeActivity.class.getName(), name);
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, link.setClassName(app, name)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        NoticeAdapter adapter = (NoticeAdapter) list.getAdapter();
        // The list fills after the network reply, so the test waits for all 3 notices.
        MessagesTestSupport.waitUntil(() -> adapter.getData().size() == 3);

        // Position is found by id, because the order comes from the server.
        int n1 = 0;
        while (!"n1".equals(adapter.getData().get(n1).getNoticeId())) n1++;
        NotificationBean notice = adapter.getData().get(n1);
        // n1 must carry exactly one file, checked by title.
        assertEquals(Arrays.asList("家长会通知.png"),
                notice.getFiles().stream().map(FileBean::getTitle).collect(Collectors.toList()));

        adapter.getOnItemClickListener().onItemClick(adapter, null, n1);
        // Waits for the local read flag before asking the server, so the receipt has been sent by
        // then.
        MessagesTestSupport.waitUntil(notice::isRead);
        // Stays false if n1 is not among the returned rows, so a missing notice also fails the
        // assertion.
        boolean readAtServer = false;
        for (JsonElement row : MessagesTestSupport.post("/message/notice/getNotificationList", "userId", "s1",
                "category", "notice", "page", "1", "limit", "50").getAsJsonObject("data").getAsJsonArray("rows")) {
            if ("n1".equals(row.getAsJsonObject().get("notice_id").getAsString())) {
                readAtServer = row.getAsJsonObject().get("is_read").getAsInt() == 1;
            }
        }
        assertTrue(readAtServer);

        // A converted file opens at its address on the file host.
        list.measure(0, 0);
        // Rows are bound only after a measure and layout pass; without it,
        // findViewHolderForAdapterPosition would return null for n1.
        list.layout(0, 0, 1080, 1920);
        RecyclerView files = list.findViewHolderForAdapterPosition(n1).itemView.findViewById(R.id.rv_files);
        FileThumbnailViewAdapter fileAdapter = (FileThumbnailViewAdapter) files.getAdapter();
        // Taps the first file of n1's inner file list.
        fileAdapter.getOnItemClickListener().onItemClick(fileAdapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the end of the URI is checked, so the test holds whatever the file host's base
        // address is.
        assertTrue(opened.getData().toString().endsWith("seed/files/f2.png"));
    }
}
