/*
 * Downloads bitmaps with Picasso and keeps each one in a map keyed by its URL, so getImage can
 * return it later without the network. The async methods run a DownloadImageTask through
 * TaskHelper and adapt its list result to the caller's listener. downloadImages does the same work
 * on the calling thread and lets IOException escape. Entries stay until resetImageCache clears the
 * map; nothing expires or is evicted.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.TaskHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCacheImplementation implements ImageCache {

    private final Context context;

    Map<String, Bitmap> cachedImages;

    public ImageCacheImplementation(Context context) {
        // Downloads fill the map from background threads while the main thread reads it.
        cachedImages = Collections.synchronizedMap(new HashMap<String, Bitmap>());

        this.context = context;
    }

    @Override
    public void resetImageCache() {
        cachedImages.clear();
    }

    @Override
    public Bitmap getImage(String url) {
        // Null means the URL has not been downloaded here since the last reset.
        return cachedImages.get(url);
    }

    @Override
    public void downloadImagesAsync(List<String> urls, final ResponseListener<List<Bitmap>> listener) {
        // The anonymous listener only forwards, so the caller receives the task's list and
        // exception unchanged.
        TaskHelper.execute(new DownloadImageTask(new ResponseListener<List<Bitmap>>() {
            @Override
            public void onResponse(List<Bitmap> response, Exception ex) {
                listener.onResponse(response, ex);
            }
        }, urls));
    }

    /**
     * Downloads the urls in order. Any IOException turns the whole result into null and is
     * reported with it.
     */
    private class DownloadImageTask extends AsyncTask<Void, Integer, List<Bitmap>> {

        private final ResponseListener<List<Bitmap>> listener;
        private final List<String> urls;
        /**
         * This is set only on failure and stays null on success, so onPostExecute can pass it
         * straight through.
         */
        private IOException error;

        public DownloadImageTask(ResponseListener<List<Bitmap>> responseListener, List<String> urls) {
            this.listener = responseListener;
            this.urls = urls;
        }

        @Override
        protected List<Bitmap> doInBackground(Void... params) {

            List<Bitmap> list;
            try {
                list = new ArrayList<Bitmap>();
                for (String url : urls) {
                    // Picasso's get() blocks this background thread until the bitmap is loaded or
                    // fails.
                    Bitmap bitmap = Picasso.with(context).load(url).get();
                    // Each bitmap is cached as soon as it loads. For URLs A, B and C where B
                    // fails, A stays cached even though the returned list is null.
                    cachedImages.put(url, bitmap);
                    list.add(bitmap);
                }
            } catch (IOException e) {
                list = null;
                error = e;
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // Runs on the main thread. A failure comes with a null list and its exception.
            listener.onResponse(bitmaps, error);
        }
    }

    @Override
    public void downloadImage(String url, final ResponseListener<Bitmap> listener){

        // A null or empty url is reported straight to the listener on the calling thread, and no
        // task is started.
        if(url != null && !url.equals("")) {
            List<String> urls = new ArrayList<String>();
            urls.add(url);
            // The single url is wrapped in a list so the shared task can download it, and the
            // adapter below unwraps the one bitmap.
            TaskHelper.execute(new DownloadImageTask(new ResponseListener<List<Bitmap>>() {
                @Override
                public void onResponse(List<Bitmap> response, Exception ex) {
                    // a failed download yields a null list with its exception
                    if (ex == null && response != null)
                        listener.onResponse(response.get(0), ex);
                    else
                        listener.onResponse(null, ex);
                }
            }, urls));
        }else{
            listener.onResponse(null, new Exception("No url found"));
        }
    }

    @Override
    public List<Bitmap> downloadImages(List<String> urls) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        for (String url : urls) {
                // Picasso's get() throws IllegalStateException on the main thread, so this method
                // is for background callers. An IOException leaves earlier URLs cached and returns
                // no list.
                Bitmap bitmap = Picasso.with(context).load(url).get();
                cachedImages.put(url, bitmap);
                bitmaps.add(bitmap);
        }

        return bitmaps;
    }
}
