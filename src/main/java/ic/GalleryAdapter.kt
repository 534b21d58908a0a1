/*
 * Turns the post's linkInfos into full-size ImageViews made in code and loads each with Glide.
 * Every image's tap calls the same callback, which isn't told which image was tapped.
 */
package ic

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import z8.GalleryPost

/** The images of a post, one a page; a tap on one tells [onItemClick]. */
class GalleryAdapter(private val post: GalleryPost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: (() -> Unit)? = null

    override fun getItemCount() = post.linkInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = post.linkInfos[position]
        // A non-null localPath wins, so a downloaded image loads from disk; a null one falls back
        // to mediaUrl.
        Glide.with(holder.itemView).load(image.localPath ?: image.mediaUrl).into(holder.itemView as ImageView)
        holder.itemView.setOnClickListener { onItemClick?.invoke() }
    }
}
