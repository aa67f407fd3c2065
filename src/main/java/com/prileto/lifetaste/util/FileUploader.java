/*
 * Sends image files to a server as multipart POSTs with OkHttp. Both public methods go through
 * post, which runs the request synchronously and returns the body text or null. upload turns that
 * single result into one Handler message. uploadImages repeats post over a list on a fresh thread,
 * collects each answer's "Data" strings and reports once on the main looper.
 */
package com.prileto.lifetaste.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ns.mutiphotochoser.model.ImageBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as multipart form data (field "file") and blocks until the answer is in;
 * call it off the main thread. The handler gets what=1 with the response text, or what=0 on failure.
 * uploadImages uploads several images in turn on a thread of its own.
 */
public class FileUploader {

    public static void upload(Handler handler, File file, String url) {
        // Message.obtain binds the message to the handler, so sendToTarget delivers it there; what
        // is set from the result afterwards.
        Message msg = Message.obtain(handler, 0);
        msg.obj = post(file, url);
        msg.what = msg.obj == null ? 0 : 1;
        msg.sendToTarget();
    }

    /** Told on the main thread how uploadImages ended. */
    public interface ImagesListener {
        /** urls: the "Data" URLs of every answer, in the order of the images */
        void onUploaded(JSONArray urls);

        void onFailed();
    }

    /**
     * Uploads the images one after another off the main thread, then tells the listener on the main thread.
     */
    public static void uploadImages(final List<ImageBean> images, final String url, final ImagesListener listener) {
        // A handler on the main looper is what moves both listener calls off the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final JSONArray urls = new JSONArray();
                try {
                    // Images go strictly one after another, and each waits for its answer before
                    // the next starts.
                    for (ImageBean image : images) {
                        String answer = post(new File(image.getPath()), url);
                        if (answer == null) {
                            // A null answer is turned into a JSONException so network failures and
                            // unreadable JSON take the same exit; the first failure stops the loop
                            // and drops any URLs already collected.
                            throw new JSONException("upload failed");
                        }
                        JSONArray data = new JSONObject(answer).getJSONArray("Data");
                        // Strings are appended in answer order: answers ["a"] then ["b","c"] give
                        // ["a","b","c"].
                        for (int i = 0; i < data.length(); i++) {
                            urls.put(data.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                    // Returning here keeps onUploaded from also firing after a failure.
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploaded(urls);
                    }
                });
            }
        }.start();
    }

    /** The response text, or null on failure. */
    private static String post(File file, String url) {
        // Lower-casing lets ".PNG" match; any other name, for example "x.gif", is sent as
        // image/jpeg.
        String name = file.getName().toLowerCase();
        MediaType type = MediaType.parse(name.endsWith(".png") ? "image/png" : "image/jpeg");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(type, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body returns null, just as an IOException does.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
