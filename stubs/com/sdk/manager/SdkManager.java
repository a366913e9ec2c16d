// Stand-in for the ad SDK manager (com.sdk.manager): no SDK registers here, so unregistering has
// nothing to release.
package com.sdk.manager;

import android.content.Context;

public class SdkManager {
    public static void unregister(Context context) {
    }
}
