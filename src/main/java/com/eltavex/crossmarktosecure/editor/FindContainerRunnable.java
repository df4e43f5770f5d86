/*
 * Finds the card container on the UI thread and stores it in the fragment held by
 * LoadPreviewSizeTask.
 */
package com.eltavex.crossmarktosecure.editor;

import com.eltavex.crossmarktosecure.R;

class FindContainerRunnable implements Runnable {

    private final LoadPreviewSizeTask task;

    FindContainerRunnable(LoadPreviewSizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.cardContainer = task.view.findViewById(R.id.container);
    }



}
