// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): checks and requests
// permissions through Android's own calls, from a headless fragment, on RxJava 2.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    /** Requests all permissions and emits one Permission that combines their results. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> getFragment().request(permissions)).map(Permission::combine);
    }

    private RxPermissionsFragment getFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
