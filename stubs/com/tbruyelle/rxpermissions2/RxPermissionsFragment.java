// Stand-in for RxPermissions' headless fragment (com.github.tbruyelle:rxpermissions, not served):
// asks Android for the permissions not yet granted and emits the results once the answer comes.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final List<Permission> pending = new ArrayList<>();
    private PublishSubject<List<Permission>> subject;

    Observable<List<Permission>> request(String[] permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(permission, true, false));
            } else {
                toRequest.add(permission);
            }
        }
        if (toRequest.isEmpty()) {
            return Observable.just(granted);
        }
        pending.clear();
        pending.addAll(granted);
        // Only one request is tracked: calling again before the answer arrives replaces the
        // subject, so the earlier observer never gets a result, unlike RxPermissions, which keeps
        // a subject per permission.
        subject = PublishSubject.create();
        requestPermissions(toRequest.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE || subject == null) return;
        List<Permission> results = new ArrayList<>(pending);
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            results.add(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
        }
        PublishSubject<List<Permission>> current = subject;
        subject = null;
        current.onNext(results);
        current.onComplete();
    }
}
