/*
 * Handles the result of a multi-permission request made for a fragment. Any denial shows one
 * alert; otherwise a grant opens the camera when the fragment is LastPage, and rationale requests
 * are passed to LastPage along with their token.
 */
package ixlarel.intecons.com.ixlarel.util;

import android.support.v4.app.Fragment;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.fragment.LastPage;

import java.util.List;

public class AppPermissionListener implements MultiplePermissionsListener {

    private final Fragment fragment;

    public AppPermissionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // The loop acts only on the first denied response. One alert is shown, and any granted
        // permissions in the same report are ignored.
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            App.showAlert(fragment.getActivity(), "Camera and read internal storage permissions are needed to take pictures");
            return;
        }
        // This loop likewise runs at most once: a non-empty grant list opens the camera a single
        // time, and other fragment types do nothing.
        for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            if (fragment instanceof LastPage) {
                ((LastPage) fragment).openCamera();
            }
            break;
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        if (fragment instanceof LastPage) {
            ((LastPage) fragment).showPermissionRationale(token);
        }
    }
}
