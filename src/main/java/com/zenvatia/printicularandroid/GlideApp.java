package com.zenvatia.printicularandroid;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point for interacting with Glide for Applications. The casts hold because the
 * generated module makes every RequestManager a {@link GlideRequests}.
 */
public final class GlideApp {

    /**
     * No instances; every entry point is static.
     */
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only while Glide builds RequestManagers through the generated module;
        // otherwise it throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
