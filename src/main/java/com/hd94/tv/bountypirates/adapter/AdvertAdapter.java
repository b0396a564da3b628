/*
 * Feeds a list widget from a JSON array of advert objects, one row per entry. getView reuses the
 * ViewHolder stored in a recycled row's tag, or inflates a new row and tags it with a fresh
 * holder. It then fills the title, cover image, top reward and an owned marker from the entry's
 * keys. Each field is set on both branches, so a recycled row never keeps the previous advert's
 * values. The owned marker depends on the current user's "questionPackage" list, so a user must be
 * logged in when rows are drawn.
 */
package com.hd94.tv.bountypirates.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVUser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;

public class AdvertAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference and handed out by getJsonArray. getCount and getItem read it on every
     * call, so its current contents decide what is shown.
     */
    private JSONArray jsonArray;

    public AdvertAdapter(Context c, JSONArray adverts) {
        mContext = c;
        inflater = LayoutInflater.from(c);
        jsonArray=adverts;
    }

    public JSONArray getJsonArray(){
        return jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an advert's id changes if entries are inserted or
        // removed before it.
        return position;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in its tag, which is set when the row is first
        // inflated, so no view lookup is repeated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(R.layout.view_advert_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        JSONObject ad = getItem(position);
        // A missing title clears the text rather than leaving the old row's title in place.
        if (ad.containsKey("title"))
            holder.tvAdvertTitle.setText(ad.getString("title"));
        else
            holder.tvAdvertTitle.setText("");

        // The cover is expected as a nested object with a "url" string. A null Uri clears any
        // image left over from a recycled row.
        if(ad.containsKey("cover"))
            holder.imgCover.setImageURI(Uri.parse(ad.getJSONObject("cover").getString("url")));
        else
            holder.imgCover.setImageURI((Uri) null);

        // The reward text shows the second entry when "points" has exactly two, and is empty
        // otherwise. For example, [10, 50] gives "最高获得 50".
        holder.tvMaxReward.setText("");
        if (ad.containsKey("points")) {
            JSONArray points = ad.getJSONArray("points");
            if (points.size() == 2)
                holder.tvMaxReward.setText("最高获得 " + points.get(1).toString());
        }

        // Ownership is a text search for the advert's objectId inside the string form of the
        // user's questionPackage list. Any match shows the marker.
        String ownedPackages = AVUser.getCurrentUser().getList("questionPackage").toString();
        String advertId = ad.getString("objectId");
        if (TextUtils.indexOf(ownedPackages, advertId) != -1)
            holder.tvIsGetReward.setVisibility(View.VISIBLE);
        else
            holder.tvIsGetReward.setVisibility(View.INVISIBLE);

        return view;
    }

    /**
     * ButterKnife fills these fields from the row view in the constructor. tvIsGetReward is
     * public, unlike the others.
     */
    public static class ViewHolder {
        @BindView(R.id.tvMaxReward)
        TextView tvMaxReward;
        @BindView(R.id.tvAdvertTitle)
        TextView tvAdvertTitle;
        @BindView(R.id.imgCover)
        SimpleDraweeView imgCover;
        @BindView(R.id.tvIsGetReward)
        public TextView tvIsGetReward;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }
    }
}
