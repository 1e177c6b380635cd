/*
 * Shows one text row per album, with the album's name. The adapter keeps the caller's list itself
 * rather than a copy, and reads the row count and names from that list each time they are needed.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.Album;
import com.zenvatia.printicularandroid.databinding.ItemTextBinding;

import java.util.List;

/**
 * One row per album of a photo source, showing its name; clicks are handled by the fragment.
 */
public class AlbumRvAdapter extends RecyclerView.Adapter<AlbumRvAdapter.AlbumViewHolder> {
    private final List<Album> mAlbums;

    public AlbumRvAdapter(List<Album> albums) {
        this.mAlbums = albums;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, because RecyclerView adds item
        // views itself.
        return new AlbumViewHolder(ItemTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        holder.nameTextView.setText(mAlbums.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        public AlbumViewHolder(ItemTextBinding binding) {
            super(binding.getRoot());
            // The item layout's root is itself the TextView, so the holder keeps the root as the
            // name view.
            nameTextView = binding.getRoot();
        }
    }
}
