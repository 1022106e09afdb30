/*
 * updateProgress stores the percent and draws it only once onCreate has made the binding. onCreate
 * then applies the stored value, so a progress set before the dialog was first shown still
 * appears. The close button calls only the listener it was given.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calverex.smart.ipc.camera.panel.ui.databinding.VideoEditDialogProgressLayoutBinding;

/**
 * The video editor's conversion progress: a ring with the percent and a close button that hands
 * the cancel to its listener.
 */
public class ProgressDialog extends Dialog {
    private final View.OnClickListener closeListener;
    private VideoEditDialogProgressLayoutBinding binding;
    /**
     * Kept apart from the view, so a value set before the first show is not lost.
     */
    private int progress;

    public ProgressDialog(Context context, View.OnClickListener closeListener) {
        super(context);
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoEditDialogProgressLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The dialog does not dismiss itself here; closing or cancelling is up to the given
        // listener.
        binding.ivClose.setOnClickListener(closeListener);
        binding.progressbar.setProgress(progress);
    }

    /** Percent, 0 to 100. */
    public void updateProgress(int progress) {
        this.progress = progress;
        // The binding is null until onCreate, which runs on the first show; until then the value
        // is only stored.
        if (binding != null) {
            binding.progressbar.setProgress(progress);
        }
    }

    public int getProgress() {
        return progress;
    }
}
