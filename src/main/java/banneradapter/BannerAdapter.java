/*
 * Feeds a RecyclerView with banner pages built from an items list that callers fill. itemAt maps a
 * page position onto a list index. Each bound page loads the item's icon with Glide, sets its
 * title, and opens its url in a VIEW intent when tapped.
 */
package banneradapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;
import valbefen.BannerItem;

/**
 * The pages of a looping banner of the maker's other apps: page 0 repeats the last item and the
 * page after the last repeats the first.
 */
public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<BannerItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        // With 3 items there are 5 pages, the two extras being the wrap copies. One item or none
        // adds no copies, so a single banner does not loop.
        return items.size() > 1 ? items.size() + 2 : items.size();
    }

    /** The item a page shows. */
    public BannerItem itemAt(int position) {
        int size = items.size();
        // With size 3, page 0 gives (0-1+3)%3 = 2, the last item, and page 4 gives 6%3 = 0, the
        // first. Adding size before % keeps page 0 from going negative.
        return size > 1 ? items.get((position - 1 + size) % size) : items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_ad, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerItem item = itemAt(position);
        View view = holder.itemView;
        Glide.with(view).load(item.getIcon()).into((ImageView) view.findViewById(R.id.ivIcon));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(item.getTitle());
        // Each bind sets a new listener, so a recycled view opens the url of the item it now
        // shows.
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()))));
    }
}
