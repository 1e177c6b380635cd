/**
 * Written for this build in the form that the Android build generates: the build flags that the code reads.
 */
package com.zenvatia.printicularandroid;

public final class BuildConfig {
  // Field from default config.
  public static final boolean ENABLE_CVS_LIFTING = true;
  // Field from default config.
  public static final boolean ENABLE_GOOGLE_PHOTOS_PARTNER_API = true;
}
