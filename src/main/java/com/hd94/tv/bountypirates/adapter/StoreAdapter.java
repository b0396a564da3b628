/*
 * Shows a list of shop items, one row per AVShopItem, each with a cover image, a title and a
 * price. getView reuses the holder stored in a recycled row's tag, or inflates a new row and tags
 * it. It then fills all three views from the item at that position. The list passed in is used as
 * is, and the adapter only reads from it.
 */
package com.hd94.tv.bountypirates.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVFile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hd94.tv.bountypirates.R;
import com.hd94.tv.bountypirates.avobject.AVShopItem;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument. Every later read uses the caller's
     * list.
     */
    private List<AVShopItem> shopItems = new ArrayList<>();

    public StoreAdapter(Context c, List<AVShopItem> items) {
        mContext = c;
        inflater = LayoutInflater.from(c);
        shopItems = items;
    }

    @Override
    public int getCount() {
        return shopItems.size();
    }

    @Override
    public AVShopItem getItem(int position) {
        return shopItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so they shift when items are added or removed.
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(R.layout.view_store_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        AVShopItem shopItem = getItem(position);
        // The image comes from the cover of the item wrapped by the shop item. The cover must be
        // present, because its URL is read on the next line.
        AVFile file = shopItem.getItem().getCover();

        holder.imgCover.setImageURI(Uri.parse(file.getUrl()));
        holder.tvShopItemName.setText(shopItem.getTitle());
        // The price is shown after a fixed label. For example, a price of 30 gives "金币:30".
        holder.tvShopItemPoints.setText("金币:" + shopItem.getPrice());


        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tvShopItemName)
        TextView tvShopItemName;
        @BindView(R.id.tvShopItemPoints)
        TextView tvShopItemPoints;
        @BindView(R.id.imgCover)
        SimpleDraweeView imgCover;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }
    }
}
