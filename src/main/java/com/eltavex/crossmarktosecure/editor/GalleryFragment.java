/*
 * Lists picture folders in a two-column grid for choosing the card image. loadItems runs on a
 * background AsyncTask and builds the list: slot 0 is always a Camera entry, followed by one entry
 * per GalleryFolders folder that exists under external storage, filled by TemplateScanner. Tapping
 * the camera tile pops the back stack and launches the camera. Tapping a folder replaces frameTemp
 * with an ImagesFragment for that folder's images and puts the folder name in the activity title,
 * which onResume resets.
 */
package com.eltavex.crossmarktosecure.editor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.app.GalleryFolders;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.gallery.TemplateInfo;
import com.eltavex.crossmarktosecure.gallery.TemplateScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    /**
     * Set by the constructor and replaced in onAttach with the host activity.
     */
    MainActivity activity;
    RecyclerView recyclerView;
    public static int thumbnailSize = 330;
    public static final int CAMERA_REQUEST_CODE = 7;
    ProgressBar progressBar;

    public GalleryFragment(MainActivity activity){
        this.activity=activity;
    }
    public GalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_gallery, container, false);
        initGallery(view);
        return view;
    }


    /**
     * Binds GalleryEntry items. Position 0 is the camera slot, whose image list is null.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

        MainActivity activity;
        List<GalleryFolders.GalleryEntry> items;

        public GalleryAdapter(MainActivity activity, List<GalleryFolders.GalleryEntry> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public GalleryAdapter.GalleryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new GalleryAdapter.GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(GalleryAdapter.GalleryViewHolder holder, final int position) {

            // The camera entry has no images, so it is recognised by its position instead of
            // through its list.
            if(position == 0) {
                holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                holder.label.setVisibility(View.GONE);
                // Padding of 70 pixels on every side shrinks the camera icon inside its cell.
                holder.imageView.setPadding(70,70,70,70);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves the picker before the camera opens.
                        activity.getSupportFragmentManager().popBackStack();
                        activity.launchCamera();
                    }
                });

            }else {
                // A holder recycled from the camera tile gets its padding and label back.
                holder.imageView.setPadding(0,0,0,0);
                holder.label.setVisibility(View.VISIBLE);
                try {
                    // Each folder uses its first image as the cover. An empty image list throws
                    // here, and the catch below leaves that tile with its name only, clearing the
                    // cover and click handler a recycled holder may still have.
                    TemplateInfo info = items.get(position).getImages().get(0);
                    Log.d("listsize", "onbindView " + info.getPath());
                    // Glide loads the cover with center-crop and shows a dark color until it
                    // arrives.
                    Glide.with(activity).load(info.getPath()).centerCrop().placeholder(R.color.cardview_dark_background).into(holder.imageView);
                    holder.label.setText(items.get(position).getName());

                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            // ImagesFragment receives this folder's list. addToBackStack lets back
                            // return to this grid.
                            fragmentTransaction.replace(R.id.frameTemp, new ImagesFragment(activity, items.get(position).getImages()));
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            // The title shows the opened folder's name until onResume or the back
                            // key restores it.
                            activity.titleView.setText(items.get(position).getName());
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    // Clearing stops a cover still loading for the holder's previous item from
                    // appearing in this cell.
                    Glide.with(activity).clear(holder.imageView);
                    holder.label.setText(items.get(position).getName());
                    holder.imageView.setOnClickListener(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Includes the camera slot, so the grid always has at least one cell.
            return items.size();
        }

        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView label;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                label = itemView.findViewById(R.id.textview);
            }
        }

    }

    /**
     * Runs on the background thread. It scans storage and touches no views.
     */
    private List<GalleryFolders.GalleryEntry> loadItems() {
        TemplateScanner scanner = new TemplateScanner(activity);
        List<GalleryFolders.GalleryFolder> galleryFolders = GalleryFolders.getFolders();
        List<GalleryFolders.GalleryEntry> galleryEntries = new ArrayList<>();
        //Fill first slot with camera
        galleryEntries.add(new GalleryFolders.GalleryEntry("Camera", null));

        // Each folder path is resolved as a child of the external storage root, and missing
        // folders get no tile.
        for (int i = 0; i < galleryFolders.size(); i++) {
            //Add only if the folder exists
            if(new File(Environment.getExternalStorageDirectory(), galleryFolders.get(i).path).exists())
                galleryEntries.add(new GalleryFolders.GalleryEntry(galleryFolders.get(i).name, scanner.queryTemplates(galleryFolders.get(i).path)));
        }
        return galleryEntries;
    }

    private void initGallery(View view) {
        recyclerView = view.findViewById(R.id.rv_gallerymain);
        // The grid has two columns. Each cell's look comes from item_main_gallery.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        progressBar = view.findViewById(R.id.progressbar);
        // onPreExecute shows the progress bar, doInBackground builds the list, and onPostExecute
        // sets the adapter and hides the bar on the UI thread.
        new AsyncTask<Void, Void, List<GalleryFolders.GalleryEntry>>() {

            @Override
            protected List<GalleryFolders.GalleryEntry> doInBackground(Void... params) {
                return loadItems();
            }

            @Override
            protected void onPostExecute( List<GalleryFolders.GalleryEntry> galleryEntries) {
                super.onPostExecute(galleryEntries);
                // The adapter is set only once the scan has finished, so the grid stays empty
                // until then.
                recyclerView.setAdapter(new GalleryAdapter(activity, galleryEntries));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
        }.execute();


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {


        super.onResume();
        // Restores the chooser title, including when coming back from a folder's ImagesFragment.
        activity.titleView.setText(getResources().getString(R.string.choseimg));
    }
}
