/*
 * Sets up CardSideFragment's preview after its view is inflated. The background step posts
 * FindContainerRunnable to find cardContainer on the UI thread. onPostExecute then reads that
 * container's measured size, finds previewImage and draws a hidden first preview.
 */
package com.eltavex.crossmarktosecure.editor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.eltavex.crossmarktosecure.R;

 class LoadPreviewSizeTask extends AsyncTask<Void,Void,Void> {


    final CardSideFragment fragment;
    final View view;

    LoadPreviewSizeTask(CardSideFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // onPostExecute reads cardContainer and relies on this posted lookup having run first.
        fragment.activity.runOnUiThread(new FindContainerRunnable(LoadPreviewSizeTask.this));
        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A measured size is 0 if the container has not been measured yet.
        fragment.previewWidth = fragment.cardContainer.getMeasuredWidth();
        fragment.previewHeight = fragment.cardContainer.getMeasuredHeight();
        fragment.previewImage = (ImageView) view.findViewById(R.id.imv_placing);
        if(fragment.side.equals("Front Side")) {
            fragment.placement = "tl";
        }
        else {
            fragment.placement = "b";
        }
        // Stays hidden until a picture or saved card data makes it visible.
        fragment.previewImage.setVisibility(View.INVISIBLE);

        fragment.previewImage.setImageBitmap(fragment.activity.drawCard(fragment.overlayText, fragment.textColor, fragment.placement,fragment.getDateStamp(),null));



    }


}
