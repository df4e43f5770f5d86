/*
 * Shows a horizontal row of preset filter previews built from MainActivity.currentBitmap.
 * onCreateView scales that bitmap once to a 120x78 thumbnail. Each bound row applies its preset to
 * its own copy of the thumbnail, and a tap hands a freshly built preset to the
 * FilterAppliedListener. NAMES and getPreset share the same indexes, so a new preset needs both a
 * name and a case. The activity must already hold a currentBitmap when the view is created.
 */
package com.eltavex.crossmarktosecure.cnic.filters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The Filters tab: preset filters, each shown as a thumbnail of the current image with the filter
 * applied. A tap hands that filter to the listener.
 */
public class FiltersListFragment extends Fragment {

    static final String[] NAMES = {"Normal", "Bright", "Vivid", "Mono", "Fade", "Punch"};

    MainActivity activity;
    FilterAppliedListener listener;
    RecyclerView recyclerView;

    /**
     * The activity is passed in directly rather than looked up, and the SuppressLint silences the
     * lint check on fragments that have a non-default constructor.
     */
    @SuppressLint("ValidFragment")
    public FiltersListFragment(MainActivity activity) {
        this.activity = activity;
    }

    public void setListener(FilterAppliedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new preset by its index in NAMES, so each use gets fresh sub-filters.
     */
    static Filter getPreset(int index) {
        Filter filter = new Filter();
        // Index 0 (Normal) and any index without a case fall through and return a Filter with no
        // sub-filters.
        switch (index) {
            case 1:
                filter.addSubFilter(new BrightnessSubFilter(40));
                break;
            case 2:
                filter.addSubFilter(new ContrastSubFilter(1.3f));
                filter.addSubFilter(new SaturationSubfilter(1.6f));
                break;
            case 3:
                filter.addSubFilter(new SaturationSubfilter(0f));
                break;
            case 4:
                filter.addSubFilter(new BrightnessSubFilter(20));
                filter.addSubFilter(new ContrastSubFilter(0.7f));
                break;
            case 5:
                filter.addSubFilter(new ContrastSubFilter(1.5f));
                break;
        }
        return filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The image is scaled once here, so every row filters a small copy rather than the full
        // image. The thumbnail does not follow later changes to currentBitmap until the view is
        // created again.
        recyclerView.setAdapter(new ThumbnailAdapter(Bitmap.createScaledBitmap(activity.currentBitmap, 120, 78, true)));
        return view;
    }

    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        Bitmap thumbnail;

        ThumbnailAdapter(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        @Override
        public int getItemCount() {
            return NAMES.length;
        }

        @NonNull
        @Override
        public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_thumbnail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder holder, final int position) {
            holder.name.setText(NAMES[position]);
            // copy(ARGB_8888, true) gives each row its own mutable bitmap, so whatever the filter
            // does to its input, the shared thumbnail that the other rows start from is never
            // touched.
            holder.image.setImageBitmap(getPreset(position).processFilter(thumbnail.copy(Bitmap.Config.ARGB_8888, true)));
            // The position captured at bind time stays correct, because the list has a fixed
            // length and its items never move.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onFilterApplied(getPreset(position));
                }
            });
        }

        class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name;

            ThumbnailHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.thumbnail);
                name = itemView.findViewById(R.id.filter_name);
            }
        }
    }

    public interface FilterAppliedListener {
        void onFilterApplied(Filter filter);
    }
}
