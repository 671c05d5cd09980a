/*
 * Sends three broadcasts, each with its own fixed action string, through the application context.
 * Each one carries the value of AppUtils.getFrom() under "from" and is logged under TAG after
 * sending. The two message broadcasts also carry an int "type", and the read one also carries a
 * boolean "readAll".
 */
package broadcast;

import android.content.Intent;

import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.LogUtils;

public class BroadcastSender {
    private static String TAG = "SampleBroadcastManager";

    public static void sendLoginBroadcast() {
        String actionName = "com.brasavia.login";
        Intent intent = new Intent(actionName);
        // Receivers of any of the three actions can read this same "from" extra.
        intent.putExtra("from", AppUtils.getFrom());

        // 发送广播。会执行对应 action 的 Receiver 中的 onReceive() 方法
        AppContext.getContext().sendBroadcast(intent);
        LogUtils.d(TAG, "发送广播  sendBroadcast =  " + actionName);
    }

    public static void sendNewMessageBroadcast(int type) {
        String actionName = "com.brasavia.schoolmessage.new";
        Intent intent = new Intent(actionName);
        intent.putExtra("from", AppUtils.getFrom());
        intent.putExtra("type", type);
        // 发送广播。会执行对应 action 的 Receiver 中的 onReceive() 方法
        AppContext.getContext().sendBroadcast(intent);
        LogUtils.d(TAG, "发送广播  sendBroadcast =  " + actionName);
    }

    /**
     * Sends both type and readAll as given; the receiver decides what they mean.
     */
    public static void sendReadMessageBroadcast(int type, boolean readAll) {
        String actionName = "com.brasavia.schoolmessage.read";
        Intent intent = new Intent(actionName);
        intent.putExtra("from", AppUtils.getFrom());
        intent.putExtra("type", type);
        intent.putExtra("readAll", readAll);//是否需要全部已读
        // 发送广播。会执行对应 action 的 Receiver 中的 onReceive() 方法
        AppContext.getContext().sendBroadcast(intent);
        LogUtils.d(TAG, "发送广播  sendBroadcast =  " + actionName);
    }
}
