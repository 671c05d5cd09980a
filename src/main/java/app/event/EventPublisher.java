package app.event;

import org.greenrobot.eventbus.EventBus;

/** Posts the app's events on its one event bus. */
public final class EventPublisher {
    private static final EventPublisher INSTANCE = new EventPublisher();

    private EventPublisher() {
    }

    public static EventPublisher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
