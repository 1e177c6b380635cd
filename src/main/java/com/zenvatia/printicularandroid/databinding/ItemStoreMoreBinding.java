/*
 * Binds the item_store_more layout, whose LinearLayout root holds one required button. inflate
 * builds the view, optionally attaches it, and hands it to bind. bind returns a holder only if the
 * button is found and throws otherwise.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemStoreMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMoreStore;

  private ItemStoreMoreBinding(@NonNull LinearLayout rootView, @NonNull Button btnMoreStore) {
    this.rootView = rootView;
    this.btnMoreStore = btnMoreStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned View is the layout root itself. When
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.item_store_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreMoreBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, the only way to reach the code after this block is a missing
    // btn_more_store. In that case id still holds that ID.
    missingId: {
      id = R.id.btn_more_store;
      Button btnMoreStore = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreStore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStoreMoreBinding((LinearLayout) rootView, btnMoreStore);
    }
    // Turns the numeric ID into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
