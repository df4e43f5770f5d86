/*
 * Maps three SeekBar positions onto filter values for an EditImageListener. onProgressChanged
 * turns positions into values while the user drags, onStopTrackingTouch asks the listener to apply
 * them, and resetControls restores the neutral positions. setListener may be called before or
 * after the view exists; with no listener every event is dropped. The maxima set in onCreateView
 * and the arithmetic in onProgressChanged together fix each range, so the two must change
 * together.
 */
package com.eltavex.crossmarktosecure.cnic.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.eltavex.crossmarktosecure.R;

/**
 * The Controls tab: brightness, contrast and saturation sliders. Each reports its value while it
 * is dragged, and the listener applies all three when a drag ends.
 */
public class EditImageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    // Brightness runs from -100 to 100, contrast from 0.5 to 1.5 and saturation from 0 to 3. The
    // start positions give 0, 1.0 and 1.0, which leave the image as it is.
    static final int BRIGHTNESS_START = 100, CONTRAST_START = 10, SATURATION_START = 10;

    EditImageListener listener;
    SeekBar brightnessBar, contrastBar, saturationBar;

    public void setListener(EditImageListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        brightnessBar = view.findViewById(R.id.seekbar_brightness);
        contrastBar = view.findViewById(R.id.seekbar_contrast);
        saturationBar = view.findViewById(R.id.seekbar_saturation);
        // For example, contrast position 14 gives 0.5 + 14/20 = 1.2, and saturation position 25
        // gives 25/10 = 2.5.
        brightnessBar.setMax(200);
        contrastBar.setMax(20);
        saturationBar.setMax(30);
        // The reset runs before the listeners are attached, so opening the tab reports no values.
        resetControls();
        brightnessBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags are reported; resetControls moves the bars without a preview.
        if (listener == null || !fromUser)
            return;
        // The three bars are told apart by identity, because this one listener serves all of them.
        if (seekBar == brightnessBar)
            listener.onFilterStrengthChanged(progress - 100);
        else if (seekBar == contrastBar)
            listener.onContrastChanged(0.5f + progress / 20f);
        else if (seekBar == saturationBar)
            listener.onSaturationChanged(progress / 10f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // No values are passed when a drag of any bar ends, so the listener must keep the last
        // value reported for each control itself.
        if (listener != null)
            listener.onApplyFilters();
    }

    /**
     * Puts the sliders back to their start values. Does nothing before the view exists.
     */
    public void resetControls() {
        // Checking one bar covers all three, because onCreateView assigns them together.
        if (brightnessBar == null)
            return;
        brightnessBar.setProgress(BRIGHTNESS_START);
        contrastBar.setProgress(CONTRAST_START);
        saturationBar.setProgress(SATURATION_START);
    }

    public interface EditImageListener {
        void onFilterStrengthChanged(int strength);

        void onContrastChanged(float contrast);

        void onSaturationChanged(float saturation);

        void onApplyFilters();

        void onFilterCancelled();
    }
}
