/*
 * Gives typed access to the switch and text view of the receive-SMS layout, whose root is a
 * FrameLayout. Both inflate methods inflate the layout and end in bind, which can also take a root
 * that is already inflated. bind looks the two children up in turn and throws for the first one
 * that is absent, so an instance always holds both views.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutReceiveSmsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat switchReceiveSms;

  @NonNull
  public final TextView tvReceiveSms;

  private LayoutReceiveSmsBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat switchReceiveSms, @NonNull TextView tvReceiveSms) {
    this.rootView = rootView;
    this.switchReceiveSms = switchReceiveSms;
    this.tvReceiveSms = tvReceiveSms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiveSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiveSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receive_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiveSmsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_receive_sms;
      SwitchCompat switchReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (switchReceiveSms == null) {
        break missingId;
      }

      id = R.id.tv_receive_sms;
      TextView tvReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveSms == null) {
        break missingId;
      }

      return new LayoutReceiveSmsBinding((FrameLayout) rootView, switchReceiveSms, tvReceiveSms);
    }
    // This is reached only by a break, so id still holds the lookup that failed and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
