/*
 * Lays out a square thumbnail for each photo in the given list, building each ImageView in code
 * rather than from a layout. The size comes from a dimension resource, and images are loaded
 * through the Glide requests passed in.
 */
package com.zenvatia.printicularandroid.screen.upload;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideRequests;
import com.zenvatia.printicularandroid.R;

import java.util.List;

/**
 * Square thumbnails of the photos being uploaded, one per order item, loaded with the screen's
 * Glide requests.
 */
public class UploadPhotoRvAdapter extends RecyclerView.Adapter<UploadPhotoRvAdapter.PhotoViewHolder> {

    private final GlideRequests mRequests;
    private final List<Photo> mPhotos;

    public UploadPhotoRvAdapter(GlideRequests requests, List<Photo> photos) {
        mRequests = requests;
        mPhotos = photos;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getDimension gives pixels as a float, which is rounded to the nearest pixel: 80.4
        // becomes 80 and 80.5 becomes 81. The same size is used for both width and height.
        int size = Math.round(parent.getResources().getDimension(R.dimen.upload_photo_item_size));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // CENTER_CROP fills the square and trims whatever part of the photo overflows it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Loading into a recycled view replaces the request from its previous position, so an old
        // photo does not land in a reused cell.
        mRequests.load(mPhotos.get(position).getUri()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        PhotoViewHolder(ImageView imageView) {
            super(imageView);
            mImageView = imageView;
        }
    }
}
