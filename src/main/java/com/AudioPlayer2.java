/*
 * Plays audio URLs through an ExoPlayer instance and reports progress to a caller-supplied Handler
 * as message codes. initMediaplayer builds the player and registers this object as its event
 * listener. playUrl picks an audio mode and stream attributes for the device, then prepares the
 * item and lets it start on its own. Player events become HANDLER_PREPARED (carrying the
 * duration), HANDLER_COMPLETE or HANDLER_ERROR messages. Error reports are capped by a per-URL
 * retry counter that playUrl resets whenever the URL changes, and stop releases the player so that
 * the next play or playUrl call builds a fresh one.
 */
package com;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.czt.utils.DeviceUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class AudioPlayer2 implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, Player.EventListener {
    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * Receives every HANDLER_* message; each send is skipped when this is null.
     */
    private Handler mRemoteHandler;
    public static final int HANDLER_COMPLETE = 0;
    public static final int HANDLER_CUR_TIME = 1;
    public static final int HANDLER_PREPARED = 2;
    public static final int HANDLER_ERROR = -28;
    /**
     * Null until initMediaplayer succeeds and again after stop(), so most methods check it before
     * use.
     */
    SimpleExoPlayer player;
       /**
     * 最大重试次数
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Counts error reports for the current URL; both error callbacks compare it with MAX_RETRIES.
     */
    private int retryCount;
    /**
     * URL from the last playUrl call, used to tell a repeat of the same URL from a new one.
     */
    private String playurl;

    {
        retryCount=0;
    }

    public AudioPlayer2(Context context, Handler mRemoteHandler) {
        this.mRemoteHandler = mRemoteHandler;
        this.mContext = context;
        initMediaplayer();

    }

    private void initMediaplayer() {
        try {
            // If building fails, the exception is only printed and player stays null; on the first
            // call mAudioManager is then left unset as well.
            player = new SimpleExoPlayer.Builder(mContext).build();
            player.addListener(this);
            player.setVolume(1);
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if (player == null) {
            initMediaplayer();
        }
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (player != null) {
            player.play();
        }
    }


    public int playUrl(String url) {
        Log.i("sdfsfsdfsd", "playurl:"+url +"  playurl:"+playurl);

        try {
            if (player == null) {
                initMediaplayer();
            }
            // A first or different URL starts a fresh retry budget, while repeating the same URL
            // keeps the count so repeated calls stay counted against MAX_RETRIES.
            if(!TextUtils.isEmpty(playurl)&&url.equals(playurl)) {
            } else{//与上次播放的地址不同，重置重试次数
                retryCount=0;

            }
            playurl=url;
            boolean playing = player.isPlaying();
            Log.i("sdfsfsdfsd", "isPlaying:"+playing +"  retryCount;"+retryCount);
          // Reads as (not playing and retryCount > 0) or retryCount == 0, so a new URL is always
          // prepared and a repeated one only when playback has stopped. Example: same URL,
          // retryCount 2, player still playing, so nothing is reloaded and 100 is returned.
          if(!playing && retryCount>0||retryCount==0){//未播放。并重试个数大于0/或者首次播放
              if(DeviceUtils.isDOOVDevice()||DeviceUtils.isOnePlusDevice()||DeviceUtils.isMeizuDevice()) {
                  mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
              }else{
                  mAudioManager.setMode(AudioManager.MODE_NORMAL);
              }

              MediaItem mediaItem = MediaItem.fromUri(playurl);
            if(DeviceUtils.isMeizuDevice()||DeviceUtils.isNubiaDevice()||DeviceUtils.isXiaomiDevice()){
                // The false argument tells ExoPlayer not to manage audio focus itself.
                player.setAudioAttributes(new AudioAttributes.Builder().setUsage(Util.getAudioUsageForStreamType(AudioManager.STREAM_VOICE_CALL)).setContentType(Util.getAudioContentTypeForStreamType(AudioManager.STREAM_VOICE_CALL)).build(), false);
            }else{
                player.setAudioAttributes(new AudioAttributes.Builder().setUsage(Util.getAudioUsageForStreamType(AudioManager.STREAM_MUSIC)).setContentType(Util.getAudioContentTypeForStreamType(AudioManager.STREAM_MUSIC)).build(), false);
            }
              player.setMediaItem(mediaItem);
              // Setting play-when-ready before prepare() makes playback start by itself once the
              // item is ready.
              player.setPlayWhenReady(true);
              player.prepare();
            }
            // 100 means the request was applied or skipped. -1 means an exception was caught,
            // including the one raised by a null player after a failed initMediaplayer.
            return 100;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        } catch (SecurityException e) {
            e.printStackTrace();
            return -1;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            // A released player cannot be reused, so the field is cleared and the next play or
            // playUrl builds a new one.
            player.release();
        player = null;
        }
    }

    public void seekTo(int progress) {
        if (player != null) {
            // progress is a position in milliseconds, and playback resumes afterwards even if it
            // was paused.
            player.seekTo(progress);
            player.play();
        }
    }

   
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mRemoteHandler != null) {
            Message msg = new Message();
            // The duration comes from the ExoPlayer field, not from the MediaPlayer passed in.
            msg.obj = player.getDuration();
            msg.what = HANDLER_PREPARED;
            // An uptime of 0 is already past, so the message is handled as soon as the handler's
            // queue reaches it.
            mRemoteHandler.sendMessageAtTime(msg, 0);
        }
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("MediaPlayer comple", "MediaPlayer onCompletion  ");

        if (mRemoteHandler != null) {
            Message msg = new Message();
            msg.what = HANDLER_COMPLETE;
            mRemoteHandler.sendMessageAtTime(msg, 0);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Log.i("MediaPlayer onBuffer", "onCompletion onBuffer percent :" + percent);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i("MediaPlayer Error", "MediaPlayer 1445Error code: " + what + ", Extra code: " + extra+"  retryCount:"+retryCount);
       // Returning true while retries remain marks the error as handled, so MediaPlayer does not
       // go on to call onCompletion. After MAX_RETRIES it returns false, but HANDLER_ERROR is sent
       // in both cases.
       if(retryCount<MAX_RETRIES){
           retryCount++;
            if (mRemoteHandler != null) {
                Message msg = new Message();
                msg.what = HANDLER_ERROR;
                mRemoteHandler.sendMessageDelayed(msg, 0);
            }

            return true;
        }else{
            if (mRemoteHandler != null) {
                Message msg = new Message();
                msg.what = HANDLER_ERROR;
                mRemoteHandler.sendMessageDelayed(msg, 0);
            }
            return false;
        }

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Log.i("onPlaybackStateChanged", "PlaybackStateChanged:"+state);
        switch (state){
            // HANDLER_PREPARED is sent on buffering rather than on ready, so the duration it
            // carries may still be unknown to the player.
            case Player.STATE_BUFFERING://缓存中
            if (mRemoteHandler != null) {
                Message msg = new Message();
                msg.obj = player.getDuration();
                msg.what = HANDLER_PREPARED;
                mRemoteHandler.sendMessageAtTime(msg, 0);
            }
                break;
            case Player.STATE_ENDED://播放结束

                if (mRemoteHandler != null) {
                    Message msg = new Message();
                    msg.what = HANDLER_COMPLETE;
                    mRemoteHandler.sendMessageAtTime(msg, 0);
                }
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.i("onPlaybackStateChanged", "ExoPlaybackException:");

        // Unlike onError, nothing is sent once retries run out. Example: errors arriving with
        // retryCount 0 to 4 each send HANDLER_ERROR and raise the count to 5, and the sixth error
        // for the same URL is only logged.
        if (retryCount < MAX_RETRIES) {
            retryCount++;
            if (mRemoteHandler != null) {
                Message msg = new Message();
                msg.what = HANDLER_ERROR;
                mRemoteHandler.sendMessageDelayed(msg, 0);
            }
        }
    }

    public long getDuration(){
         // 0 after stop(), which released the player.
         return player != null ? player.getDuration() : 0;
    }

    /**
     * Opens a local file with a throwaway MediaPlayer only to read its duration in milliseconds,
     * then releases it. Returns 0 when MediaPlayer.create cannot open the file.
     */
    public static long getDurationLocation(Context context,String filePath) {
        MediaPlayer  mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
        if(mediaPlayer!=null){
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        }
        return 0;
    }
}
