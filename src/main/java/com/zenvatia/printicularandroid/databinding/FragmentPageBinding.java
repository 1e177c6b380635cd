/*
 * Keeps typed references to the page screen's views: album and thumbnail RecyclerViews, a progress
 * frame, and three placeholder groups for local permission, login and retry with their buttons and
 * messages. It also holds source-type and error text and a PlaceholderView for the no-items state.
 * Both inflate overloads build the tree from R.layout.fragment_page and always end in bind. bind
 * resolves fifteen ids in a fixed order and throws a NullPointerException naming the first missing
 * one, while the root itself fills clRoot.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.PlaceholderView;

/**
 * A view binding of the {@code R.layout.fragment_page} layout file.
 */
public final class FragmentPageBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot and required by bind to be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnEnable;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnRetry;

    /**
     * A group of views, not a single widget, found by id like the others; callers can toggle the
     * whole group through it.
     */
    @NonNull
    public final ConstraintLayout clLocalPermissionPlaceholder;

    @NonNull
    public final ConstraintLayout clLoginPlaceholder;

    @NonNull
    public final ConstraintLayout clRetry;

    /**
     * Not looked up by id: bind assigns the root view here, so clRoot and getRoot() are the same
     * object.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final FrameLayout flProgress;

    @NonNull
    public final RecyclerView rvAlbums;

    @NonNull
    public final RecyclerView rvThumbnails;

    @NonNull
    public final TextView tvErrorMsg;

    @NonNull
    public final TextView tvGrantPermission;

    @NonNull
    public final TextView tvGrantPermissionTitle;

    @NonNull
    public final TextView tvLoginMsg;

    @NonNull
    public final TextView tvSourceType;

    /**
     * App view class from the ui package; bind needs the view_no_items id to resolve to this type.
     */
    @NonNull
    public final PlaceholderView viewNoItems;

    /**
     * Private and only called by bind, which has already checked that every reference is present.
     */
    private FragmentPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEnable, @NonNull Button btnLogin,
                                @NonNull Button btnRetry, @NonNull ConstraintLayout clLocalPermissionPlaceholder,
                                @NonNull ConstraintLayout clLoginPlaceholder, @NonNull ConstraintLayout clRetry,
                                @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flProgress,
                                @NonNull RecyclerView rvAlbums, @NonNull RecyclerView rvThumbnails,
                                @NonNull TextView tvErrorMsg, @NonNull TextView tvGrantPermission,
                                @NonNull TextView tvGrantPermissionTitle, @NonNull TextView tvLoginMsg,
                                @NonNull TextView tvSourceType, @NonNull PlaceholderView viewNoItems) {
        this.rootView = rootView;
        this.btnEnable = btnEnable;
        this.btnLogin = btnLogin;
        this.btnRetry = btnRetry;
        this.clLocalPermissionPlaceholder = clLocalPermissionPlaceholder;
        this.clLoginPlaceholder = clLoginPlaceholder;
        this.clRetry = clRetry;
        this.clRoot = clRoot;
        this.flProgress = flProgress;
        this.rvAlbums = rvAlbums;
        this.rvThumbnails = rvThumbnails;
        this.tvErrorMsg = tvErrorMsg;
        this.tvGrantPermission = tvGrantPermission;
        this.tvGrantPermissionTitle = tvGrantPermissionTitle;
        this.tvLoginMsg = tvLoginMsg;
        this.tvSourceType = tvSourceType;
        this.viewNoItems = viewNoItems;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout params are not generated until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // parent is passed only so layout params can be built; attaching is done below, and parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing id throws with the root already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentPageBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that, after a break, it holds the id that failed.
        int id;
        // Every failed lookup breaks to the throw after this block; only a full pass reaches the
        // return. With both btn_login and tv_source_type absent, the message names btn_login,
        // which is checked earlier.
        missingId: {
            id = R.id.btn_enable;
            // findChildViewById searches below rootView and returns null for an absent id; the
            // typed assignment casts its result, so a wrong view class raises ClassCastException.
            Button btnEnable = ViewBindings.findChildViewById(rootView, id);
            if (btnEnable == null) {
                break missingId;
            }

            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_retry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.cl_local_permission_placeholder;
            ConstraintLayout clLocalPermissionPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (clLocalPermissionPlaceholder == null) {
                break missingId;
            }

            id = R.id.cl_login_placeholder;
            ConstraintLayout clLoginPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (clLoginPlaceholder == null) {
                break missingId;
            }

            id = R.id.cl_retry;
            ConstraintLayout clRetry = ViewBindings.findChildViewById(rootView, id);
            if (clRetry == null) {
                break missingId;
            }

            // Taken from rootView without a lookup or null check; it fails with ClassCastException
            // if the root is not a ConstraintLayout.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.fl_progress;
            FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
            if (flProgress == null) {
                break missingId;
            }

            id = R.id.rv_albums;
            RecyclerView rvAlbums = ViewBindings.findChildViewById(rootView, id);
            if (rvAlbums == null) {
                break missingId;
            }

            id = R.id.rv_thumbnails;
            RecyclerView rvThumbnails = ViewBindings.findChildViewById(rootView, id);
            if (rvThumbnails == null) {
                break missingId;
            }

            id = R.id.tv_error_msg;
            TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMsg == null) {
                break missingId;
            }

            id = R.id.tv_grant_permission;
            TextView tvGrantPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvGrantPermission == null) {
                break missingId;
            }

            id = R.id.tv_grant_permission_title;
            TextView tvGrantPermissionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGrantPermissionTitle == null) {
                break missingId;
            }

            id = R.id.tv_login_msg;
            TextView tvLoginMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginMsg == null) {
                break missingId;
            }

            id = R.id.tv_source_type;
            TextView tvSourceType = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceType == null) {
                break missingId;
            }

            id = R.id.view_no_items;
            // A view under this id that is not a PlaceholderView fails the assignment cast rather
            // than reaching the missing-id path.
            PlaceholderView viewNoItems = ViewBindings.findChildViewById(rootView, id);
            if (viewNoItems == null) {
                break missingId;
            }

            // The root is cast again for the rootView field, giving the same instance as clRoot.
            return new FragmentPageBinding((ConstraintLayout) rootView, btnEnable, btnLogin, btnRetry,
                    clLocalPermissionPlaceholder, clLoginPlaceholder, clRetry, clRoot, flProgress, rvAlbums,
                    rvThumbnails, tvErrorMsg, tvGrantPermission, tvGrantPermissionTitle, tvLoginMsg, tvSourceType,
                    viewNoItems);
        }
        // Maps the failing id to its resource name; getResourceName throws
        // Resources.NotFoundException if the id has none.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException whose message ends with the missing view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
