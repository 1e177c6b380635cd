/*
 * Gives typed access to the views of the activity_settings layout, whose root is a LinearLayout.
 * The two inflate overloads create the view tree and then call bind; bind can also be used alone
 * on a root that is already inflated. bind looks up each child by id in a fixed order, turns the
 * toolbar view into a nested binding, and passes everything to the private constructor. The first
 * missing view stops the process with an exception that names its resource, so a caller never sees
 * a half-filled binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.AutohideTextView;
import com.zenvatia.printicularandroid.ui.SettingsItemView;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The LinearLayout returned by getRoot; bind also stores the same object in clRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not looked up by id: bind fills it with the root itself, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final FrameLayout flPrivacy;

  @NonNull
  public final FrameLayout flTerms;

  @NonNull
  public final ImageView ivAppIcon;

  /**
   * Binding for the toolbar view found under layout_toolbar, built by LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvAccounts;

  /**
   * siDetails and siLocation use the app's SettingsItemView type; a view of any other type under
   * those ids makes bind throw ClassCastException.
   */
  @NonNull
  public final SettingsItemView siDetails;

  @NonNull
  public final SettingsItemView siLocation;

  @NonNull
  public final NestedScrollView svSettings;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Uses the app's AutohideTextView type rather than a plain TextView; bind casts to it.
   */
  @NonNull
  public final AutohideTextView tvCompany;

  @NonNull
  public final TextView tvDetailsTitle;

  @NonNull
  public final TextView tvLegalTitle;

  @NonNull
  public final TextView tvLinkedAccountsTitle;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  /**
   * Reachable only through bind, which passes non-null views in the same order as these
   * parameters.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout clRoot,
      @NonNull FrameLayout flPrivacy, @NonNull FrameLayout flTerms, @NonNull ImageView ivAppIcon,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView rvAccounts,
      @NonNull SettingsItemView siDetails, @NonNull SettingsItemView siLocation,
      @NonNull NestedScrollView svSettings, @NonNull TextView tvAppVersion,
      @NonNull AutohideTextView tvCompany, @NonNull TextView tvDetailsTitle,
      @NonNull TextView tvLegalTitle, @NonNull TextView tvLinkedAccountsTitle,
      @NonNull TextView tvPrivacy, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clRoot = clRoot;
    this.flPrivacy = flPrivacy;
    this.flTerms = flTerms;
    this.ivAppIcon = ivAppIcon;
    this.layoutToolbar = layoutToolbar;
    this.rvAccounts = rvAccounts;
    this.siDetails = siDetails;
    this.siLocation = siLocation;
    this.svSettings = svSettings;
    this.tvAppVersion = tvAppVersion;
    this.tvCompany = tvCompany;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvLegalTitle = tvLegalTitle;
    this.tvLinkedAccountsTitle = tvLinkedAccountsTitle;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent and no attaching.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the call returns the inflated root; when asked, the root
    // is added to the parent by hand afterwards.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When this is true the parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Labeled block: a break jumps past the return to the error code with id set to the view that
    // could not be found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast, since the child lookups do not examine the root itself; a
      // root of any other type throws ClassCastException.
      LinearLayout clRoot = (LinearLayout) rootView;

      id = R.id.fl_privacy;
      FrameLayout flPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (flPrivacy == null) {
        break missingId;
      }

      id = R.id.fl_terms;
      FrameLayout flTerms = ViewBindings.findChildViewById(rootView, id);
      if (flTerms == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_accounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.si_details;
      SettingsItemView siDetails = ViewBindings.findChildViewById(rootView, id);
      if (siDetails == null) {
        break missingId;
      }

      id = R.id.si_location;
      SettingsItemView siLocation = ViewBindings.findChildViewById(rootView, id);
      if (siLocation == null) {
        break missingId;
      }

      id = R.id.sv_settings;
      NestedScrollView svSettings = ViewBindings.findChildViewById(rootView, id);
      if (svSettings == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_company;
      AutohideTextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_details_title;
      TextView tvDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_legal_title;
      TextView tvLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTitle == null) {
        break missingId;
      }

      id = R.id.tv_linked_accounts_title;
      TextView tvLinkedAccountsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedAccountsTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Builds the binding only after all sixteen lookups succeed; rootView and clRoot refer to
      // the same LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, appBarLayout, clRoot, flPrivacy,
          flTerms, ivAppIcon, binding_layoutToolbar, rvAccounts, siDetails, siLocation, svSettings,
          tvAppVersion, tvCompany, tvDetailsTitle, tvLegalTitle, tvLinkedAccountsTitle, tvPrivacy,
          tvTerms);
    }
    // For example, if tv_company is missing, the lookups before it have succeeded, id equals
    // R.id.tv_company, and the message reports that resource name; views checked later are not
    // examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
