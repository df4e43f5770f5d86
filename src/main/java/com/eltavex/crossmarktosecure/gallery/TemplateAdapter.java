/*
 * Shows saved templates as a list of thumbnails with names, and opens a TemplateDialog for the one
 * tapped. Each bind fills a TemplateViewHolder with the item's display name, path and position,
 * and loads the thumbnail with Glide. It also attaches a click listener that looks the item up
 * again by that position. selectedItem and selectedName are shared scratch fields that every bind
 * and click overwrites.
 */
package com.eltavex.crossmarktosecure.gallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TemplateInfo> items;
    MainActivity activity;
    String selectedName;
    TemplateInfo selectedItem;

    public TemplateAdapter(List<TemplateInfo> items, MainActivity activity) {
        Bundle bundle = new Bundle();
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        selectedItem = getItem(position);
        selectedName = selectedItem.getName();
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        // Strips ".png" and the "CX-" prefix for display, so "CX-Front.png" shows as "Front".
        viewHolder.nameView.setText(selectedName.replace(".png", "").replace(".png", "").replace("CX-", ""));
        // Resets to the dark placeholder first, so a recycled holder does not briefly show the
        // previous template's image.
        viewHolder.thumbnailView.setImageResource(R.color.cardview_dark_background);
        viewHolder.imagePath = selectedItem.getPath();
        viewHolder.context = activity;
        viewHolder.position = position;
        // Glide center-crops to the thumbnail bounds and replaces any earlier load into the same
        // view.
        Glide.with(activity).load(selectedItem.getPath()).centerCrop().placeholder(R.color.cardview_dark_background).into(viewHolder.thumbnailView);
        viewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Reads the item at the position captured at bind
                                                            // time rather than the shared field, which later
                                                            // binds will have changed.
                                                            selectedItem = getItem(position);
                                                            Dialog dialog = new TemplateDialog(activity, selectedItem);
                                                            // A transparent window background lets the dialog
                                                            // layout's own shape show, and the style sets the
                                                            // enter and exit animation.
                                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                                            dialog.show();
                                                        }
                                                    }
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type is used, so every holder is a TemplateViewHolder and the cast in
        // onBindViewHolder holds.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view, parent, false);
        RecyclerView.ViewHolder holder = new TemplateViewHolder(view);

        view.setTag(holder);
        return holder;
    }

    protected TemplateInfo getItem(int position) {
        return items.get(position);
    }


    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView thumbnailView;
        public String imagePath;
        public Context context;
        public int position;

        public TemplateViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.media_name);
            thumbnailView = (ImageView) v.findViewById(R.id.media_img_bck);
        }
    }
}
