/*
 * Binds each help entry to a row with a title, text and icon, reading the three lists at the same
 * position. The row count comes from contents, so titles and icons must hold at least as many
 * entries.
 */
package com.eltavex.crossmarktosecure.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;

import java.util.ArrayList;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    ArrayList<String> contents, titles;
    ArrayList<Integer> icons;
    Context context;

    public InfoAdapter(Context context, ArrayList<String> titles, ArrayList<String> contents, ArrayList<Integer> icons) {
        this.contents = contents;
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        Log.d("InFO", "called=" + this.titles.size());
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // Icons are drawable resource ids, resolved from the context's resources on each bind.
        Drawable icon = context.getResources().getDrawable(icons.get(position));
        Log.d("InFO", "info_items=" + titles.get(position));
        // Concatenating with "" turns a null entry into the text "null".
        holder.titleView.setText("" + titles.get(position));
        holder.contentView.setText("" + contents.get(position));
        holder.iconView.setImageDrawable(icon);

    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_items, parent, false);
        InfoViewHolder holder = new InfoViewHolder(view);
        // Tags the row view with its holder, so code that holds only the view can reach it.
        view.setTag(holder);
        return holder;
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView contentView, titleView;
        ImageView iconView;

        public InfoViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.itemTitleTextView);
            contentView = (TextView) v.findViewById(R.id.itemContentTextView);
            iconView = (ImageView) v.findViewById(R.id.icon_image);
        }
    }
}
