/*
 * Builds the editing panel for the card side that the host activity has selected, and sends each
 * control's action to that side. The buttons and the date switch call methods on
 * activity.getCurrentSide(). The pager reports which side is shown back through setSelectedSide,
 * and the color and placement strips apply overlay settings to the current side. The host is
 * re-read from getActivity() in onCreateView and onResume. setupColorViews runs inside setupViews
 * before the pager can scroll, because the scroll listener uses placingAdapter.
 */
package com.eltavex.crossmarktosecure.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.ui.adapter.ColorAdapter;
import com.eltavex.crossmarktosecure.ui.adapter.ImageSelectorAdapter;
import com.eltavex.crossmarktosecure.ui.adapter.PageAdapter;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EditorFragment extends Fragment {

    MainActivity activity;
    Switch dateSwitch;
    ImageView editTextButton, galleryButton, effectsButton;
    ViewPager pager;
    boolean pageChanging;
    RecyclerView placingList, textColorList;
    ImageSelectorAdapter placingAdapter;
    /**
     * Starts empty and is replaced by the activity's color list in setupColorViews; the right
     * arrow scrolls to its last index.
     */
    List<Integer> colorValues = new ArrayList<>();
    LinearLayout editingLayout;
    ImageView leftColorButton, rightColorButton;

    /**
     * Keeps the host passed in, though onCreateView replaces it with getActivity(), so the
     * no-argument constructor used on recreation still ends up with a host.
     */
    @SuppressLint("ValidFragment")
    public EditorFragment(MainActivity activity) {
        this.activity = activity;
    }
    public EditorFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the toolbar controls and the side pager. Each listener calls getCurrentSide() when it
     * fires, so an action goes to the side that is current at click time, not at setup time.
     */
    private void setupViews(View view) {
        editTextButton = (ImageView) view.findViewById(R.id.btn_edit_text);
        galleryButton = (ImageView) view.findViewById(R.id.btn_gallery_small);
        effectsButton = (ImageView) view.findViewById(R.id.btn_img_effects);
        dateSwitch = (Switch) view.findViewById(R.id.switch_datetime);
        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the flag on the side first, so refreshPreview redraws with the new value.
                activity.getCurrentSide().setDateStamp(b);
                activity.getCurrentSide().refreshPreview();
            }
        });

        editTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getCurrentSide().openEditDialog();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getCurrentSide().openGallery();
            }
        });
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getCurrentSide().applyEffects();
            }
        });
        pager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the shown one alive, so switching between sides
        // does not destroy their views.
        pager.setOffscreenPageLimit(2);
        // Pages come from the activity's side list, so a pager index is passed straight to
        // setSelectedSide as a side index.
        pager.setAdapter(new PageAdapter(activity.getSupportFragmentManager(), activity, activity.getSides()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost visible page. While swiping from page 1 back to page 0 it is
                // already 0, and while swiping from 0 to 1 it stays 0 until page 1 settles.
                activity.setSelectedSide(i);
                // Rebinds the placement strip on every scroll step so it is redrawn against the
                // side just selected.
                placingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageSelected(int i) {
                pageChanging = true;
                // The scroll callbacks may not have reached page i yet, so it is selected here.
                activity.setSelectedSide(i);
                // Makes the switch match the date stamp flag of the newly shown side. If the state
                // differs, the switch listener writes the same value back and refreshes that
                // side's preview.
                dateSwitch.setChecked(activity.getCurrentSide().getDateStamp());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Links tabs and pager both ways, with the tab titles taken from the pager adapter.
        tabLayout.setupWithViewPager(pager);
        // Creates placingAdapter before any page scroll can be delivered, since onPageScrolled
        // uses it.
        setupColorViews(view);
    }


    /**
     * Sets up two horizontal strips, one for placement icons and one for text colors from the
     * host. Each RecyclerView needs its own LayoutManager instance, hence the two managers.
     */
    private void setupColorViews(View view) {
        placingList = (RecyclerView) view.findViewById(R.id.rv_placing);
        textColorList = (RecyclerView) view.findViewById(R.id.rv_textcolor);
        editingLayout=(LinearLayout) view.findViewById(R.id.layoutEditting);
        leftColorButton=(ImageView) view.findViewById(R.id.ic_left_color);
        rightColorButton=(ImageView) view.findViewById(R.id.ic_right_color);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager horizontalLayoutManagerColor = new LinearLayoutManager(activity);
        horizontalLayoutManagerColor.setOrientation(LinearLayoutManager.HORIZONTAL);
        placingList.setLayoutManager(horizontalLayoutManager);
        textColorList.setLayoutManager(horizontalLayoutManagerColor);
        // Placement icons are given by drawable name, in the order they appear in the strip.
        placingAdapter = new ImageSelectorAdapter(activity,
                new String[]{"ic_topleft", "ic_topright", "ic_left", "ic_bottom", "ic_right"});
        placingList.setAdapter(placingAdapter);
        colorValues = activity.getColors();
        textColorList.setAdapter(new ColorAdapter(activity, new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorSelected(int index, int color) {
                CardSideFragment cardSide = activity.getCurrentSide();
                // Passes the color's index, not its value, and keeps the side's current text and
                // placement, so only the color changes.
                cardSide.applyOverlay(cardSide.overlayText, index, cardSide.placement);
            }
        }, colorValues));
        leftColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrows jump to either end of the strip rather than stepping one color at a
                // time.
                textColorList.smoothScrollToPosition(0);
            }
        });
        rightColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last position is size - 1; with 12 colors the strip scrolls to index 11.
                textColorList.smoothScrollToPosition(colorValues.size()-1);
            }
        });
    }

    /**
     * Only valid after onCreateView, since editingLayout is found in setupColorViews; takes
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void setEditingVisibility(int visibility){
        editingLayout.setVisibility(visibility);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_editting, container, false);
        // Replaces any activity passed to the constructor with the current host before setupViews
        // reads it.
        activity = (MainActivity) getActivity();
        setupViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners read this field when they fire, so re-reading it here points them at the
        // current host after a resume.
        activity = (MainActivity) getActivity();
    }

}
