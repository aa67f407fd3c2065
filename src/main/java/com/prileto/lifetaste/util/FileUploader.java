package com.prileto.lifetaste.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as multipart form data (field "file") and blocks until the answer is in;
 * call it off the main thread. The handler gets what=1 with the response text, or what=0 on failure.
 */
public class FileUploader {

    public static void upload(Handler handler, File file, String url) {
        String name = file.getName().toLowerCase();
        MediaType type = MediaType.parse(name.endsWith(".png") ? "image/png" : "image/jpeg");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(type, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        Message msg = Message.obtain(handler, 0);
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                msg.what = 1;
                msg.obj = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        msg.sendToTarget();
    }
}
