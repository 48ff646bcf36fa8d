// Stand-in for Firebase Instance ID (see FirebaseInstanceId): the result the app reads its token from.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
