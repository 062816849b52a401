/*
 * Decides when to show an interstitial ad by counting calls in the default shared preferences,
 * then loads the ad behind a progress dialog. Each online call to checkInterstitialCounter first
 * raises a warm-up counter until it reaches timesToStartCounting and pins it there. After that, a
 * second counter rises on each call, and reaching timesToShow resets it and starts a load. The ad
 * is shown when it loads, unless a 20-second timer has already fired and set canceled. Either path
 * hides the dialog.
 */
package app.belsavan.barometerandaltimeter.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialHelper {

    private final String PREFS_INTERSTITIAL_START_COUNTING_COUNTER = "interstitial_start_counting_counter";
    private final String PREFS_INTERSTITIAL_COUNTER = "interstitial_counter";

    private Context context;
    /**
     * Number of counted calls, after warm-up, between ad loads.
     */
    private int timesToShow;
    /**
     * Number of calls that must pass before any counting toward an ad starts.
     */
    private int timesToStartCounting;
    private InterstitialAd interstitialAd;
    private Timer timeoutTimer;
    /**
     * Written by the timeout timer's thread and read by the ad callbacks, so a late ad can be
     * ignored.
     */
    private boolean canceled;
    private ProgressDialog progressDialog;
    private String interstitialAdUnit;
    private String loadingAdText;

    public InterstitialHelper(Context context, int timesToShow, int timesToStartCounting, String interstitialAdUnit, String loadingAdText) {
        this.context = context;
        this.timesToShow = timesToShow;
        this.timesToStartCounting = timesToStartCounting;
        this.interstitialAdUnit = interstitialAdUnit;
        this.loadingAdText = loadingAdText;
    }

    public void checkInterstitialCounter() {
        // Offline calls are not counted at all, so neither counter moves without a connection.
        if (isOnline()) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = settings.edit();
            int counter = settings.getInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, 0);

            //Start counting
            counter += 1;
            editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, counter);
            editor.commit();

            // Pinning the warm-up counter stops it growing without bound. With
            // timesToStartCounting 3 and timesToShow 2, calls 1 and 2 only warm up, call 3 sets
            // the second counter to 1, and call 4 reaches 2 and loads an ad.
            if (counter >= this.timesToStartCounting) {
                editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, this.timesToStartCounting);
                counter = settings.getInt(PREFS_INTERSTITIAL_COUNTER, 0);
                counter += 1;
                editor.putInt(PREFS_INTERSTITIAL_COUNTER, counter);
                editor.commit();
                if (counter >= this.timesToShow) {
                    // The counter is reset before loading, so a failed or timed-out load still
                    // starts a fresh cycle.
                    resetCounter(editor);
                    loadInterstitial();
                }
            }
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void resetCounter(SharedPreferences.Editor editor) {
        editor.putInt(PREFS_INTERSTITIAL_COUNTER, 0);
        editor.commit();
    }

    private void loadInterstitial(){
        // Clears any leftover cancel from an earlier attempt before a new request.
        this.canceled = false;
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(this.interstitialAdUnit);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Cancelling the timer keeps it from firing later and setting canceled for an
                // attempt that has already ended.
                if(timeoutTimer != null){
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                hideLoader();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // If the timeout already fired, this ad is dropped and the flag is cleared instead
                // of showing it.
                if(!canceled){

                    if(timeoutTimer != null){
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    hideLoader();
                    showInterstitial();
                }
                else{
                    canceled = false;
                }

            }
        });

        //For the case that the server does not respond
        timeoutTimer = new Timer();
        // The task runs on the timer's own thread, so hiding the dialog is posted to the UI
        // thread. This casts the context to an Activity, so any other context fails here.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                canceled = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoader();
                    }
                });
            }
        }, 20000);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The dialog appears before the request, so every outcome (load, failure or timeout) has
        // something to hide.
        showLoader();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        interstitialAd.show();
    }

    private void showLoader() {
        try {
            // Any error while building or showing the dialog is printed and swallowed, so the ad
            // request still goes out without a loader.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.loadingAdText);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever created. Errors from hiding or dismissing are printed
     * and swallowed.
     */
    public void hideLoader() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.hide();
                this.progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
