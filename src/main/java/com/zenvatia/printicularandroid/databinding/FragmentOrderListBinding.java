/*
 * Holds the order list screen's three required children: a nested binding for the no-orders
 * include, a RecyclerView list and a SwipeRefreshLayout. Both inflate overloads build the tree
 * from R.layout.fragment_order_list and always pass it through bind. bind checks the ids in order
 * and throws a NullPointerException naming the first missing one.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * A view binding of the {@code R.layout.fragment_order_list} layout file.
 */
public final class FragmentOrderListBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included no-orders layout, so its views are reached through this
     * field.
     */
    @NonNull
    public final LayoutNoOrdersBinding layoutNoOrders;

    @NonNull
    public final RecyclerView recyclerOrderList;

    @NonNull
    public final SwipeRefreshLayout swipeToRefreshLayout;

    private FragmentOrderListBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LayoutNoOrdersBinding layoutNoOrders,
                                     @NonNull RecyclerView recyclerOrderList,
                                     @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
        this.rootView = rootView;
        this.layoutNoOrders = layoutNoOrders;
        this.recyclerOrderList = recyclerOrderList;
        this.swipeToRefreshLayout = swipeToRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // parent supplies layout params only; attaching is a separate addView and then needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderListBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is layout_no_orders, recycler_order_list, then swipe_to_refresh_layout; a
        // failed lookup breaks here with id still set to the id that failed.
        missingId: {
            id = R.id.layout_no_orders;
            View layoutNoOrders = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoOrders == null) {
                break missingId;
            }
            // Bound before the list and refresh views are looked up, so an error from the
            // include's own children surfaces first.
            LayoutNoOrdersBinding binding_layoutNoOrders = LayoutNoOrdersBinding.bind(layoutNoOrders);

            id = R.id.recycler_order_list;
            RecyclerView recyclerOrderList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerOrderList == null) {
                break missingId;
            }

            id = R.id.swipe_to_refresh_layout;
            // The generic lookup is cast by assignment; a view under this id of another class
            // raises ClassCastException, not the missing-id error.
            SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefreshLayout == null) {
                break missingId;
            }

            // Casting the root requires the layout's top element to be a ConstraintLayout.
            return new FragmentOrderListBinding((ConstraintLayout) rootView, binding_layoutNoOrders, recyclerOrderList,
                    swipeToRefreshLayout);
        }
        // Converts the failing id to its resource name so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
