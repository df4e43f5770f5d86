/*
 * Shows a list of color ints as circular swatches in a RecyclerView and reports taps to a
 * callback. onCreateViewHolder inflates item_colors, each ColorViewHolder finds its
 * CircleImageView, and onBindViewHolder fills it with a ColorDrawable and attaches a click handler
 * that passes the color and its position to OnColorClickListener.
 */
package com.eltavex.crossmarktosecure.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * May be null; taps are then ignored rather than reported.
     */
    OnColorClickListener listener = null;
    List<Integer> colors = new ArrayList<>();

    public ColorAdapter(Context context, OnColorClickListener listener,List<Integer> colors) {
        this.listener = listener;
        this.colors = colors;
    }
    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // The swatch is a ColorDrawable built from the int at this position.
        holder.image.setImageDrawable(new ColorDrawable(colors.get(position)));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the color and the position this holder was bound for.
                if (listener != null)
                    listener.onColorSelected(colors.get(position),position);
            }
        });
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_colors, parent, false);
        return new ColorViewHolder(v);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_colors);
        }
    }

    /**
     * Receives the selected color int and its list index.
     */
    public interface OnColorClickListener {
        public void onColorSelected(int color,int position);
    }
}
