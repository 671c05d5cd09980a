// A stand-in for the analytics SDK's starter (sdkinit.SdkStarter), which no registry here serves.
package sdkinit;

import android.content.Context;

/** Starts the analytics SDK. There is no analytics service here, so nothing is sent anywhere. */
public final class SdkStarter {
    private SdkStarter() {
    }

    public static void init(Context context, String appId, boolean debug) {
    }
}
