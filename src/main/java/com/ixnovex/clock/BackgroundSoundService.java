/*
 * Started service that loops one audio resource chosen by a stored index and keeps its playback
 * position across stops through PlaybackPosition. onCreate reads the index from the CLOCK_SECOND
 * preferences and builds the player. onStartCommand starts playback and seeks to a saved position
 * when that position is positive. onDestroy, onLowMemory and onTaskRemoved save the current
 * position, and onDestroy alone releases the player.
 */
package com.ixnovex.clock;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class  BackgroundSoundService extends Service {
    public MediaPlayer player;
    /**
     * Static, so every instance in the process shares it; it is assigned only in onCreate.
     */
    public static int musicIndex ;
    public SharedPreferences prefs;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("BackgroundSoundService", "onBind()" );
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        Log.i("BackgroundSoundService", "onCreate()");

        prefs = getSharedPreferences("CLOCK_SECOND", MODE_PRIVATE);
        musicIndex = prefs.getInt("PREF_MUSIC_PLAY",0);
        int resMusic;
        // Indices 1 to 13 pick a track; 0, which is the default when the key is missing, and any
        // other value fall through to the clock ticking track.
        switch (musicIndex){
            case 1:
                resMusic = R.raw.r02_forest_nature;

                break;
            case 2:
                resMusic = R.raw.r03_green_nature;

                break;
            case 3:
                resMusic = R.raw.r04_ocean_waves;

                break;
            case 4:
                resMusic = R.raw.r05_summer_night;

                break;
            case 5:
                resMusic = R.raw.r06_once_again;

                break;
            case 6:

                resMusic = R.raw.r07_game_adventure;

                break;
            case 7:

                resMusic = R.raw.r08_relaxing;

                break;
            case 8:

                resMusic = R.raw.r09_quiet_time;

                break;
            case 9:

                resMusic = R.raw.r10_birds_chirping;

                break;
            case 10:

                resMusic = R.raw.r11_crickets_and_insects;

                break;
            case 11:

                resMusic = R.raw.r12_flock_of_wild_geese;

                break;
            case 12:

                resMusic = R.raw.r13_amitabha;

                break;
            case 13:

                resMusic = R.raw.r14_heavy_rain;

                break;
            default:
                resMusic = R.raw.r01_clock_ticking;

        }

        // The player is built once per service instance, so a changed index takes effect only
        // after the service is destroyed and created again.
        player = MediaPlayer.create(this, resMusic);
        player.setLooping(true);
        player.setVolume(100, 100);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.i("BackgroundSoundService", "onDestroy() , service stopped! Media position: "
                + player.getCurrentPosition() );
        // The position is read and saved before release, since a released player can no
        // longer be queried.
        PlaybackPosition.save(getApplicationContext(), player.getCurrentPosition());
        player.pause();
        player.release();
    }


    @Override
    public void onLowMemory() {

        Log.i("BackgroundSoundService", "onLowMemory()");
        // Saves the position without pausing, so playback continues.
        PlaybackPosition.save(getApplicationContext(), player.getCurrentPosition());


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("BackgroundSoundService", "onStartCommand()");

        // A positive stored position starts playback and then seeks to that value; zero or less starts
        // from the beginning.
        if(PlaybackPosition.read(getApplicationContext()) > 0){
            Log.i("BackgroundSoundService", "onStartCommand(), position stored, continue from position : "
                    + PlaybackPosition.read(getApplicationContext()) );

            // start runs before seekTo, and both run on every onStartCommand, so a repeated start
            // request seeks back to the stored position.
            player.start();
            player.seekTo(PlaybackPosition.read(getApplicationContext()));
        }
        else{
            //Start playing the sound.
            Log.i("BackgroundSoundService", "onStartCommand() Start!...");

            player.start();
        }

        //Keep the service in started state, even if it get killed for some reason.
        return Service.START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Log.i("BackgroundSoundService", "onTaskRemoved(), save current position: "
                + player.getCurrentPosition() );
        // Saves the position without pausing or releasing; that cleanup happens only in onDestroy.
        PlaybackPosition.save(getApplicationContext(), player.getCurrentPosition());
    }

}
