/*
 * Shows one folder's pictures in a two-column grid and hands the tapped one to the activity for
 * scanning. The list comes from the constructor, which GalleryFragment calls when a folder is
 * tapped. Tapping a picture pops the back stack twice and shows the help and save buttons. It then
 * stores the picture's path on the current side with setExtraText and calls startScan with a file
 * Uri for that path.
 */
package com.eltavex.crossmarktosecure.editor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.gallery.TemplateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends Fragment{


    /**
     * Set by the constructor and replaced in onAttach with the host activity.
     */
    MainActivity activity;
    RecyclerView recyclerView;
    List<TemplateInfo> images;

    public ImagesFragment(MainActivity activity,List<TemplateInfo> images){
        this.activity=activity;
        this.images=images;

    }
    /**
     * Used when the fragment is restored. The folder's images are not kept, so the grid is empty.
     */
    public ImagesFragment() {
        this.images = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_images, container, false);

        setupRecycler(view);
        return view;
    }

    private void setupRecycler(View view) {

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter uses the same list that was passed to the constructor.
        recyclerView.setAdapter(new ImagesAdapter(activity, images));

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Restore the gallery title when going back
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    activity.titleView.setText(getResources().getString(R.string.choseimg));
                }

                // Returning false leaves the back key unconsumed, so normal back handling still
                // runs.
                return false;
            }
        });
    }

    public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

        MainActivity activity;
        List<TemplateInfo> images;

        public ImagesAdapter(MainActivity activity, List<TemplateInfo> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {

            // Declared final so the click listener can use it.
            final TemplateInfo template = images.get(position);

            Glide.with(activity).load(template.getPath()).centerCrop().placeholder(R.color.cardview_dark_background).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Two pops remove the two most recent back-stack entries before the scan
                    // starts.
                    activity.getSupportFragmentManager().popBackStack();
                    activity.getSupportFragmentManager().popBackStack();
                    activity.helpButton.setVisibility(View.VISIBLE);
                    activity.saveButton.setVisibility(View.VISIBLE);
                   // The path is stored before startScan runs, so the current side already holds
                   // it.
                   activity.getCurrentSide().setExtraText(template.getPath());
                   // Uri.fromFile gives a file URI for the template's path.
                   activity.startScan(Uri.fromFile(new File(template.getPath())));
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
