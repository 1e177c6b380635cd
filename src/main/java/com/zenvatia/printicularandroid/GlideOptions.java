package com.zenvatia.printicularandroid;

import com.bumptech.glide.request.RequestOptions;

/**
 * Automatically generated from the {@link com.bumptech.glide.annotation.GlideExtension} annotated
 * classes of the application; with none, it adds nothing to {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
