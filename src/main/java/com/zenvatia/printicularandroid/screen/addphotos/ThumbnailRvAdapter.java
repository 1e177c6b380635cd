/*
 * Shows a grid of photo thumbnails, with a tick on photos already in the order and a highlight on
 * Google photos whose print score is HIGH. The constructor copies the first photos into its own
 * list. postUpdateToList later replaces the shown list by diffing on the single scheduler and
 * applying the result on the main thread. Binding and counting read mPhotosToDisplay, which is
 * only reassigned on the main thread after construction, while mDiffBase tracks the latest posted
 * list so queued diffs chain. The order items list is read at each bind.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvatia.photokit.models.GooglePhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.googlephotos.QualityScore;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemThumbnailBinding;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.ui.SquareWidthImageView;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailRvAdapter extends RecyclerView.Adapter<ThumbnailRvAdapter.ThumbnailViewHolder> {

    private List<Photo> mPhotosToDisplay;
    /**
     * The list the next diff starts from; only read and written on the single scheduler.
     */
    private List<Photo> mDiffBase;
    /**
     * Held by reference, not copied; changes made by its owner show at the next bind but do not by
     * themselves cause a rebind.
     */
    private final List<OrderItem> mOrderItems;

    /**
     * Copying keeps later changes to the caller's list from altering the adapter's data; mDiffBase
     * starts as the same list object.
     */
    public ThumbnailRvAdapter(List<Photo> photoList, List<OrderItem> orderItems) {
        mPhotosToDisplay = new ArrayList<>();
        mPhotosToDisplay.addAll(photoList);
        mDiffBase = mPhotosToDisplay;
        mOrderItems = orderItems;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ThumbnailViewHolder(ItemThumbnailBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        Photo photo = mPhotosToDisplay.get(position);

        // Glide loads the image asynchronously, showing the placeholder until the thumbnail is
        // ready.
        GlideApp.with(holder.mIvThumbnail)
                .load(photo.getThumbnailUri())
                .placeholder(R.drawable.img_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(holder.mIvThumbnail);

        // Both indicators are reset before being set because holders are recycled; without the
        // reset, a tick or highlight from a previous photo would stay.
        holder.mIvTick.setVisibility(View.INVISIBLE);
        // Linear scan at each bind, so the cost grows with the number of order items for every
        // cell bound.
        for (OrderItem orderItem : mOrderItems) {
            if (GeneralUtils.isTheSamePhoto(photo, orderItem)) {
                holder.mIvTick.setVisibility(View.VISIBLE);
                break;
            }
        }
        holder.mTvHighlight.setVisibility(View.INVISIBLE);
        // The instanceof check guards the cast; only GooglePhoto carries a print score here.
        if ((photo instanceof GooglePhoto) && ((GooglePhoto) photo).getPrintScore() == QualityScore.HIGH) {
            holder.mTvHighlight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mPhotosToDisplay.size();
    }

    public void postUpdateToList(final List<Photo> newPhotos) {
        // Diffs are computed in posting order on the single scheduler, each from the previous
        // target list; the list swap and dispatch happen together on the main thread so the
        // adapter data and notifications stay in step.
        Single.create(emitter -> {
            // Reading and replacing mDiffBase in one task means the next posted list diffs against
            // this one, even before this result reaches the main thread. Example: posting A then B
            // diffs the current list against A, then A against B, and the main thread applies them
            // in that order.
            final List<Photo> oldPhotos = mDiffBase;
            mDiffBase = newPhotos;
            // Moves are not detected, so a photo that changes position is reported as a remove
            // plus an insert.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldPhotos.size();
                }

                @Override
                public int getNewListSize() {
                    return newPhotos.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Whether two entries are the same photo is whatever Photo.equals decides;
                    // contents count as unchanged when the ids match, so such an item gets no
                    // change notification.
                    return oldPhotos.get(oldItemPosition).equals(newPhotos.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Photo oldOrderModel = oldPhotos.get(oldItemPosition);
                    Photo newOrderModel = newPhotos.get(newItemPosition);
                    return oldOrderModel.getId().equals(newOrderModel.getId());
                }
            }, false);

            if (diffResult != null) {
                emitter.onSuccess(diffResult);
            } else {
                emitter.onError(new NullPointerException("DiffResult doesn't exist"));
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> {
                    // The list is swapped before dispatching so the RecyclerView sees the new size
                    // and items while it handles the notifications.
                    mPhotosToDisplay = newPhotos;
                    ((DiffUtil.DiffResult) result).dispatchUpdatesTo(ThumbnailRvAdapter.this);
                })
                .subscribe();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        SquareWidthImageView mIvThumbnail;
        ImageView mIvTick;
        TextView mTvHighlight;
        FrameLayout mFlBase;

        public ThumbnailViewHolder(ItemThumbnailBinding binding) {
            super(binding.getRoot());
            mIvThumbnail = binding.ivThumbnail;
            mIvTick = binding.ivTick;
            mTvHighlight = binding.tvHighlight;
            mFlBase = binding.flBase;
        }
    }

}
