/*
 * Shows one side of a card: the chosen picture in imageHolder and, in previewImage, the card that
 * activity.drawCard renders with overlay text, color, placement and the date-stamp flag. It shares
 * state with MainActivity. Handlers write the activity's per-side bitmap, color, align, text and
 * done flags, then captureCardSide snapshots cardContainer into extraFrontBitmap or
 * extraBackBitmap. Input arrives as sticky EventBus events while the fragment is between onStart
 * and onStop. previewImage and cardContainer are set later by LoadPreviewSizeTask, not in
 * onCreateView, so code using them needs that task to have finished.
 */
package com.eltavex.crossmarktosecure.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.ui.model.BitmapLabel;
import com.eltavex.crossmarktosecure.ui.model.CardDataEvent;
import com.eltavex.crossmarktosecure.ui.model.TextIndex;
import com.eltavex.crossmarktosecure.ui.dialog.TextInputDialog;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import me.mattak.aspect_ratio_layout.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardSideFragment extends Fragment implements View.OnClickListener  {


        MainActivity activity;
        ImageView imageHolder;
        android.widget.RelativeLayout addCardButton;
        RelativeLayout cardContainer;
        ImageView previewImage;
        /**
         * Defaults drawn until an event or applyOverlay replaces them. LoadPreviewSizeTask
         * overwrites placement with "tl" for the front and "b" otherwise.
         */
        public String overlayText = "USE ONLY FOR";
        public int textColor = Color.RED;
        public String placement = "tl";
        /**
         * Compared with "Front Side" throughout, and anything else is handled as the back. The
         * CardDataEvent handler is the exception: it needs the exact name "Back Side".
         */
        String side ="";
        /**
         * Filled from cardContainer's measured size in LoadPreviewSizeTask.
         */
        float previewWidth,previewHeight;

        @SuppressLint("ValidFragment")
        public CardSideFragment(MainActivity activity,String side){
            this.activity=activity;
            this.side = side;

        }
    public CardSideFragment() {
        // Required empty public constructor
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


        }


        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(
                    R.layout.fragment_inside_pager, container, false);

            // Keeps this instance, with its side and overlay fields, across configuration changes
            // instead of recreating it.
            setRetainInstance(true);

            // Re-read from the host so activity is set even when the fragment was built with the
            // no-argument constructor.
            activity=(MainActivity)getActivity();

            setupViews(view);
            if(side.equals("Front Side")){
                // The front uses placement 0 and any other side uses 3. Callers read it through
                // getPlacementIndex.
                setPlacementIndex(0);
            }else {
                setPlacementIndex(3);
            }


            return view;
        }


        private void setupViews(View view) {

            addCardButton = view.findViewById(R.id.btn_addcardMain);

            // Finds cardContainer and previewImage, then draws the first preview once the task's
            // posted lookup has run. Until then both stay null.
            new LoadPreviewSizeTask(this,view).execute();





            addCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same action is reachable through onClick for btn_gallery_small.
                    openGallery();
                }
            });

            imageHolder = view.findViewById(R.id.image_holder);
        }

        /**
         * Holds whatever setExtraText last stored and is returned by getExtraText. It stays empty
         * until then.
         */
        private String extraText= "";

        public void setExtraText(String text){
            extraText= text;
        }

        /**
         * Written only through setPlacementIndex and stays 0 if that is never called.
         */
        private int placementIndex=0;

        public void setPlacementIndex(int index){
            placementIndex = index;
        }

        /**
         * Front writes activity frontColor and frontAlign; any other side writes backColor and
         * backAlign. The preview is then redrawn without a card bitmap.
         */
        public void applyOverlay(String text,int textColor,String placement){
            overlayText = text;
            Log.d("cnic","updatecolor "+textColor);
            // Stored on the fragment so later redraws from refreshPreview and the TextIndex
            // handler keep this color.
            this.textColor=textColor;
            this.placement = placement;
            // Mirrors the values into the activity, because refreshPreview reads placement from
            // activity.frontAlign or backAlign, not from this fragment.
            if(side.equals("Front Side")) {
                activity.frontAlign = placement;
                activity.frontColor = textColor;
            }
            else  {

                activity.backColor = textColor;
                activity.backAlign = placement;
            }

            // Passes a null picture, unlike refreshPreview, which passes the side's bitmap.
            Bitmap watermark = activity.drawCard(overlayText, textColor, placement,getDateStamp(),null);
            previewImage.setImageBitmap(watermark);

            // Runs after the preview image is replaced, so the snapshot includes the new overlay.
            captureCardSide();


            // Sends the text and color to the activity after the snapshot has been taken.
            activity.postMessage(overlayText,textColor);

        }

        public void openEditDialog(){



            // Selected side 0 edits frontText, otherwise backText. captureCardSide sets both to
            // the same text anyway.
            String text  = (activity.getSelectedSide() == 0)? activity.frontText:activity.backText;

            // The dialog also gets this fragment and the current text color.
            final Dialog dialog = new TextInputDialog(activity,this,text,textColor);
            // A transparent window background leaves only the dialog's own layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        public void applyEffects(){


            // Records this side on the activity before showFilter is called with the matching
            // bitmap.
            activity.side=side;
            Bitmap bitmap;
            if(activity.side.equals("Front Side")){
                activity.side =side;
                // Null when no picture has been loaded for the front yet.
                bitmap = activity.frontBitmap;
            }else {
                bitmap = activity.backBitmap;
            }
            activity.showFilter(bitmap);

        }


        @Override
        public void onClick(View view) {

            // Only these three ids are handled. Clicks from any other view do nothing.
            switch(view.getId()){
                case R.id.btn_gallery_small:
                    openGallery();
                    break;
                case R.id.btn_img_effects:
                    applyEffects();
                    break;
                case R.id.btn_edit_text:
                    openEditDialog();
                    break;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }



    /**
     * Sticky, so a picture posted while this fragment was stopped is delivered when onStart
     * registers it again.
     */
    @Subscribe(sticky = true)
    public void onEvent(BitmapLabel event) {
        Log.d("myfilters", " event recieved ");
        // Both side fragments can be registered at once, so the label decides which one takes the
        // picture.
        if(event.label.equals(side)){

            Bitmap bitmap = event.bitmap;
            imageHolder.setImageBitmap(bitmap);
            // Editing controls and the preview become visible once a picture exists.
            activity.getCardPresenter().setEditingVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            if(side.equals("Front Side")){

                if(activity.frontBitmap!=null){
                    activity.frontBitmap=null;
                }
                activity.frontDone=true;
                activity.frontBitmap = bitmap;


            }else {

                if(activity.backBitmap!=null){
                    activity.backBitmap=null;
                }
                activity.backBitmap = bitmap;
                activity.backDone=true;

            }
            // openGallery sets ready to true when a pick starts, and it is reset here once the
            // picture has arrived.
            activity.ready=false;
            // Redraws with the new bitmap before captureCardSide snapshots the container.
            refreshPreview();
            // Captured once the new bitmap is stored and drawn into the preview.
            captureCardSide();
            // Removes every sticky event of every type, not only this one, so none is delivered
            // again on the next onStart.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(final CardDataEvent event){
        // Restores saved data for the front only when the event carries a front.
        if(side.equals("Front Side")  && event.hasFront){
            Log.d("cnic","color "+side+" "+event.frontColor);
            previewImage.setVisibility(View.VISIBLE);
            overlayText = event.frontText;

            textColor = event.frontColor;
            placement = event.frontAlign;
            activity.frontColor = event.frontColor;
            activity.frontBitmap = event.frontBitmap;
            // The preview is drawn without a picture. The saved picture goes into imageHolder
            // below.
            previewImage.setImageBitmap(activity.drawCard(overlayText, event.frontColor, placement,getDateStamp(),null));
            activity.getCardPresenter().setEditingVisibility(View.VISIBLE);
            imageHolder.setImageBitmap(event.frontBitmap);
            activity.frontDone = true;


        }else if(side.equals("Back Side") && event.hasBack){
            Log.d("cnic","color "+side+" "+event.backColor);
            previewImage.setVisibility(View.VISIBLE);
            overlayText = event.backText;
            textColor = event.backColor;
            placement = event.backAlign;
            activity.backColor = event.backColor;
            activity.backBitmap = event.backBitmap;
            previewImage.setImageBitmap(activity.drawCard(overlayText, event.backColor, placement,getDateStamp(),null));
            activity.getCardPresenter().setEditingVisibility(View.VISIBLE);
            imageHolder.setImageBitmap(event.backBitmap);
            activity.backDone = true;
        }else{
            // Neither side matched, so nothing is captured and the sticky events stay for the
            // other side's fragment.
            return;
        }
        captureCardSide();
        EventBus.getDefault().removeAllStickyEvents();

    }

    /**
     * There is no side check, so every registered side fragment takes the text. The event's index
     * is used as the color value.
     */
    @Subscribe(sticky = true)
    public void onEvent(TextIndex event){
        overlayText = event.text;
        textColor = event.index;
        // refreshPreview takes placement from the activity's align fields and passes this side's
        // bitmap.
        refreshPreview();
        activity.getCardPresenter().setEditingVisibility(View.VISIBLE);
        EventBus.getDefault().removeAllStickyEvents();

    }



        @Override
        public void onResume() {
            super.onResume();
            // Refreshes the reference in case the host activity was recreated while this instance
            // was retained.
            activity = (MainActivity)getActivity();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registering delivers any pending sticky events right away to the matching onEvent
            // methods.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Paired with onStart, so no events reach the fragment while it is stopped.
            EventBus.getDefault().unregister(this);
        }

    public String getExtraText() {
        return extraText;
    }

    public int getPlacementIndex() {
        return placementIndex;
    }


    public void openGallery(){


            // Requests four permissions together. onSameThread makes Dexter call the listener on
            // the calling thread.
            Dexter.withActivity(this.activity)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.CAMERA
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted

                            if (report.areAllPermissionsGranted()) {

                                // Runs only when every permission was granted. A partial,
                                // non-permanent denial leads to nothing.
                                showAd();

                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // Any permanent denial shows the activity's permission dialog
                                // instead.
                                activity.showPermissionDialog();
                            }
                        }

                        private void showAd() {




                            // Marks a pick as in progress and records which side started it. The
                            // BitmapLabel handler sets ready back to false.
                            activity.ready=true;
                            activity.side = side;

                            // When admobInterstitial is null, help opens right away.
                            if (MainActivity.getInstance().admobInterstitial != null) {
                                MainActivity.getInstance().admobInterstitial.show(getActivity());

                            // Whether the ad is dismissed or fails to show, showHelp runs
                            // afterwards, so the pick continues either way.
                            MainActivity.getInstance().admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("TAG", "The ad was dismissed.");
                                    activity.showHelp();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // The ad could not show, so the picker opens without it.
                                    MainActivity.getInstance().admobInterstitial = null;
                                    activity.showHelp();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clears admobInterstitial, so later openGallery calls go
                                    // straight to showHelp unless it is set again.
                                    MainActivity.getInstance().admobInterstitial = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        } else {
                                activity.showHelp();
                            }


                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the request without showing any rationale first.
                            token.continuePermissionRequest();
                        }
                    }).
                    onSameThread().
                    check();
        }

    /**
     * Passed as the date-stamp flag to each drawCard call in this package.
     */
    public boolean getDateStamp() {
        return dateStamp;
    }
    /**
     * Defaults to true. setDateStamp changes it for the next redraw.
     */
    private boolean dateStamp = true;

    public void captureCardSide(){
        // frontText and backText both get this side's text, whichever side is captured.
        activity.frontText = activity.backText = overlayText;
        if(side.equals("Front Side")) {
            // cardContainer is assigned by FindContainerRunnable, and the snapshot takes the
            // container's current size.
            activity.extraFrontBitmap = captureView(cardContainer);
        }else {
            activity.extraBackBitmap = captureView(cardContainer);
        }
    }

    public void refreshPreview(){
            if(side.equals("Front Side")) {

                previewImage.setImageBitmap(activity.drawCard(overlayText, textColor, activity.frontAlign,getDateStamp(),activity.frontBitmap));

            }else{

                previewImage.setImageBitmap(activity.drawCard(overlayText, textColor, activity.backAlign,getDateStamp(),activity.backBitmap));

            }

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the same size, at 4 bytes per pixel: a 1000 by
     * 630 view takes 2,520,000 bytes. Bitmap.createBitmap throws IllegalArgumentException when the
     * width or height is 0.
     */
    Bitmap captureView(View view)
    {
        Bitmap screenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenShot);
        Drawable bgDrawable =view.getBackground();
        // With no background, white fills the canvas so transparent areas do not come out clear.
        if (bgDrawable!=null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        // Paints the view and its children over the background.
        view.draw(c);
        return screenShot;
    }

    public void setDateStamp(boolean state){

        // Takes effect at the next drawCard call. The current preview is not redrawn here.
        dateStamp = state;

    }



}
