/*
 * Each run reads ClockMainActivity's static mainBackground and the cached wallpaper image view
 * once, then switches on the code given at construction; any code not listed does nothing beyond
 * those reads. The background jobs choose among a colour resource, a picture and a looping video.
 * The ad jobs leave the banner and the loaded interstitial in the activity's fields for its other
 * methods.
 */
package l5;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixnovex.clock.ClockMainActivity;
import com.ixnovex.clock.MainActivity;
import com.ixnovex.clock.R;

import java.util.Random;

import app.ads.BannerAdListener;
import app.theme.WallpaperResources;

/**
 * Work that ClockMainActivity runs on the main thread, one code a job: 0 shows the wallpaper of
 * mainBackground (and restarts the carousel), 1 starts the ads, 4 loads an interstitial, 8 shows
 * a random wallpaper (a carousel step), 19 moves the countdown on by a second.
 */
public final class ActivityRunnable implements Runnable {

    public final ClockMainActivity activity;
    public final int code;

    public ActivityRunnable(ClockMainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        // Read once before the switch, so every branch works from the same value.
        int bg = ClockMainActivity.mainBackground;
        ImageView picture = (ImageView) activity.findCachedView(R.id.ivWallpaper);
        switch (code) {
            case 0:
                // 0..100 colour backgrounds, 101..200 pictures, above 200 live videos.
                VideoView video = (VideoView) activity.findCachedView(R.id.vvWallpaper);
                // Above 200 only the video shows, from 101 to 200 only the picture; at 100 or
                // below both are hidden and mainBg's background shows.
                video.setVisibility(bg > 200 ? View.VISIBLE : View.GONE);
                picture.setVisibility(bg > 100 && bg <= 200 ? View.VISIBLE : View.GONE);
                if (bg > 200) {
                    // 202..260 play live_wallpaper_2..60; 201 and any other value the first.
                    int n = bg <= 260 ? bg - 200 : 1;
                    // The video is found by its resource name at run time; for example, 205 looks
                    // up live_wallpaper_5 in the raw resources.
                    int id = activity.getResources().getIdentifier("live_wallpaper_" + n, "raw",
                            activity.getPackageName());
                    video.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + id));
                    video.setOnPreparedListener(MainActivity::configureLoopingPlayer);
                    // Returning here skips the carousel check, so a video background does not
                    // start the carousel.
                    return;
                }
                if (bg > 100) {
                    // The picture index is bg minus 101, so 101 gives 0 and 150 gives 49.
                    activity.loadWallpaper(picture, bg - 101);
                } else {
                    // A negative or too-large value falls back to index 1; for example, -3 shows
                    // backgroundIds[1].
                    activity.findCachedView(R.id.mainBg).setBackgroundResource(
                            WallpaperResources.backgroundIds[bg >= 0 && bg < WallpaperResources.backgroundIds.length ? bg : 1]);
                }
                if (ClockMainActivity.imageTimer) {
                    activity.startCarouselTimer();
                }
                break;
            case 1:
                // The banner is looked up and stored in adView before getAdView is used.
                activity.adView = (com.google.android.gms.ads.AdView) activity.findCachedView(R.id.adView);
                activity.getAdView().setVisibility(View.VISIBLE);
                // Initialization is started, and the banner is then configured and loaded without
                // waiting for its callback.
                MobileAds.initialize(activity, MainActivity::onAdsInitialized);
                activity.getAdView().setAdListener(new BannerAdListener(activity));
                activity.getAdView().loadAd(new AdRequest.Builder().build());
                activity.loadInterstitialAd();
                break;
            case 4:
                InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The loaded ad is kept in the activity's field; a failed load
                                // sets that field to null instead.
                                activity.interstitialAd = ad;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                Log.e("AAA", "onAdFailedToLoad: " + error.getMessage());
                                activity.interstitialAd = null;
                            }
                        });
                break;
            case 8:
                // The stored choice stays; the next refresh shows it again.
                if (bg > 100) {
                    activity.loadWallpaper(picture, new Random().nextInt(WallpaperResources.wallpaperIds.length));
                } else {
                    activity.findCachedView(R.id.mainBg).setBackgroundResource(
                            WallpaperResources.backgroundIds[new Random().nextInt(WallpaperResources.backgroundIds.length)]);
                }
                break;
            case 19:
                Clock clock3 = (Clock) activity.findCachedView(R.id.clock3);
                // Clamped at 0, so the counter never goes negative; with 1_000 left it becomes 0,
                // and the countdown is cancelled.
                int left = Math.max(clock3.getTimeCounterValue() - 1_000, 0);
                clock3.setTimeCounterValue(left);
                if (left == 0) {
                    activity.cancelCountdown();
                }
                break;
        }
    }
}
