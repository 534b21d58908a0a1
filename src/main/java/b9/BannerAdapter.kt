package b9

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synerix.android.tiktok.banner.BannerAdBean
import tiktok.video.downloader.nowatermark.tiktokdownload.R

/**
 * The pages of a looping ad banner: page 0 repeats the last ad and the page after the last ad
 * repeats the first, so a swipe past either end can jump back without a seam.
 */
class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<BannerAdBean> = ArrayList()

    /**
     * Two extra pages only when there is more than one ad; a single ad is one page with no loop,
     * and no ads shows nothing.
     */
    override fun getItemCount(): Int = if (items.size > 1) items.size + 2 else items.size

    /** The ad a page shows. */
    fun itemAt(position: Int): BannerAdBean = if (items.size > 1) items[(position - 1 + items.size) % items.size] else items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_ad, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With 3 ads, pages 0 to 4 show ads 2, 0, 1, 2, 0; adding size before % keeps page 0 from
        // a negative index.
        val ad = itemAt(position)
        val view = holder.itemView
        Glide.with(view).load(ad.getResId()).into(view.findViewById<ImageView>(R.id.ivIcon))
        view.findViewById<TextView>(R.id.tvTitle).text = ad.title
        view.findViewById<TextView>(R.id.tvDesc).text = ad.desc
        view.findViewById<TextView>(R.id.tvCta).text = ad.cta
        // Set again on every bind, so a recycled page opens the ad it now shows.
        view.setOnClickListener { it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.url))) }
    }
}
