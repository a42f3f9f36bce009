/*
 * Shows a full-screen dialog with an edit text and a horizontal colour row; a colour tap recolours
 * the typed text and is kept in colorCode. On Done the keyboard is hidden, the dialog closed, and
 * the text with the last picked colour (white if none was picked) is passed to the TextEditor
 * listener when both are present. The static show helper adds the fragment under TAG and returns
 * it so the caller can set the listener.
 */
package com.zalriren.snaphomework.photoeditor.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalriren.snaphomework.databinding.AddTextDialogBinding;

/**
 * Full-screen dialog for typing a text to place on the image and picking its color. Done passes
 * a non-empty text and the color to the listener.
 */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    private TextEditor textEditor;
    private int colorCode = Color.WHITE;

    /**
     * The transaction is committed but runs later, so the view and its Done handler don't exist
     * yet; a listener set on the returned fragment right away is in place before Done can be
     * pressed.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity activity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size and background are set here because the dialog's window exists by
        // onStart; the transparent background lets the layout's own background show through.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return AddTextDialogBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddTextDialogBinding binding = AddTextDialogBinding.bind(view);
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.addTextColorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter adapter = new ColorPickerAdapter(requireContext());
        adapter.setOnColorPickerClickListener(color -> {
            colorCode = color;
            binding.addTextEditText.setTextColor(color);
        });
        binding.addTextColorPickerRecyclerView.setAdapter(adapter);
        binding.addTextEditText.setTextColor(colorCode);
        binding.addTextEditText.requestFocus();
        // The edit text is focused first, then the keyboard is forced open so typing can start at
        // once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        binding.addTextDoneTv.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            dismiss();
            // The text is read after dismiss from the captured binding; an empty text, or no
            // listener, reports nothing.
            String inputText = binding.addTextEditText.getText().toString();
            if (!TextUtils.isEmpty(inputText) && textEditor != null) {
                textEditor.onDone(inputText, colorCode);
            }
        });
    }
}
