/*
 * Shows a bitmap preview that the user edits with filter presets and with brightness, contrast and
 * saturation sliders, and listens to the two child fragments that supply those choices.
 * onCreateView has to run before any callback: it binds the views, shows a help dialog, builds two
 * tabs that switch between the two frames, adds the child fragments, and points all three bitmap
 * fields at the constructor's bitmap. Choosing a filter rebuilds workingBitmap from
 * activity.currentBitmap and resets the sliders. Each slider callback stores its value and
 * previews only its own adjustment, while onApplyFilters combines all three into the public
 * filteredBitmap.
 */
package com.eltavex.crossmarktosecure.cnic.filters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * Hosts the preview image, the edit controls and the filter list. It keeps three bitmap
 * references: sourceBitmap is the unfiltered input, workingBitmap is filtered and is the base the
 * slider previews copy from, and filteredBitmap is the result with the sliders applied.
 */
public class ImageFilterFragment extends Fragment implements FiltersListFragment.FilterAppliedListener, EditImageFragment.EditImageListener {

    /**
     * Brightness amount from the slider; the defaults here are the neutral values that
     * resetFilterState restores.
     */
    int filterValue = 0;
    float saturation = 1.0f;
    float contrast = 1.0f;
    /**
     * Supplies currentBitmap as the base for filters and the fragment manager that the child
     * fragments are added through.
     */
    MainActivity activity;
    Bitmap initialBitmap,workingBitmap,sourceBitmap;

    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // instance can process a Filter.
        System.loadLibrary("NativeImageProcessor");
    }

    ImageView previewImage;
    TabLayout tabLayout;
    FrameLayout controlsFrame,filtersFrame;
    public Bitmap filteredBitmap;

    FiltersListFragment filtersFragment;
    EditImageFragment editFragment;
    @SuppressLint("ValidFragment")
    public ImageFilterFragment(MainActivity activity, Bitmap previewBitmap) {
        this.activity =activity;
        this.initialBitmap =previewBitmap;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Override
    public void onFilterApplied(Filter filter) {
        // Reset comes first so that a later onApplyFilters does not combine slider values from an
        // earlier filter with this one.
        resetFilterState();
        // Each choice starts again from activity.currentBitmap rather than from workingBitmap.
        sourceBitmap = activity.currentBitmap;
        // A mutable copy, because processing writes into workingBitmap and sourceBitmap has to
        // stay as it was.
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(filter.processFilter(workingBitmap));
        // Copied after processing, so the result holds the filter even before a slider moves.
        filteredBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

    }
    @Override
    public void onFilterStrengthChanged(int strength) {
        // Stored so onApplyFilters can reapply it. The preview below shows brightness alone, on
        // top of workingBitmap.
        this.filterValue = strength;
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(strength));
        // A fresh copy on every call keeps moves from compounding: 10 and then 20 previews
        // brightness 20 over workingBitmap, not 30.
        previewImage.setImageBitmap(filter.processFilter(workingBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    @Override
    public void onFilterCancelled() { }

    @Override
    public void onApplyFilters() {
        // Starts from workingBitmap and applies all three adjustments in order: brightness, then
        // contrast, then saturation. With untouched sliders the values are 0,
        // 1.0f and 1.0f.
        Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(filterValue));
        filter.addSubFilter(new ContrastSubFilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        // The result goes only into filteredBitmap; previewImage keeps whatever the last slider
        // preview showed.
        filteredBitmap = filter.processFilter(bitmap);
    }

    @Override
    public void onContrastChanged(float contrast) {
        this.contrast = contrast;
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(contrast));
        // Stored brightness and saturation are left out of this preview.
        previewImage.setImageBitmap(filter.processFilter(workingBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onSaturationChanged(float saturation) {
        this.saturation = saturation ;
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(saturation));
        previewImage.setImageBitmap(filter.processFilter(workingBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }
    /**
     * Also reached before onCreateView creates editFragment, hence the null check.
     */
    private void resetFilterState() {
        if (editFragment != null) {
            editFragment.resetControls();
        }
        filterValue = 0;
        saturation = 1.0f;
        contrast = 1.0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_filter_fragment, container, false);
        ButterKnife.bind(getActivity());
        previewImage = view.findViewById(R.id.image_preview);
        previewImage.setImageBitmap(initialBitmap);
        controlsFrame =view.findViewById(R.id.frame_filter_controlls);
        filtersFrame =view.findViewById(R.id.frame_filter_imgs);
        filtersFrame.setVisibility(View.GONE);
        tabLayout =view.findViewById(R.id.tabs);

        // Replace the "@111" marker in the help text with a centered icon
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.text_help));
        Drawable d = getResources().getDrawable(R.mipmap.text_help);
        // ImageSpan draws the drawable inside its bounds, so without this it would have zero size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
        // The help string must contain "@111": indexOf would otherwise return -1 and setSpan would
        // throw. The 4 is the marker's length.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), spannableString.toString().indexOf("@111"), spannableString.toString().indexOf("@111") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, spannableString.toString().indexOf("@111"), spannableString.toString().indexOf("@111") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        LovelyInfoDialog helpDialog = new LovelyInfoDialog(getActivity());
        helpDialog.setTopColorRes(R.color.colorPrimary);
        helpDialog.setNotShowAgainOptionEnabled(10);
        helpDialog.setIcon(R.drawable.ic_buld_);
        helpDialog.setNotShowAgainOptionChecked(false);
        helpDialog.setTitle(R.string.usageinfo);
        helpDialog.setMessage(spannableString);
        helpDialog.setConfirmButtonText("Got It");
        helpDialog.setConfirmButtonColor(R.color.colorPrimary);
        helpDialog.show();
        TabLayout.Tab controlsTab = tabLayout.newTab();
        controlsTab.setText("Controls");
        // Passing true selects Controls at the start, which matches filtersFrame being hidden
        // above.
        tabLayout.addTab(controlsTab, true);
        TabLayout.Tab filtersTab = tabLayout.newTab();
        filtersTab.setText("Filters");
        tabLayout.addTab(filtersTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text =tab.getText();
                // The match is on the label text, so both labels must stay the same as the ones
                // set above. Any other text falls through to the Filters branch.
                if (text.equals("Controls")){
                    controlsFrame.setVisibility(View.VISIBLE);
                    filtersFrame.setVisibility(View.GONE);
                }else {
                    controlsFrame.setVisibility(View.GONE);
                    filtersFrame.setVisibility(View.VISIBLE);
                }

            }
        });

        filtersFragment = new FiltersListFragment(activity);
        filtersFragment.setListener(this);

        editFragment = new EditImageFragment();
        editFragment.setListener(this);
        // The child fragments go into this fragment's frames through the activity's manager. Each
        // commit is scheduled, so the children attach after this method returns.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_filter_controlls, editFragment);
        ft.commit();

        FragmentTransaction ft2 = activity.getSupportFragmentManager().beginTransaction();
        ft2.add(R.id.frame_filter_imgs,filtersFragment);
        ft2.commit();
        // All three fields share one object. onFilterApplied swaps in copies before writing, and
        // slider previews copy it, so initialBitmap is never filtered in place.
        filteredBitmap = initialBitmap;
        workingBitmap = filteredBitmap;
        sourceBitmap  = workingBitmap;
        return  view;
    }


}
