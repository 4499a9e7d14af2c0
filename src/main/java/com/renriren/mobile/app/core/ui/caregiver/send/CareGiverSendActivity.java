/*
 * Runs the caregiver invite screen, acting as the passive view for CareGiverSendPresenter. On
 * creation it reads a CaregiverShare from the launching intent, gives the presenter a network and
 * a storage service, and asks it to add the caregiver. Clicks are forwarded to presenter actions,
 * and the presenter calls back into the show, hide, video, dialog and navigation methods here.
 * playVideo plays a bundled raw video, reports when it finishes, and after layout sizes the
 * profile image before asking the presenter for the picture. Sending starts LandingActivity,
 * clears the task and opens an SMS composer.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.core.utils.CustomTextView;
import com.renriren.mobile.app.core.utils.ImageEffects;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Serves as both the presenter's view and the single click listener, so the header views, the send
 * button and the network dialog's OK text all route through onClick.
 */
public class CareGiverSendActivity extends BaseActivity implements CareGiverSendView, View.OnClickListener {

    // Member Variables
    private CareGiverSendPresenter mPresenter;

    // Internal Variables
    private ProgressDialog mProgressDialog;
    /**
     * Set only in init when the launching intent carries it. If it is absent, no services are
     * injected and no add action is requested.
     */
    private CaregiverShare mCaregiverShare;
    /**
     * Built once in init and only shown or dismissed afterwards at the presenter's request.
     */
    private Dialog mDialogNetworkError;

    // Reference Variables
    private ImageView mImageViewBackHeader;
    private ImageView mImageViewDp;
    private TextView mTextViewTitleHeader;
    private TextView textViewPlaceholder;
    private Button mButtonSend;
    private VideoView mVideoView;
    /**
     * Filled from the video view's measured size after layout. maxWidth is then overwritten with
     * the computed side length of the square profile image.
     */
    private int maxHeight = 0;
    private int maxWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_giver_send);

        // Initialize
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it while presenter work is in progress;
        // only hideProgress closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Please wait...");

        // References
        mImageViewBackHeader = findViewById(R.id.img_left_header);
        mTextViewTitleHeader = findViewById(R.id.tv_right_header);
        mButtonSend = findViewById(R.id.btn_send_cgs);
        mVideoView = findViewById(R.id.vv_video_cgs);
        mImageViewDp = findViewById(R.id.img_dp_cgs);
        textViewPlaceholder = findViewById(R.id.tv_placeholder_temp);

        // Listener
        mImageViewBackHeader.setOnClickListener(this);
        mButtonSend.setOnClickListener(this);
        mTextViewTitleHeader.setOnClickListener(this);

        // Initialize Member Variables
        mPresenter = new CareGiverSendPresenterImpl(this);
        // Must run after mPresenter is assigned, because init calls inject and
        // doAddCareGiverAction on it.
        init();
    }

    private void init() {
        mDialogNetworkError = new Dialog(this);
        mDialogNetworkError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogNetworkError.setContentView(R.layout.custom_dialog_network_error);
        mDialogNetworkError.setCancelable(false);

        // getWindow can return null, hence the guard. The transparent background means only the
        // inflated custom layout is drawn.
        if (mDialogNetworkError.getWindow() != null) {
            mDialogNetworkError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //OK
        CustomTextView textViewOK = mDialogNetworkError.findViewById(R.id.tv_ok_ne);
        // Reuses the activity listener; onClick matches this view by tv_ok_ne.
        textViewOK.setOnClickListener(this);

        // The android.resource URI addresses the raw video by its resource id. The video is only
        // loaded here and starts when the presenter calls playVideo.
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.intro_video;
        Uri uri = Uri.parse(videoPath);
        mVideoView.setVideoURI(uri);

        mTextViewTitleHeader.setText(getString(R.string.cgs_cancel_header));
        mImageViewBackHeader.setImageResource(R.drawable.cgm_back_white);

        //Get Caregiver Data from Previous Activity
        Bundle bundle = getIntent().getExtras();
        // Expects an outer bundle under "CareGiverShareActivityBundle" holding the share under
        // "BundleCaregiverShare"; when either is missing the presenter is left uninjected.
        Bundle mainBundle = bundle.getBundle("CareGiverShareActivityBundle");
        if (mainBundle != null) {
            mCaregiverShare = (CaregiverShare) mainBundle.getSerializable("BundleCaregiverShare");
            if (mCaregiverShare != null) {
                Log.e("Message", ";" + mCaregiverShare.message);

                // The service is injected with this activity before being handed over, and inject
                // precedes doAddCareGiverAction so the presenter has both services when the action
                // runs.
                NetworkService networkService = new NetworkService();
                networkService.inject(this);
                mPresenter.inject(networkService, new StorageService(this));
                mPresenter.doAddCareGiverAction(mCaregiverShare);
            }
        }
    }

    @Override
    public void setStatusBarColour() {
        // setStatusBarColor exists only from Lollipop on. The colour is white adjusted by
        // ColorUtils.getFactorColor with AppConstants.FACTOR_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void showMessage(String response) {
        // Uses the application context, which stays valid when this is called from showShareIntent
        // after finishAffinity.
        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showShareIntent(CaregiverShare caregiverShare) {
        try {
            // Landing starts and the task is cleared first, so leaving the SMS app returns to
            // LandingActivity, not this flow. If launching the SMS app throws, Landing has already
            // been started and the user is told the invite was not sent.
            startActivity(new Intent(CareGiverSendActivity.this, LandingActivity.class));
            finishAffinity();

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with an smsto URI targets messaging apps; a phoneNumber of 5551234
            // gives "smsto:5551234", and the text goes in the sms_body extra.
            smsIntent.setData(Uri.parse("smsto:" + caregiverShare.phoneNumber));
            smsIntent.putExtra("sms_body", caregiverShare.message);
            startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("No messaging app could send the invite");
        }
    }

    @Override
    public void showProgress() {
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        // The isShowing guard lets hideProgress be called even when the dialog was never shown.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void hideComponents() {
        // INVISIBLE rather than GONE keeps the views' layout space, so the rest of the screen does
        // not shift when they are hidden or shown again.
        mImageViewBackHeader.setVisibility(View.INVISIBLE);
        mTextViewTitleHeader.setVisibility(View.INVISIBLE);
        mButtonSend.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showComponents() {
        mImageViewBackHeader.setVisibility(View.VISIBLE);
        mTextViewTitleHeader.setVisibility(View.VISIBLE);
        mButtonSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopVideoPlayback() {
        mVideoView.stopPlayback();
    }

    @Override
    public void playVideo() {

        // Registered before start so the listener is in place when the player finishes preparing.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Clears the white background set below once the first frame renders, so
                        // the VideoView shows white instead of an empty surface until then.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        mVideoView.setBackgroundColor(Color.WHITE);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The presenter decides what follows the end of playback, such as calling
                // showComponents.
                mPresenter.doUpdateVideoPlaybackFinished();
            }
        });

        mVideoView.start();

        // Posting defers the measurement until the view has been laid out; read immediately, the
        // measured sizes could still be zero.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                Log.e("video dimensions", mVideoView.getMeasuredWidth()+" : "+mVideoView.getMeasuredHeight());
                maxWidth = mVideoView.getMeasuredWidth();
                maxHeight = mVideoView.getMeasuredHeight();
                // Default divisor, kept for any screen width not matched by the branches below.
                int temp = maxWidth/15;

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float density  = metrics.density;
                Log.e("Density", ""+metrics.density);
                int width = metrics.widthPixels;
                Log.e("width", ""+width);
                // The branches match exact pixel widths. For example, with a video 1000 px wide on
                // a 1080-wide screen at density 3, temp is 333 and the image side is 500 − 333 =
                // 167. At density 2.625, temp is 58 and the side is 442.
                if(width<720){
                    temp = maxWidth/4;
                }else if(width==720){
                    temp = maxWidth/2;
                    // The placeholder text is hidden only for the 720 and 1440 widths.
                    textViewPlaceholder.setVisibility(View.GONE);
                }else if(width==1080){
                    if(density>=3){
                        temp = maxWidth/3;
                    }else {
                        temp = (maxWidth/17);
                    }
                }else if(width==1440){
                    temp = (maxWidth/17);
                    textViewPlaceholder.setVisibility(View.GONE);
                }

                // The side is half the video width minus temp. Using it for both minimum and
                // maximum on both axes forces a square.
                maxWidth = maxWidth/2;
                maxWidth = maxWidth-temp;
                Log.e("Temp",""+temp);
                Log.e("final width",""+maxWidth);
                mImageViewDp.setMaxWidth(maxWidth);
                mImageViewDp.setMaxHeight(maxWidth);
                mImageViewDp.setMinimumWidth(maxWidth);
                mImageViewDp.setMinimumHeight(maxWidth);
                // Requested only after the size is applied, so the picture arrives in an already
                // sized view.
                mPresenter.doDisplayChildProfilePictureAction();
            }
        });
    }

    @Override
    public void navigateToHome() {
        startActivity(new Intent(CareGiverSendActivity.this, LandingActivity.class));
        finishAffinity();
    }

    @Override
    public void stopVideo() {
        mVideoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The OK text inside the network error dialog.
            case R.id.tv_ok_ne:
                mPresenter.doNetworkDialogCloseAction();
                break;
            case R.id.img_left_header:
                mPresenter.doBackAction();
                break;
            case R.id.tv_right_header:
                mPresenter.doCancelAction();
                break;
            case R.id.btn_send_cgs:
                mPresenter.doSendAction();
                break;
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        mDialogNetworkError.show();
    }

    @Override
    public void hideNetworkErrorDialog() {
        mDialogNetworkError.dismiss();
    }

    @Override
    public void DisplayChildProfilePicture(String response) {
        // response is loaded as a URL or path string into a centre-cropped bitmap. The default
        // profile drawable shows until loading completes.
        Glide.with(CareGiverSendActivity.this)
                .asBitmap()
                .load(response)
                .centerCrop()
                .placeholder(R.drawable.landing_default_profile)
                .into(new BitmapImageViewTarget(mImageViewDp) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap leaves the placeholder in place.
                        if (resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);

                        //border code
                        Bitmap circularBitmap = ImageEffects.addTransparentBorder(resource,CareGiverSendActivity.this);

                        // The displayed image is the bitmap returned by
                        // ImageEffects.addTransparentBorder, set directly on mImageViewDp.
                        Drawable drawable = new BitmapDrawable(getResources(), circularBitmap);
                        mImageViewDp.setImageDrawable(drawable);
                    }
                });
    }
}
