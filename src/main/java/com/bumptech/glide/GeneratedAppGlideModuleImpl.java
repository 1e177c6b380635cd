/*
 * Adapts MyAppGlideModule to Glide's generated-module hook. One instance is created in the
 * constructor, and the options, the component registration and the manifest-parsing switch are
 * passed to it unchanged.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvatia.printicularandroid.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Applies {@link MyAppGlideModule}; Glide finds this class by name at its first use.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  /**
   * The context argument is not used; the app module is built with its no-argument constructor.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // Each call returns a new factory, which builds GlideRequests as the RequestManager type.
    return new GeneratedRequestManagerFactory();
  }
}
