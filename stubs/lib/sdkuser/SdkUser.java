// A stand-in for the analytics SDK's user binding (sdkuser.SdkUser), which no registry here serves.
package sdkuser;

/** The user the analytics SDK reports for. There is no analytics service here, so nothing is sent. */
public final class SdkUser {
    private SdkUser() {
    }

    public static void setUserId(String id) {
    }
}
