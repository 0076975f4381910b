// Stand-in for com.unity3d.services.UnityServices (Unity Ads SDK, not served).
package com.unity3d.services;

public final class UnityServices {
    private UnityServices() {
    }

    public enum UnityServicesError {
        INIT_SANITY_CHECK_FAIL, INVALID_ARGUMENT
    }
}
