/*
 * Fetches an image from a server path on a background thread, decodes it and sets it on the given
 * ImageView. After each attempt, whether or not it worked, the view gets a click listener that
 * reloads the stored path through Universal Image Loader.
 */
package com.renbelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class  ImgAsyncTask extends AsyncTask<String, Integer, Bitmap> {


    ImageView imageView = null;
    String imageLink;

    public ImgAsyncTask(final Context context, final ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        URL url;
        String url_path = params[0];
        // Stored before IConstant.server is applied; this raw path is what the reload click later
        // hands to ImageLoader.
        imageLink = url_path;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(IConstant.server(url_path));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            inputStream = httpURLConnection.getInputStream();
            // decodeStream returns null for data it cannot decode, which leaves the view's image
            // unchanged.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A failed load keeps the current image but still installs the reload listener below.
        if (result != null) {
            imageView.setImageBitmap(result);
        }
        refresh(imageView);
    }

    /**
     * 点击图片时重新加载图片
     *
     * @param imageView
     */
    private void refresh(ImageView imageView) {
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Universal Image Loader must already be initialised when this click fires, or
                // getInstance().displayImage fails.
                ImageLoader.getInstance().displayImage(imageLink, ImgAsyncTask.this.imageView);
            }
        });
    }
}
