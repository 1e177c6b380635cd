/*
 * Backs the zoomed cart pager: it flattens the preview photos of each order item, in order, into
 * one list and binds each photo to a full image loaded with Glide. Because the list is flattened,
 * one order item can span several positions. The activity maps these back by summing preview
 * counts in the same order.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemZoomedImageBinding;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomedCartItemsRvAdapter extends RecyclerView.Adapter<ZoomedCartItemsRvAdapter.ZoomedCartItemViewHolder> {

    private List<Photo> previewPhotos;
    private boolean shouldShowDesignerPrintPreview;

    /**
     * setPreviewPhotos runs before the flag is stored, which works because it never reads the
     * flag.
     */
    public ZoomedCartItemsRvAdapter(List<com.zenvatia.printicularandroid.model.OrderItem> orderItems, boolean shouldShowDesignerPrintPreview) {
        setPreviewPhotos(orderItems);
        this.shouldShowDesignerPrintPreview = shouldShowDesignerPrintPreview;
    }

    @Override
    public ZoomedCartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemZoomedImageBinding binding = ItemZoomedImageBinding.inflate(inflater, parent, false);
        return new ZoomedCartItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ZoomedCartItemViewHolder holder, int position) {
        Photo photo = previewPhotos.get(position);
        String photoUrl;
        // The preview URL is used only when the flag is on and the photo is an API photo with a
        // preview; otherwise the photo's URI string is loaded.
        if (shouldShowDesignerPrintPreview && PhotoKitUtils.isApiPhotoAndHasPreview(photo)) {
            photoUrl = photo.getPreviewUrlString();
        } else {
            photoUrl = photo.getUri().toString();
        }
        GlideApp
                .with(holder.itemView.getContext())
                .load(photoUrl)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return previewPhotos.size();
    }

    /**
     * Builds a fresh list on each call instead of changing the old one, so callers must notify the
     * adapter afterward. Items with no preview photos add no positions.
     */
    void setPreviewPhotos(List<com.zenvatia.printicularandroid.model.OrderItem> orderItems) {
        previewPhotos = new ArrayList<>();
        for (com.zenvatia.printicularandroid.model.OrderItem orderItem : orderItems) {
            previewPhotos.addAll(orderItem.getPreviewPhotos());
        }
    }

    static class ZoomedCartItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ZoomedCartItemViewHolder(ItemZoomedImageBinding binding) {
            super(binding.getRoot());
            mImageView = binding.ivZoomImage;
        }
    }
}
