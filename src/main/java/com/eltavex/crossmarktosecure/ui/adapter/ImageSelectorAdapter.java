package com.eltavex.crossmarktosecure.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.editor.CardSideFragment;

/**
 * Lists placement icons by drawable name. The highlighted entry is the one whose index equals the
 * current side's placement index.
 */
public class ImageSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MainActivity activity;
    String[] items;

    public ImageSelectorAdapter(MainActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder mHolder = (ItemHolder) holder;
        int id = -1;
        ImageView image = mHolder.image;
        Drawable drawable = null;
        // The placement index is an index into items. The selected entry loads the "<name>_wt"
        // drawable and a highlighted background.
        if (position == activity.getCurrentSide().getPlacementIndex()) {
            // getIdentifier returns 0 when no drawable has that name.
            id = mHolder.resources.getIdentifier(items[position] + "_wt", "drawable", mHolder.image.getContext().getPackageName());
            drawable = activity.getResources().getDrawable(R.drawable.new_rect_round_primarysemi);
        } else
            id = mHolder.resources.getIdentifier(items[position], "drawable", mHolder.image.getContext().getPackageName());
        // A null background on unselected rows clears any highlight left on a recycled holder.
        image.setBackground(drawable);
        mHolder.image.setImageResource(id);
        mHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position becomes the placement index. Every row is redrawn so the old
                // highlight moves.
                activity.getCurrentSide().setPlacementIndex(position);
                ImageSelectorAdapter.this.notifyDataSetChanged();
                CardSideFragment fragment = activity.getCurrentSide();
                // Re-applies the current overlay text and color with the placement code for this
                // icon. Names not listed here only change the placement index.
                switch (items[position]) {
                    case "ic_left":
                        fragment.applyOverlay(fragment.overlayText, fragment.textColor, "l");
                        break;
                    case "ic_right":
                        fragment.applyOverlay(fragment.overlayText, fragment.textColor, "r");
                        break;
                    case "ic_topleft":
                        fragment.applyOverlay(fragment.overlayText, fragment.textColor, "tl");
                        break;
                    case "ic_bottom":
                        fragment.applyOverlay(fragment.overlayText, fragment.textColor, "b");
                        break;
                    case "ic_topright":
                        fragment.applyOverlay(fragment.overlayText, fragment.textColor, "tr");
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_placing_items, parent, false);
        return new ItemHolder(v);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        Resources resources;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item);
            resources = itemView.getResources();
        }
    }
}
