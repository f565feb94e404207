/*
 * Holds one process-wide AudioManager and focus listener in static fields so callers can request
 * and later release media audio focus. init must run first, because requestTheAudioFocus and
 * abandonFocus check isInit and otherwise do nothing. Up to API level O the listener-based request
 * is used; above O an AudioFocusRequest is built and kept in a static field so abandonFocus can
 * release that same request.
 */
package com.talrivex.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * 用于管理音频焦点的工具
 */
public class AudioHelperUtils {
    private final static String TAG = "AudioHelper";
    private static AudioManager mAudioManager;
    /**
     * Set only by requestTheAudioFocus above API level O; abandonFocus hands this same object back
     * to the system.
     */
    private static AudioFocusRequest mAudioFocusRequest;
    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context){
        // Only the first call sets the manager and the listener; later calls with another Context
        // keep the originals.
        if(mAudioManager == null){
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            // 音频焦点变更的回调
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus changes are only logged; playback is not paused or resumed here.
                    Log.e(TAG, "onAudioFocusChange=========" + focusChange);
                }
            };
        }
    }

    public static boolean isInit(){
        return mAudioManager != null && mAudioFocusChangeListener != null;
    }

    /**
     * 申请焦点
     */
    public static int requestTheAudioFocus(){
        // Stays 0, the value of AUDIOFOCUS_REQUEST_FAILED, when init has not run, so callers see
        // an uninitialised helper as a failed request.
        int nRet = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {

                if(isInit()){
                    nRet = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if(isInit()) {
                    // Accepting delayed gain lets the system answer AUDIOFOCUS_REQUEST_DELAYED and
                    // grant focus later through the listener.
                    mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                    .build())
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                            .build();

                    nRet = mAudioManager.requestAudioFocus(mAudioFocusRequest);
                }
            }
        }

        return nRet;
    }

    /**
     * 释放焦点
     */
    public static void abandonFocus(){
        if(isInit()) {
            // Errors while abandoning focus are printed and not passed on to the caller.
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
