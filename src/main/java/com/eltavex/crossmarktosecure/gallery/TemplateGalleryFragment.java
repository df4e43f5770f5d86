/*
 * Shows the saved template thumbnails in a two-column grid. When the view is created, a background
 * task asks the media scanner to rescan external storage and the thumbnails folder. On the main
 * thread, TemplateScanner then builds the list from /cniccross/thumbnails and TemplateAdapter
 * shows it. An empty label and a snackbar appear when nothing is found. The activity field is read
 * by the view setup and by setFullScreen; onAttach always sets it from the host context, and
 * onAttach runs before onCreateView. Full-screen flags are applied both when the view is created
 * and again on every resume.
 */
package com.eltavex.crossmarktosecure.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of saved template thumbnails, listed from /cniccross/thumbnails on external storage. The
 * host activity is used for scanning, loading and the full-screen flags.
 */
public class TemplateGalleryFragment extends Fragment {
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    private TemplateScanner loader;
    private List<TemplateInfo> templates;
    /**
     * Set by the one-argument constructor and overwritten in onAttach, so a fragment rebuilt
     * through the empty constructor still gets its host before any view work.
     */
    MainActivity activity;
    TextView emptyText;
    /**
     * Stays null unless the host implements TemplateCallbacks; nothing is called on it in this
     * class.
     */
    private TemplateGalleryFragment.TemplateCallbacks listener;

    /**
     * The framework recreates fragments through the empty constructor, so the activity passed here
     * does not survive recreation; onAttach restores it.
     */
    @SuppressLint("ValidFragment")
    public TemplateGalleryFragment(MainActivity a) {
        this.activity = a;
    }
    public TemplateGalleryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // MainActivity.
        activity = (MainActivity) context;
        if (context instanceof TemplateGalleryFragment.TemplateCallbacks) {
            listener = (TemplateGalleryFragment.TemplateCallbacks) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_templates, container, false);
        setFullScreen();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewGallery);
        emptyText = (TextView) view.findViewById(R.id.noposter);
        // Hidden at first and shown only in onPostExecute when the scan finds zero templates.
        emptyText.setVisibility(View.GONE);

        // Rescan storage in the background, then list the saved template thumbnails
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                // The storage-root scan and its callback only log. The thumbnails folder itself is
                // requested through the broadcast below.
                MediaScannerConnection.scanFile(activity, new String[]{String.valueOf(Uri.parse("file://"+Environment.getExternalStorageDirectory()))}, new String[]{".png"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d("Album","onClick:Album file:/"+Environment.getExternalStorageDirectory());

                            }
                        });
                // Ask the media scanner to rescan the thumbnails folder.

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                // The broadcast names the thumbnails folder that CardExporter writes its PNG
                // previews into.
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()+ "/cniccross/thumbnails/"));

                activity.sendBroadcast(mediaScanIntent);

                Log.d("Album","onClick: fragment called"+ Environment.getExternalStorageState() + "/cniccross/thumbnails/");
                return null;
            }

            @Override
            protected void onPostExecute(Void a) {
                super.onPostExecute(a);


                templates = new ArrayList();
                loader = new TemplateScanner(activity);



                // Same folder CardExporter writes to. The leading slash in the child name is still
                // resolved under the storage root.
                File folder = new File(Environment.getExternalStorageDirectory(), "/cniccross/thumbnails/");

                // Runs in onPostExecute, so the folder listing and all view changes below happen
                // on the main thread after the scan requests were sent.
                templates = loader.listTemplates(folder);
                Log.d("seveingtemplate","template count"+templates.size());
                Log.d("seveingtemplate","/cniccross/thumbnails/");
                // With no templates the label is shown, but the adapter and layout manager are
                // still set, so the grid is simply empty.
                if (templates.size()==0){
                    emptyText.setVisibility(View.VISIBLE);
                }

                adapter = new TemplateAdapter(templates, activity);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                // The grid has two columns. Positions whose view type is 0 or 2 return span 2 and
                // take a whole row; any other type returns 1, giving two cells per row.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View types 0 and 2 take the full row
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                return 2;
                            case 2:
                                return 2;
                            default:
                                return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);

                // Checks the adapter's count rather than the list size, so the snackbar depends on
                // what the adapter reports.
                if (adapter.getItemCount()==0){
                    Snackbar.make(view.findViewById(R.id.cordinatorlayout), "No Template Saved", Snackbar.LENGTH_LONG).show();
                }

            }
        }.execute();


        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        setFullScreen();
    }


    /**
     * Declares no methods and serves only as the type check in onAttach.
     */
    public interface TemplateCallbacks  {
    }

    /**
     * Below API 16 the window's FLAG_FULLSCREEN is set. From 16 on, the decor view's system UI
     * visibility is replaced with SYSTEM_UI_FLAG_FULLSCREEN, so any other visibility flags are
     * cleared. onResume calls this again so the mode comes back when the fragment returns.
     */
    void setFullScreen() {
        int API = android.os.Build.VERSION.SDK_INT;
        if (API < 16) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
