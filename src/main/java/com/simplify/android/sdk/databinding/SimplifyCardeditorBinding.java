package com.simplify.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.simplify.android.sdk.R;

/**
 * Typed access to the six card editor views of the simplify_cardeditor layout; the fields are set
 * once in the constructor and never change.
 */
public abstract class SimplifyCardeditorBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText simplifyCvc;
    @NonNull
    public final TextInputLayout simplifyCvcLayout;
    @NonNull
    public final TextInputEditText simplifyExpiry;
    @NonNull
    public final TextInputLayout simplifyExpiryLayout;
    @NonNull
    public final TextInputEditText simplifyNumber;
    @NonNull
    public final TextInputLayout simplifyNumberLayout;

    /**
     * This constructor is used by the generated code. It is not intended to be used in code.
     * Use a data binding component to inflate this layout with all required objects.
     */
    protected SimplifyCardeditorBinding(Object _bindingComponent, View _root, int localFieldCount, TextInputEditText simplifyCvc, TextInputLayout simplifyCvcLayout,
                                        TextInputEditText simplifyExpiry, TextInputLayout simplifyExpiryLayout,
                                        TextInputEditText simplifyNumber, TextInputLayout simplifyNumberLayout) {
        // localFieldCount is the number of observable fields this binding tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, localFieldCount);
        this.simplifyCvc = simplifyCvc;
        this.simplifyCvcLayout = simplifyCvcLayout;
        this.simplifyExpiry = simplifyExpiry;
        this.simplifyExpiryLayout = simplifyExpiryLayout;
        this.simplifyNumber = simplifyNumber;
        this.simplifyNumberLayout = simplifyNumberLayout;
    }

    /**
     * Inflates through the default component; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static SimplifyCardeditorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead. The
     * {@link DataBindingComponent} is used to resolve binding adapters.
     *
     * @see DataBindingUtil#setDefaultComponent(DataBindingComponent) for providing
     * binding adapters that are generated using
     * {@link androidx.databinding.BindingAdapter @BindingAdapter}
     */
    @Deprecated
    @NonNull
    public static SimplifyCardeditorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while the registered mapper returns a SimplifyCardeditorBinding for
        // R.layout.simplify_cardeditor.
        return (SimplifyCardeditorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.simplify_cardeditor, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SimplifyCardeditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)} instead.
     * The {@link DataBindingComponent} is used to resolve binding adapters.
     *
     * @see DataBindingUtil#setDefaultComponent(DataBindingComponent) for providing
     * binding adapters that are generated using
     * {@link androidx.databinding.BindingAdapter @BindingAdapter}
     */
    @Deprecated
    @NonNull
    public static SimplifyCardeditorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object bindingComponent) {
        // With a null parent, layout parameters from the root element of the layout are not
        // applied.
        return (SimplifyCardeditorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.simplify_cardeditor, null, false, bindingComponent);
    }

    @NonNull
    public static SimplifyCardeditorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #bind(View)} instead.
     * The {@link DataBindingComponent} is used to resolve binding adapters.
     *
     * @see DataBindingUtil#setDefaultComponent(DataBindingComponent) for providing
     * binding adapters that are generated using
     * {@link androidx.databinding.BindingAdapter @BindingAdapter}
     */
    @Deprecated
    @NonNull
    public static SimplifyCardeditorBinding bind(@NonNull View view,
                                                 @Nullable Object bindingComponent) {
        // Binds to a view already inflated from simplify_cardeditor; the mapper throws if the root
        // view's tag does not match the layout tag.
        return (SimplifyCardeditorBinding) bind(bindingComponent, view, R.layout.simplify_cardeditor);
    }
}
