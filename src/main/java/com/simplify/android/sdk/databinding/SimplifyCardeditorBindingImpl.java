/*
 * Binds the card editor layout's views to fields, with no variables or expressions. The public
 * constructor calls mapBindings on the root to fill a seven-slot array: slot 0 is the root and
 * slots 1 to 6 are the views listed in sViewsWithIds. The private constructor then passes those
 * slots to the superclass fields in the order it declares them. mDirtyFlags records whether a
 * rebind is pending; invalidateAll sets it and executeBindings clears it.
 */
package com.simplify.android.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.simplify.android.sdk.R;

public class SimplifyCardeditorBindingImpl extends SimplifyCardeditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the array from mapBindings. Changing an
        // index here means changing the matching cast in the private constructor, for example slot
        // 6 becomes simplifyCvc.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simplify_number_layout, 1);
        sViewsWithIds.put(R.id.simplify_number, 2);
        sViewsWithIds.put(R.id.simplify_expiry_layout, 3);
        sViewsWithIds.put(R.id.simplify_expiry, 4);
        sViewsWithIds.put(R.id.simplify_cvc_layout, 5);
        sViewsWithIds.put(R.id.simplify_cvc, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings already reports true before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SimplifyCardeditorBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SimplifyCardeditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.google.android.material.textfield.TextInputEditText) bindings[6], (com.google.android.material.textfield.TextInputLayout) bindings[5], (com.google.android.material.textfield.TextInputEditText) bindings[4], (com.google.android.material.textfield.TextInputLayout) bindings[3], (com.google.android.material.textfield.TextInputEditText) bindings[2], (com.google.android.material.textfield.TextInputLayout) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that the mapper checked, because the binding for this root now
        // exists.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written only under the lock on this binding, in the same way as in
        // hasPendingBindings and executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Every variable id is accepted and nothing is stored, since this binding declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so this only clears the flags, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
