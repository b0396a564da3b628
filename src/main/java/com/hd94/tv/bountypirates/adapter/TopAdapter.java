/*
 * Renders a leaderboard from a JSON array of user objects, one row per entry, reusing holders
 * through row tags. The first three positions each get their own background and a logo image
 * loaded by drawable resource id, and the numeric index is hidden. Every later row gets a shared
 * background and shows the user's rank as text. The name and best level come from the entry's keys
 * and are cleared when a key is missing, so recycled rows do not keep stale values.
 */
package com.hd94.tv.bountypirates.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hd94.tv.bountypirates.R;

public class TopAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The empty array is replaced by the constructor argument. The caller's array is what getUsers
     * returns and what rows read from.
     */
    private JSONArray users = new JSONArray();

    public TopAdapter(Context c, JSONArray topUsers) {
        mContext = c;
        users = topUsers;
        inflater = LayoutInflater.from(c);

    }

    public JSONArray getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return users.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(R.layout.view_top_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        JSONObject user = getItem(position);
        // Styling depends on the position in the array, not on the "rank" field. Each branch sets
        // the background and the visibility of both the logo and the index, which fully resets a
        // row recycled from another slot.
        if (position == 0) {
            holder.llBg.setBackgroundResource(R.drawable.top_one_bg);
            holder.imgTopLogo.setVisibility(View.VISIBLE);
            holder.tvTopIndex.setVisibility(View.GONE);
            // Building a request from a resource id yields a URI that the SimpleDraweeView can
            // load in the same way as a network image.
            Uri uri = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.top_one_logo).build().getSourceUri();
            holder.imgTopLogo.setImageURI(uri);
        } else if (position == 1) {
            holder.llBg.setBackgroundResource(R.drawable.top_two_bg);
            holder.imgTopLogo.setVisibility(View.VISIBLE);
            holder.tvTopIndex.setVisibility(View.GONE);
            Uri uri = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.top_two_logo).build().getSourceUri();
            holder.imgTopLogo.setImageURI(uri);
        } else if (position == 2) {
            holder.llBg.setBackgroundResource(R.drawable.top_three_bg);
            holder.imgTopLogo.setVisibility(View.VISIBLE);
            holder.tvTopIndex.setVisibility(View.GONE);
            Uri uri = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.top_three_logo).build().getSourceUri();
            holder.imgTopLogo.setImageURI(uri);
        } else {
            holder.llBg.setBackgroundResource(R.drawable.top_view_bg);
            holder.imgTopLogo.setVisibility(View.GONE);
            holder.tvTopIndex.setVisibility(View.VISIBLE);
            // Rows from the fourth position onward show the rank with a trailing dot. For example,
            // rank 7 gives "7.".
            holder.tvTopIndex.setText(user.getInteger("rank") + ".");
        }


        // The name is shown only when both displayName and rank are present.
        if (user.containsKey("displayName") && user.containsKey("rank")) {
            holder.tvUserName.setText(user.getString("displayName"));
        } else {
            holder.tvUserName.setText("");
        }
        if (user.containsKey("bestGameStep")) {
            // For example, bestGameStep 12 gives "最高第12关".
            holder.tvUserPoints.setText("最高第" + user.getInteger("bestGameStep") + "关");
        } else {
            holder.tvUserPoints.setText("");
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvUserPoints)
        TextView tvUserPoints;
        @BindView(R.id.llBg)
        LinearLayout llBg;
        @BindView(R.id.tvTopIndex)
        TextView tvTopIndex;
        @BindView(R.id.imgTopLogo)
        SimpleDraweeView imgTopLogo;

        public ViewHolder(View item) {
            ButterKnife.bind(this, item);
        }
    }
}
