/*
 * Routes the local album load through a READ_EXTERNAL_STORAGE check.
 * startGettingLocalAlbumsWithPermissionCheck calls the fragment's startGettingLocalAlbums at once
 * when the permission is held, or requests it with request code 0. The fragment forwards its
 * permission result to onRequestPermissionsResult, which loads on grant, and on denial calls
 * showNeverAskAgainForStorage or showDeniedForStorage depending on whether a rationale should be
 * shown.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class PhotoGridLocalAlbumFragmentPermissionsDispatcher {
  private static final int REQUEST_STARTGETTINGLOCALALBUMS = 0;

  private static final String[] PERMISSION_STARTGETTINGLOCALALBUMS = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private PhotoGridLocalAlbumFragmentPermissionsDispatcher() {
  }

  static void startGettingLocalAlbumsWithPermissionCheck(PhotoGridLocalAlbumFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_STARTGETTINGLOCALALBUMS)) {
      target.startGettingLocalAlbums();
    } else {
      target.requestPermissions(PERMISSION_STARTGETTINGLOCALALBUMS, REQUEST_STARTGETTINGLOCALALBUMS);
    }
  }

  static void onRequestPermissionsResult(PhotoGridLocalAlbumFragment target, int requestCode,
      int[] grantResults) {
    // Results for any other request code fall through untouched.
    switch (requestCode) {
      case REQUEST_STARTGETTINGLOCALALBUMS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startGettingLocalAlbums();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGETTINGLOCALALBUMS)) {
          target.showNeverAskAgainForStorage();
        } else {
          target.showDeniedForStorage();
        }
      }
      break;
      default:
      break;
    }
  }
}
