/*
 * Downloads a server path into memory on a background thread, writes the bytes to the file given
 * at construction, and passes that file to the callback on the UI thread. A horizontal progress
 * dialog appears in the constructor, fills as percentages during the download and is dismissed on
 * completion. setCallback must be called before the task finishes, since onPostExecute calls it
 * directly. A failed download delivers null.
 */
package com.renbelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @类说明 异步执行
 */
public class FileAsyncTask extends AsyncTask<String, Integer, File> {
    /**
     * Target file from the constructor; downloadFile's local variable of the same name is
     * separate.
     */
    private File file;
    private String fileName;
    private String filePath;
    ProgressDialog progressDialog;
    private CallBack callback;

    /**
     * 回调接口
     */
    public interface CallBack {
        public void result(File file);
    }

    /**
     * 设置回调方法
     *
     * @param callback
     */
    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public FileAsyncTask(Context context, File file) {
        this.file = file;
        // The dialog shows as soon as the task is built, before execute is called.
        initProgress(context);
    }
    private void initProgress(final Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("In progress...");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    @Override
    protected void onPostExecute(File result) {
        progressDialog.dismiss();
        callback.result(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {


        // Only the first value is used, a percentage from 0 to 100 matching setMax(100).
        progressDialog.setProgress(values[0]);

    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first parameter is read; it is turned into a URL through IConstant.server.
        String importUrl = params[0];
        File file = downloadFile(importUrl);
        return file;
    }

    /**
     * 下载文件
     *
     * @param importUrl
     */
    private File downloadFile(final String importUrl) {
        InputStream input = null;
        ByteArrayOutputStream dataStream = null;
        BufferedOutputStream output = null;
        File file = null;
        try {
            URL url = new URL(IConstant.server(importUrl));
            // The same connection provides both the length and the body.
            URLConnection connection = url.openConnection();
            // getContentLength is -1 when the server sends no length, and then no progress is
            // published.
            int lengthOfFile = connection.getContentLength();
            // download the file
            input = new BufferedInputStream(connection.getInputStream());

            dataStream = new ByteArrayOutputStream();
            output = new BufferedOutputStream(dataStream);
            byte[] data = new byte[1024 * 8];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // 进度条
                if (lengthOfFile > 0) {
                    // Example: 4096 of 8192 bytes gives 4096*100/8192 = 50; total is a long, so
                    // total*100 does not overflow for large files.
                    publishProgress((int) ((total * 100) / lengthOfFile));
                }
                output.write(data, 0, count);
            }
            output.flush();
            // The whole body is held in memory before anything is written to disk.
            byte[] byteArray = dataStream.toByteArray();
            file = getFile(byteArray, this.file);

        } catch (final Exception e) {
            e.printStackTrace();
            // file is still null here, so the callback gets null on a network or URL failure.
            return file;
        } finally {
            // Only input needs closing; the in-memory streams hold no system resources.
            FileUtil.close(input);
        }

        return file;
    }

    /**
     * Convert byte[] to File and Read data from byte[] ^-^
     *
     * @param b    the byte data will be write to file.
     * @param file the file to write.
     */
    public static File getFile(final byte[] b, final File file) {
        // Write errors are printed and swallowed, so the same File is returned even if writing
        // failed or stopped partway.
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes it and also closes fstream, so the
                    // second close changes nothing.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
