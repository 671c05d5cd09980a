/*
 * Records notification ids as they are posted so they can later be cancelled together through the
 * system NotificationManager. A lazily created singleton holds the list, with no synchronization.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NotificationIds {

    private static List<Integer> ids;

    private static NotificationIds instance;

    private NotificationIds(){
        ids = new ArrayList<>();
    }

    public static NotificationIds getInstance(){
        if(instance == null){
            instance = new NotificationIds();
        }
        return instance;
    }

    public void addId(int id){
        ids.add(id);
    }

    public void cancelAll(Context c){
        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels from the last id to the first and removes each one, leaving the list empty; a
        // duplicate id is simply cancelled twice.
        while (!ids.isEmpty()){
            mNotificationManager.cancel(ids.get(ids.size()-1));
            ids.remove(ids.size()-1);
        }
    }
}
