/*
 * Passes activity results and resumes to the shared PhotoKit instance after the superclass
 * handling, so every subclass screen forwards them without its own code.
 */
package com.zenvatia.printicularandroid.screen;

import android.content.Intent;

import com.zenvatia.photokit.PhotoKit;

public abstract class PhotoKitActivity extends DynamicLinkActivity {

  @Override
  protected void onActivityResult(final int requestCode,
                                  final int resultCode,
                                  final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    PhotoKit.shared().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onResume() {
    super.onResume();
    PhotoKit.shared().onResume(PhotoKitActivity.this);
  }

}
