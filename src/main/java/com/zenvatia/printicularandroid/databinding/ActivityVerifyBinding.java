/*
 * Holds typed references to the verification layout's views: six single-field code inputs, a next
 * button, a body text, a resend text and a toolbar. Both inflate overloads load
 * R.layout.activity_verify and pass the root to bind. bind resolves each child by id in a fixed
 * order and wraps the toolbar subtree in a LayoutToolbarBinding. It builds the instance only when
 * all of them are found. If any is absent, bind throws a NullPointerException naming that id, so a
 * returned binding has no null fields.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ActivityVerifyBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  /**
   * The six code inputs are separate fields, each bound from its own id rather than collected into
   * an array.
   */
  @NonNull
  public final EditText editTextCode1;

  @NonNull
  public final EditText editTextCode2;

  @NonNull
  public final EditText editTextCode3;

  @NonNull
  public final EditText editTextCode4;

  @NonNull
  public final EditText editTextCode5;

  @NonNull
  public final EditText editTextCode6;

  /**
   * Nested binding, so the toolbar's own children are reached through this object instead of
   * separate lookups.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewResend;

  private ActivityVerifyBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNext,
      @NonNull EditText editTextCode1, @NonNull EditText editTextCode2,
      @NonNull EditText editTextCode3, @NonNull EditText editTextCode4,
      @NonNull EditText editTextCode5, @NonNull EditText editTextCode6,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull TextView textViewBody,
      @NonNull TextView textViewResend) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.editTextCode1 = editTextCode1;
    this.editTextCode2 = editTextCode2;
    this.editTextCode3 = editTextCode3;
    this.editTextCode4 = editTextCode4;
    this.editTextCode5 = editTextCode5;
    this.editTextCode6 = editTextCode6;
    this.layoutToolbar = layoutToolbar;
    this.textViewBody = textViewBody;
    this.textViewResend = textViewResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.activity_verify, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit. A break skips the return, and id still holds the
    // lookup that failed.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // The code fields are checked in order 1 to 6. For example, if edit_text_code4 is missing,
      // codes 1 to 3 resolve, the break leaves id at edit_text_code4, and the later fields are
      // never searched.
      id = R.id.edit_text_code1;
      EditText editTextCode1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode1 == null) {
        break missingId;
      }

      id = R.id.edit_text_code2;
      EditText editTextCode2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode2 == null) {
        break missingId;
      }

      id = R.id.edit_text_code3;
      EditText editTextCode3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode3 == null) {
        break missingId;
      }

      id = R.id.edit_text_code4;
      EditText editTextCode4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode4 == null) {
        break missingId;
      }

      id = R.id.edit_text_code5;
      EditText editTextCode5 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode5 == null) {
        break missingId;
      }

      id = R.id.edit_text_code6;
      EditText editTextCode6 = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode6 == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so the nested bind never receives null.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_resend;
      TextView textViewResend = ViewBindings.findChildViewById(rootView, id);
      if (textViewResend == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityVerifyBinding((LinearLayout) rootView, buttonNext, editTextCode1,
          editTextCode2, editTextCode3, editTextCode4, editTextCode5, editTextCode6,
          binding_layoutToolbar, textViewBody, textViewResend);
    }
    // getResourceName turns the failing id into its full name of the form package:id/entry, which
    // is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
