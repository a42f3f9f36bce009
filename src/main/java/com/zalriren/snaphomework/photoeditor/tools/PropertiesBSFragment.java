/*
 * Shows two seek bars, opacity and brush size, each from 0 to 100, and a horizontal row of colour
 * swatches, and reports each change to the Properties listener. The fragment itself listens to
 * both seek bars and tells them apart in onProgressChanged; a colour tap closes the sheet before
 * reporting. Nothing is reported while no listener is set.
 */
package com.zalriren.snaphomework.photoeditor.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalriren.snaphomework.databinding.FragmentBottomPropertiesDialogBinding;

/**
 * Bottom sheet of the brush settings: color, opacity (0-100) and size. Each change goes to the
 * listener at once.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    private Properties listener;

    public void setPropertiesChangeListener(Properties listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentBottomPropertiesDialogBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentBottomPropertiesDialogBinding binding = FragmentBottomPropertiesDialogBinding.bind(view);
        binding.sbOpacity.setMax(100);
        binding.sbSize.setMax(100);
        binding.sbOpacity.setOnSeekBarChangeListener(this);
        binding.sbSize.setOnSeekBarChangeListener(this);
        binding.rvColors.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter adapter = new ColorPickerAdapter(requireContext());
        // The sheet closes only when a listener is set; without one a colour tap leaves it open
        // and reports nothing.
        adapter.setOnColorPickerClickListener(colorCode -> {
            if (listener != null) {
                dismiss();
                listener.onColorChanged(colorCode);
            }
        });
        binding.rvColors.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener == null) {
            return;
        }
        // Binding the existing view again looks the views up by id and returns the same SeekBar
        // objects, so the identity checks below match the bar that moved.
        FragmentBottomPropertiesDialogBinding binding = FragmentBottomPropertiesDialogBinding.bind(requireView());
        if (seekBar == binding.sbOpacity) {
            // fromUser is not checked, so a progress set from code is reported too.
            listener.onOpacityChanged(progress);
        } else if (seekBar == binding.sbSize) {
            listener.onBrushSizeChanged(progress);
        }
    }

    /**
     * Only progress changes matter here; touch start and stop need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
