/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.zenvatia.printicularandroid;

public final class BuildConfig {
  // Field from default config.
  public static final boolean ENABLE_CVS_LIFTING = true;
  // Field from default config.
  public static final boolean ENABLE_GOOGLE_PHOTOS_PARTNER_API = true;
}
