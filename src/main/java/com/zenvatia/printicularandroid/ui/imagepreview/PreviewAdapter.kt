/*
 * Binds a fixed list of photos to preview cells, one cell per photo. For each position it picks
 * the address of the image to show and hands it to the view holder, which does the loading. The
 * list is read by index on each bind, and its size is the item count.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.databinding.ItemPreviewBinding
import com.zenvatia.printicularandroid.util.PhotoKitUtils

class PreviewAdapter(private val photos: List<Photo>) : RecyclerView.Adapter<PreviewViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val binding = ItemPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreviewViewHolder (binding)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        // The preview URL is used only when the photo is a Photo Designer print and its
        // previewUrlString is neither null nor blank; a designer print with a blank preview string
        // falls back to Photo.uri like any other photo.
        if (PhotoKitUtils.isPhotoDesignerPrint(photos[position]) && !photos[position].previewUrlString.isNullOrBlank()) {
            val uri = Uri.parse(photos[position].previewUrlString!!)
            holder.setImage(uri) // Photo Designer prints are shown from their preview URL rather than Photo.uri.
        } else {
            val uri = photos[position].uri
            holder.setImage(uri)
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }
}
