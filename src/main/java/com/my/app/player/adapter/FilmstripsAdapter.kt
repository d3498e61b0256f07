/*
 * Binds each row to the thumbnail at the same index of the shared Thumbnails list, reading that
 * list on every count and lookup, so the list and the adapter stay in step. Binding writes the cue
 * time first and then starts a Glide load into the row's image. The load is one of two kinds. A
 * sprite cue decodes the whole sprite at full size and crops one cell out of it. A whole-image cue
 * is loaded straight into the view.
 */
package com.my.app.player.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.my.app.R
import com.my.app.player.lib.filmstrip.Thumbnail
import com.my.app.player.lib.filmstrip.Thumbnails
import com.my.app.utils.GeneralUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Filmstrip over the VOD player's seek bar: one card per thumbnail of the VTT track, cut from its
 * sprite when the cue gives xywh coordinates, with the cue's start time under it.
 */
class FilmstripsAdapter(
    private val thumbnails: Thumbnails,
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<FilmstripsAdapter.FilmstripVH>() {

    class FilmstripVH(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView? = view.findViewById(R.id.img_filmstrip)
        val time: TextView? = view.findViewById(R.id.txt_filmstrip_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilmstripVH {
        return FilmstripVH(
            LayoutInflater.from(context).inflate(R.layout.item_filmstrip, parent, false)
        )
    }

    override fun getItemCount(): Int = thumbnails.getListThumbnails().size

    /**
     * An index outside the list gives null, and onBindViewHolder then leaves the row untouched.
     */
    fun getItem(position: Int): Thumbnail? = thumbnails.getListThumbnails().getOrNull(position)

    override fun onBindViewHolder(holder: FilmstripVH, position: Int) {
        val thumbnail = getItem(position) ?: return
        holder.time?.text = formatTime(thumbnail.timestampUs)
        val imageView = holder.image ?: return
        // Clearing first stops a recycled row from showing the previous cue's picture while the
        // new load runs.
        imageView.setImageDrawable(null)
        // When GeneralUtils.isValidGlideContext rejects the activity, no load starts and the image
        // stays empty while the time is still shown.
        if (!GeneralUtils.isValidGlideContext(activity)) return
        if (thumbnail.isSprite()) {
            // SIZE_ORIGINAL keeps the bitmap in the sprite's own pixels, so the cue's xywh values
            // index it directly.
            Glide.with(activity).asBitmap().load(thumbnail.imageUrl)
                .override(Target.SIZE_ORIGINAL)
                .into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The cell is clipped to the sprite so a cue past its edge still shows.
                        val x = thumbnail.x.coerceIn(0, resource.width - 1)
                        val y = thumbnail.y.coerceIn(0, resource.height - 1)
                        // For example, on a 320-pixel-wide sprite with x = 300 and w = 80, the
                        // width is cut to 20, so createBitmap never reads past the edge.
                        val w = thumbnail.w.coerceAtMost(resource.width - x)
                        val h = thumbnail.h.coerceAtMost(resource.height - y)
                        imageView.setImageBitmap(Bitmap.createBitmap(resource, x, y, w, h))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    // Glide calls this when the request is cleared, for example when the row is
                    // recycled, so the view drops the cropped bitmap.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }
                })
        } else {
            Glide.with(activity).load(thumbnail.imageUrl).into(imageView)
        }
    }

    /**
     * The input is in milliseconds. Hours appear only when there is at least one hour: 3,725,000
     * gives 1:02:05, and 65,000 gives 01:05.
     */
    private fun formatTime(timeMs: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
