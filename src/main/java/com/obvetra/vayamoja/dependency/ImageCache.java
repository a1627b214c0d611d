/*
 * Declares a URL-keyed bitmap store with lookup and clearing, plus image downloads that either
 * block and throw IOException or report through a listener.
 */
package com.obvetra.vayamoja.dependency;

import android.graphics.Bitmap;

import com.obvetra.vayamoja.ResponseListener;

import java.io.IOException;
import java.util.List;

public interface ImageCache {
    void resetImageCache();
    Bitmap getImage(String url);
    public void downloadImagesAsync(List<String> urls, ResponseListener<List<Bitmap>> listener);
    void downloadImage(String url, ResponseListener<Bitmap> listener);
    public List<Bitmap> downloadImages(List<String> urls) throws IOException;
}
