package com.britedex.neurosdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Duplicate subscriptions are ignored, so a callback is notified at most once per send. Null
 * entries are skipped when sending.
 */
public class SubscribersNotifier<T> {
    //как подписчику отправлять сообщения - его проблема, он может отправить себе в Handler()
    //или просто обработать
    private List<INotificationCallback<T>> mSubscribers = Collections.synchronizedList(new ArrayList<INotificationCallback<T>>());

    public void subscribe(INotificationCallback<T> callback) {
        if(mSubscribers.contains(callback))
            return;
        else
            mSubscribers.add(callback);
    }

    public void unsubscribe(INotificationCallback<T> callback) {
        mSubscribers.remove(callback);
    }

    public void unsubscribe() { mSubscribers.clear();}

    //sender - тот, кто вызывает, типа this
    public void sendNotification(Object sender, T data) {
        // Callbacks run on the sending thread, in subscription order. A copy is iterated, so a
        // callback may unsubscribe while it is notified.
        for(INotificationCallback<T> callback : new ArrayList<>(mSubscribers)) {
            if(callback == null)
                continue;

            callback.onNotify(sender, data);
        }
    }
}
