/*
 * Shows each order item's original photo thumbnail as a cart list cell and passes taps back to the
 * caller as the item's position. The adapter keeps the list reference it is given, so changes to
 * that list show up after the caller notifies the adapter.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemCartPhotoBinding;
import com.zenvatia.printicularandroid.model.OrderItem;

import java.util.List;

public class CartRvAdapter extends RecyclerView.Adapter<CartRvAdapter.CartViewHolder> {
    private final List<OrderItem> mOrderItems;

    private CartItemOnClickListener mCartItemOnClickListener;


    public CartRvAdapter(List<OrderItem> orderItems, CartItemOnClickListener cartItemOnClickListener) {
        this.mOrderItems = orderItems;
        this.mCartItemOnClickListener = cartItemOnClickListener;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemCartPhotoBinding binding =
                ItemCartPhotoBinding.inflate(layoutInflater, parent, false);

        return new CartViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // Both a missing photo and a missing thumbnail give a null Uri, which Glide receives in
        // place of an image.
        Photo tmpPhoto = mOrderItems.get(position).getOriginalPhoto();
        Uri byteArrayImage =  tmpPhoto != null ? (tmpPhoto.getThumbnailUri() != null ? tmpPhoto.getThumbnailUri() : null) : null;
        GlideApp.with(holder.itemView.getContext()).load(byteArrayImage)
                .centerCrop()
                .placeholder(R.drawable.img_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.photoImageView);

        // The position is the one at bind time, and the listener receives it as the index into the
        // order item list.
        holder.itemView.setOnClickListener(v -> mCartItemOnClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return mOrderItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes whenever it moves.
        return position;
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImageView;

        public CartViewHolder(ItemCartPhotoBinding binding) {
            super(binding.getRoot());
            photoImageView = binding.cartPhotoImageView;
        }
    }

    public interface CartItemOnClickListener {
        void onItemClick(int position);
    }
}
