/*
 * Caches placeholder drawables by URI and loads them with Glide away from the main thread.
 * getPlaceholder hands back a cached drawable at once if one exists, then queues a Glide load on a
 * shared pool. The pool thread waits for the result and posts it to the activity's UI thread.
 * There a non-null drawable is stored in the map and passed to the caller's RNTImageHolderCall, so
 * the map is only written from that UI-thread post.
 */
package com.talrivex.RNViews.LBImageView;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RNTImagePlaceholderManager {

    private Map<String,Drawable> map;
    private static RNTImagePlaceholderManager instance = null;
    /**
     * ThreadPoolExecutor starts threads beyond the five core ones only when the queue refuses a
     * task, and this unbounded queue never does, so at most five loads run at once and the rest
     * wait in order.
     */
    static LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();
    static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5,10,5000, TimeUnit.MILLISECONDS,taskQueue);


    /**
     * Creates the single instance and its map the first time it is called.
     */
    public static RNTImagePlaceholderManager getInstance(){
        if(instance == null){
            instance = new RNTImagePlaceholderManager();
            instance.map = new HashMap<String,Drawable>();
        }
        return instance;
    }

    public void getPlaceholder(final String uri, final Activity context, final RNTImageHolderCall call){
        // A cache hit delivers on the calling thread but does not return, so a fresh load is still
        // queued and the callback can run again with the newly loaded drawable.
        if (map.containsKey(uri)){
            call.downLoadPlaceHolderSuccess(map.get(uri));
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                FutureTarget<Drawable> futureTarget = Glide.with(context)
                        .asDrawable()
                        .load(uri)
                        .submit();
                Drawable drawable = null;
                try {
                    // Blocks this pool thread until Glide finishes; if the load fails, drawable
                    // stays null, and nothing is cached or delivered.
                    drawable = futureTarget.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                final Drawable finalDrawable = drawable;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalDrawable == null){
                            return;
                        }
                        map.put(uri,finalDrawable);
                        call.downLoadPlaceHolderSuccess(map.get(uri));
                    }
                });
            }
        });

    }



    public interface RNTImageHolderCall{
        void downLoadPlaceHolderSuccess(Drawable drawable);

    }

}
