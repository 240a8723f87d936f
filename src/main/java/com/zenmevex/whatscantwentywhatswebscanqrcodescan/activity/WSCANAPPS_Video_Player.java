/*
 * Full-screen player for one video whose path comes from the "path" extra, with a seek bar,
 * elapsed and total time labels, share, delete and a play/pause toggle. Playback loops: on
 * completion the bar resets and the video starts again. seekUpdation reposts itself through
 * seekHandler to keep the bar and labels in step with the video until onDestroy removes the
 * callback. An interstitial ad is requested in onCreate, and share, delete and back show it first
 * when it is loaded, running their action from onAdClosed; otherwise they act at once. A frame
 * grabbed near the start is kept as the background shown while paused.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class WSCANAPPS_Video_Player extends Activity implements SeekBar.OnSeekBarChangeListener {

    VideoView bg_video;
    ImageView share, delete, play_pause;
    ImageView back;
    TextView title;
    LinearLayout play_lay;
    int height;
    int width;
    /**
     * Frame grabbed at the end of onCreate and set as the view background by onPause. It stays
     * null if the grab fails.
     */
    Bitmap bitmap;
    SeekBar seekVideo;
    int screenwidth;
    int screenheight;
    TextView start_time, end_time;
    /**
     * The video path from the intent, which playback, sharing, deleting and the frame grab all
     * use.
     */
    String new_url;

    InterstitialAd interstitialAd;

    Handler seekHandler = new Handler();
    DisplayMetrics metrics;

    /**
     * Formats milliseconds as mm:ss, giving whole minutes and then the leftover seconds. For
     * 125000 ms, minutes is 2 and seconds is 125 - 120 = 5, giving "02:05". Minutes are not folded
     * into hours, so 3725000 ms gives "62:05".
     */
    public static String formatTimeUnit(long timeInMilliseconds) throws ParseException {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds), TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));

    }


    RelativeLayout unt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_video__player);
        // Runs first so interstitialAd exists before any click handler calls isLoaded on it, and
        // so the ad has time to load.
        loadInterstitial();
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bg_video = findViewById(R.id.bg_video);

        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        unt = findViewById(R.id.unt);
        play_lay = findViewById(R.id.play_lay);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);

        seekVideo = findViewById(R.id.seekVideo);

        metrics = getResources().getDisplayMetrics();

        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        seekVideo.setOnSeekBarChangeListener(this);
        new_url = getIntent().getStringExtra("path");
        Log.e("path", new_url);
        bg_video.setVideoPath(new_url);
        // Loops playback: when the video ends, the bar returns to 0 and the video starts again.
        bg_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                seekVideo.setProgress(0);
                bg_video.start();

            }
        });
        bg_video.start();
        // Starts the self-rescheduling refresh loop described at seekUpdation.
        seekUpdation();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready, the share chooser opens only after the ad closes. Otherwise
                // it opens at once. Both branches build the same ACTION_SEND intent with a
                // FileProvider content URI for new_url.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            Intent shareint = new Intent(Intent.ACTION_SEND);
                            shareint.setType("video/*");
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                                    new File(new_url));
                            shareint.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(shareint, "Share Video"));
                        }

                    });
                    interstitialAd.show();
                } else {
                    Intent shareint = new Intent(Intent.ACTION_SEND);
                    shareint.setType("video/*");
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                            new File(new_url));
                    shareint.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(shareint, "Share Video"));
                }
            }
        });
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the still frame that onPause set as background, so the video surface
                // shows again.
                bg_video.setBackgroundDrawable(null);

                if (bg_video.isPlaying()) {
                    bg_video.pause();
                    play_pause.setImageResource(R.drawable.play);
                } else {
                    bg_video.start();
                    play_pause.setImageResource(R.drawable.pause);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the activity's own onPause override directly, which pauses playback, shows
                // the still frame and sets the play icon before the dialog appears.
                onPause();
                Dialog mBottomSheetDialog = new Dialog(WSCANAPPS_Video_Player.this, R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(R.layout.nitheryamsoft_delete_popup2);
                LinearLayout mainLayout = mBottomSheetDialog.findViewById(R.id.mainLayout);
                ImageView yes = mBottomSheetDialog.findViewById(R.id.yes);
                ImageView no = mBottomSheetDialog.findViewById(R.id.no);

                TextView text_main = mBottomSheetDialog.findViewById(R.id.text_main);
                text_main.setText("Are you sure you want to delete this Video?");
                // Sizes the dialog from a 1080x1920 reference with integer division. On a 720x1280
                // screen the width is 908*720/1080 = 605 and the height is 623*1280/1920 = 415.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(908 * getResources().getDisplayMetrics().widthPixels / 1080, 623 * getResources().getDisplayMetrics().heightPixels / 1920);
                layoutParams.gravity = Gravity.CENTER;
                mainLayout.setLayoutParams(layoutParams);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();

                        File file = new File(new_url);
                        // The activity closes only if delete returns true. On failure the dialog
                        // is already dismissed and nothing more is shown.
                        if (file.delete()) {
                            Toast.makeText(WSCANAPPS_Video_Player.this, "File Deleted", Toast.LENGTH_SHORT).show();
                            finish();
                        }


                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                // The confirmation dialog appears after the ad closes, or at once when no ad is
                // loaded.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            mBottomSheetDialog.show();
                        }

                    });
                    interstitialAd.show();
                } else {
                    mBottomSheetDialog.show();
                }
            }
        });

        // An empty listener makes this layout consume taps, so clicking it does nothing.
        unt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // getFrameAtTime takes microseconds, so 1000 means 1 ms into the video. Any failure is
        // caught without effect, leaving bitmap null.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(new_url);
            bitmap = retriever.getFrameAtTime(1000);
            retriever.release();
        } catch (Exception e) {
            e.toString();
        }


    }

    @Override
    public void onPause() {
        bg_video.pause();
        // Shows the stored frame over the video while paused. The play_pause handler clears it on
        // resume.
        bg_video.setBackgroundDrawable(new BitmapDrawable(bitmap));
        play_pause.setImageResource(R.drawable.play);
        super.onPause();
    }

    /**
     * Scales sizes from a 1080x1920 reference. For example, 80 px becomes 80*720/1080 = 53 by
     * 80*1280/1920 = 53 on a 720x1280 screen. The bottom bar height uses the width cached in
     * onCreate, width*160/1080.
     */
    public void setLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80 * getResources().getDisplayMetrics().widthPixels / 1080
                , 80 * getResources().getDisplayMetrics().heightPixels / 1920);
        back.setLayoutParams(layoutParams);
        delete.setLayoutParams(layoutParams);
        share.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(129 * getResources().getDisplayMetrics().widthPixels / 1080
                , 129 * getResources().getDisplayMetrics().heightPixels / 1920);
        play_pause.setLayoutParams(layoutParams1);


        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 160 / 1080);
        layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        play_lay.setLayoutParams(layoutParams11);
    }

    public void seekUpdation() {
        // Set again on every pass, because VideoView reports -1 for the duration until the player
        // is prepared, and later passes pick up the real length.
        seekVideo.setMax(bg_video.getDuration());

        // Uses the same mm:ss arithmetic as formatTimeUnit, applied to the current position here
        // and to the duration below.
        start_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition())))); //set text for starting time

        end_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration())))); //set text for ending time

        seekVideo.setProgress(bg_video.getCurrentPosition());
        // Posts run, which calls this method again. The result is a roughly 10 ms refresh that
        // continues until onDestroy removes it.
        seekHandler.postDelayed(run, 10);
    } // handler to change seekBarProgress

    /**
     * Field initializers run before onCreate, so this exists by the first seekUpdation call that
     * posts it.
     */
    Runnable run = new Runnable() {

        public void run() {
            seekUpdation();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the refresh loop so it no longer updates views after the activity is destroyed.
        seekHandler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With an ad ready, playback stops and the activity finishes once the ad closes. Otherwise
        // both happen at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    bg_video.stopPlayback();
                    finish();

                }

            });
            interstitialAd.show();
        } else {
            bg_video.stopPlayback();
            finish();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The periodic setProgress calls from seekUpdation arrive with
        // fromUser false and are ignored here, so the player is not sought to the position it just
        // reported.
        if (fromUser) {

            bg_video.seekTo(progress);
            try {
                start_time.setText(formatTimeUnit(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("start", "start");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("start", "stop");
    }

    /**
     * Loading is asynchronous, so isLoaded stays false until the ad arrives, and earlier taps skip
     * the ad and act at once.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }
}
