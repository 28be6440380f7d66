// Stand-in for Firebase Instance ID (firebase-iid), a push-token service of Google's cloud that is
// not rebuilt here: no push service is reachable, so every token request fails, as it does on a
// device without one. The Task types are the real play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * This stub needs no FirebaseApp; the real getInstance() throws IllegalStateException when no
     * default app is initialized.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
