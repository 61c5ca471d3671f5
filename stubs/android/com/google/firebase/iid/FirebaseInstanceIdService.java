// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid): the service told when the push token is made or changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started with the action com.google.firebase.INSTANCE_ID_EVENT, it calls onTokenRefresh(). */
public class FirebaseInstanceIdService extends Service {

    private static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Subclasses read the new token with FirebaseInstanceId.getInstance().getToken(). */
    public void onTokenRefresh() {
    }
}
