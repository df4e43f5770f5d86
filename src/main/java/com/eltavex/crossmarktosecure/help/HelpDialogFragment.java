/*
 * Shows a dialog of help entries, each a title, a description and an icon, in a RecyclerView fed
 * by InfoAdapter. loadItems fills three parallel lists where one index describes one entry, so the
 * nine adds in each group must stay in matching order. Items are loaded once: in the constructor
 * that takes a context, or in onAttach for the no-argument constructor. onCreateDialog inflates
 * the layout, and setupViews binds the lists and plays a slide-in animation.
 */
package com.eltavex.crossmarktosecure.help;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;

import java.util.ArrayList;

public class HelpDialogFragment extends DialogFragment {
    /**
     * Parallel lists read together, so titles[i], descriptions[i] and icons[i] form one entry.
     */
    ArrayList<String> titles, descriptions;
    Button gotItButton;
    ArrayList<Integer> icons;
    RecyclerView itemsView;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout infoLayout;
    InfoAdapter infoAdapter;

    Context context;

    @SuppressLint("ValidFragment")
    public HelpDialogFragment(Context context) {
        this.context = context;
        this.titles = new ArrayList<>();
        this.descriptions = new ArrayList<>();
        this.icons = new ArrayList<>();
        loadItems();
    }
    /**
     * Used when the dialog is restored; onAttach then loads the items from the new host.
     */
    public HelpDialogFragment() {
        this.titles = new ArrayList<>();
        this.descriptions = new ArrayList<>();
        this.icons = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads only if no context came through the constructor; a second load would append
        // another copy of all nine entries.
        if (this.context == null) {
            this.context = context;
            loadItems();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the default dialog and replaces its content with layout_info, which
        // setupViews needs, so setupViews runs after the inflation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.layout_info, null);
        dialog.setContentView(view);
        setupViews(view);

        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the fragment, so the fragment manager removes the fragment
                // along with the dialog.
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupViews(View view) {
        itemsView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        gotItButton = (Button) view.findViewById(R.id.btn_got_it);
        infoLayout = (LinearLayout) view.findViewById(R.id.linear_info);

        // The adapter keeps these same list objects, so they must already be filled by loadItems.
        infoAdapter = new InfoAdapter(context, titles, descriptions, icons);
        layoutManager = new LinearLayoutManager(context);
        itemsView.setLayoutManager(layoutManager);
        itemsView.setAdapter(infoAdapter);
        //Animation
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
        // Slides the panel in from the bottom each time the dialog view is created.
        infoLayout.startAnimation(animation);

    }

    /**
     * Appends to the lists rather than replacing them, so each call adds nine more entries, and it
     * needs a non-null context for the resource lookups.
     */
    public void loadItems() {
        //add titles
        titles.add(context.getResources().getString(R.string.help_save));
        titles.add(context.getResources().getString(R.string.help_EditText));
        titles.add(context.getResources().getString(R.string.help_AddPicture));
        titles.add(context.getResources().getString(R.string.help_Filter));
        titles.add(context.getResources().getString(R.string.help_TopLeftMark));
        titles.add(context.getResources().getString(R.string.help_TopRightMark));
        titles.add(context.getResources().getString(R.string.help_BottomMark));
        titles.add(context.getResources().getString(R.string.help_LeftMark));
        titles.add(context.getResources().getString(R.string.help_RightMark));
        //add descriptions
        descriptions.add(context.getResources().getString(R.string.help_save_desc));
        descriptions.add(context.getResources().getString(R.string.help_EditText_desc));
        descriptions.add(context.getResources().getString(R.string.help_AddPicture_desc));
        descriptions.add(context.getResources().getString(R.string.help_filters_desc));
        descriptions.add(context.getResources().getString(R.string.help_TopLeftMark_desc));
        descriptions.add(context.getResources().getString(R.string.help_TopRightMark_desc));
        descriptions.add(context.getResources().getString(R.string.help_BottomMark_desc));
        descriptions.add(context.getResources().getString(R.string.help_LeftMark_desc));
        descriptions.add(context.getResources().getString(R.string.help_RightMark_desc));

        //icons
        icons.add(R.drawable.ic_save_24dp);
        icons.add(R.drawable.ic_edit_white_22dp);
        icons.add(R.drawable.ic_camera_white_22dp);
        icons.add(R.drawable.ic_image_white_filter);
        icons.add(R.drawable.ic_topleft_24);
        icons.add(R.drawable.ic_topright_24);
        icons.add(R.drawable.ic_bottom_24);
        icons.add(R.drawable.ic_left_24);
        icons.add(R.drawable.ic_right_24);


    }
}
