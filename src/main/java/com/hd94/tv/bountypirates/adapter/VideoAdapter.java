/*
 * Lists videos by title in shuffled order and highlights the one flagged as playing. The
 * constructor shuffles the caller's list in place and flags the first entry as playing. getView
 * colours each title from that flag, setting the colour on both branches so recycled rows are
 * reset. Rows reuse holders through view tags.
 */
package com.hd94.tv.bountypirates.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<AVVideo> videos = new ArrayList<>();

    public VideoAdapter(Context c, List<AVVideo> list) {
        mContext = c;
        inflater = LayoutInflater.from(c);
        // The shuffle reorders the caller's own list, so the caller sees the new order too.
        Collections.shuffle(list);
        videos = list;
        // An empty list gets no playing flag, and no entry is highlighted.
        if (list.size() > 0)
            list.get(0).setIsPlaying(true);
    }

    public List<AVVideo> getVideos() {
        return videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public AVVideo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();

        } else {
            // Rows use the view_top_item layout. The holder binds only tvVideoName, which is a
            // required view, so that layout must contain it.
            view = inflater.inflate(R.layout.view_top_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        AVVideo video = getItem(position);
        // A playing video's title is drawn in the colour #FFC900; every other title is white.
        if (video.isPlaying())
            holder.tvVideoName.setTextColor(Color.parseColor("#FFC900"));
        else
            holder.tvVideoName.setTextColor(Color.WHITE);

        holder.tvVideoName.setText(video.getTitle());

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tvVideoName)
        TextView tvVideoName;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }
    }
}
