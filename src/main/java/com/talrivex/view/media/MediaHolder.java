/*
 * Keeps one shared BaseMedia player, made lazily as a LocalMediaPlayer, and the SjntTextureView
 * using it. Host pause and resume reach the player only if it exists. land and noland route
 * rotation to the full-screen layout or back out of it, and destroyMedia resets, releases and
 * drops both.
 */
package com.talrivex.view.media;

import com.talrivex.view.media.localmedia.LocalMediaPlayer;

public class MediaHolder {
    private BaseMedia single;

    public static boolean playOn4G = false;

    SjntTextureView sjntTextureView;

    public boolean isFullScreen = false;

    public BaseMedia getSingle(){
        if(single==null){
            single = new LocalMediaPlayer();
        }
        // Every call resets the player, including one that was just created.
        single.mReset();
        return single;
    }

    public void hostPause(){
        if(single!=null)
            single.mOnHostPause();
    }

    public void hostResume(){
        if(single!=null)
            single.mOnHostResume();
    }

    public void setSjntTextureView(SjntTextureView sjntTextureView) {
        this.sjntTextureView = sjntTextureView;
    }

    public void land(){
        if(sjntTextureView!=null){
            if(sjntTextureView.isFullScreen){
                sjntTextureView.fulLayout.land();
                isFullScreen = true;
            }
        }
    }

    public boolean noland(){
        if(sjntTextureView!=null){
            if(sjntTextureView.isFullScreen){
                sjntTextureView.backFullScreen();
                isFullScreen = false;
                // True tells the caller the rotation was used to leave full screen.
                return true;
            }
        }
        return false;
    }

    public void destroyMedia(){
        if(single!=null){
            single.mReset();
            single.mRelease();
            single = null;
        }
        sjntTextureView = null;
    }
}
