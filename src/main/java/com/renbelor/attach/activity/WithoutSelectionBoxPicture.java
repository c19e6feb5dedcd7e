/*
 * Turns the results of picture, camera and video requests started through the SelectPicture base
 * class into uploads. Picked files, camera shots and recorded videos are resolved to a File and
 * passed straight to upLoadPicture. A PHOTO_REQUEST result is instead decoded with downsampling,
 * turned to portrait when needed, scaled to 500x750, written as a JPEG into the cache, then
 * uploaded and shown. The base-class field saveFile is shared: the camera branch reads it when no
 * Intent data returns, and saveAndshow replaces it with each new temp file.
 */
package com.renbelor.attach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManager;

import com.renbelor.core.ToastUtils;
import com.renbelor.util.FileUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;
import com.renbelor.util.RotateBitmap;
import com.renbelor.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WithoutSelectionBoxPicture extends SelectPicture
{

    /**
     * Most recently decoded picture; it is recycled before the next decode so only one full decode
     * is held at a time.
     */
    private Bitmap bitmap;

    private Bitmap blankBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            cancelDialog();
            switchMethod(requestCode, data);
        }
    }

    private void switchMethod(int requestCode, Intent data)
    {
        switch (requestCode)
        {
        // 选择照片
            case IConstant.VIDEO_FROM_LOCAL_REQUSTCODE:
            {
                Uri uri = data.getData();
                String filePath = uri2filePath(uri);
                File file = new File(filePath);
                upLoadPicture(file);
                break;

            }
            // 直接拍照后点击选择
            case IConstant.VIDEO_FROM_DEVICE_REQUSTCODE:
            {
                Uri uri = data.getData();
                String filePath = uri2filePath(uri);
                File file = new File(filePath);
                // The shot is first copied under its own name into RenbeLor/photo on external
                // storage, then the original file is uploaded.
                FileUtil.copyFile(file.getPath(), Environment.getExternalStorageDirectory() + "/RenbeLor/photo"
                        + File.separator + file.getName());
                upLoadPicture(file);
                break;
            }
            // 录制视频
            case IConstant.VIDEO_CUSTOM_REQUSTCODE:
            {
                String videoPath = data.getStringExtra("RECORD");
                File videoFile = new File(videoPath);
                upLoadPicture(videoFile);
                break;
            }

            case PHOTO_REQUEST:
            {
                // A null Intent means the camera wrote into saveFile itself; that file is read
                // back and always rotated by 90 degrees.
                if (data != null)
                {
                    setPicture(data.getData(), false);
                }
                else
                {
                    setPicture(Uri.fromFile(saveFile), true);
                }
                break;
            }
            // Request code 258 delivers cropped data, handed to setCutData only when an Intent is
            // present.
            case 258:
            {
                if (data != null)
                {
                    setCutData(data);
                }
                break;
            }
            default:
                break;
        }
    }

    private void setPicture(Uri uri, boolean isRotation)
    {
        InputStream is = null;
        try
        {
            is = getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        WindowManager wm = this.getWindowManager();
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();
        // The first pass decodes only the bounds, so no pixel memory is used before the sample
        // size is known.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, opts);
        FileUtil.close(is);
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        // The sample size is the larger integer ratio of image to screen over both axes. Example:
        // a 4000x3000 image on a 1080x1920 screen gives 4000/1080 = 3 and 3000/1920 = 1, so
        // inSampleSize is 3. When a side exceeds the screen its ratio is at least 1, so the size
        // never drops below 1.
        if (bitmapHeight > windowHeight || bitmapWidth > windowWidth)
        {
            int scaleX = bitmapWidth / windowWidth;
            int scaleY = bitmapHeight / windowHeight;
            if (scaleX > scaleY)
            {
                opts.inSampleSize = scaleX;
            }
            else
            {
                opts.inSampleSize = scaleY;
            }
        }
        else
        {
            opts.inSampleSize = 1;
        }
        opts.inJustDecodeBounds = false;

        // The stream is opened again because the bounds-only pass already consumed the first one.
        try
        {
            is = getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }

        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        FileUtil.close(is);
        if (blankBitmap != null && !blankBitmap.isRecycled())
        {
            blankBitmap.recycle();
        }
        // Camera files are always turned 90 degrees; other pictures are turned only when their
        // bounds were landscape, so both are portrait before the fixed 500x750 scale.
        if (isRotation)
        {
            bitmap = RotateBitmap.rotaingImageView(90, bitmap);
        }
        else if (bitmapWidth > bitmapHeight)
        {
            bitmap = RotateBitmap.rotaingImageView(90, bitmap);
        }
        Bitmap composeBitmap = Bitmap.createScaledBitmap(bitmap, 500, 750, true);
        saveAndshow(composeBitmap);
    }

    private void saveAndshow(Bitmap bitmap)
    {
        /*-----------------保存到本地，并且只显示本地的-------------------*/
        try
        {
            // Each call writes a fresh temp file and stores it in saveFile, replacing the file the
            // field named before.
            saveFile = File.createTempFile("photoview", ".jpg", StorageUtil.makeCacheDir("photo"));
            FileOutputStream out = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            ToastUtils.show(context, "Error occured while extracting bitmap");
            return;
        }
        upLoadPicture(saveFile);// 上传本地图片
        // Display and card recognition run only when the screen has an avatar view; the upload has
        // already happened regardless.
        if (mAvatarImage != null)
        {
            mImageLoader.displayImage(Uri.fromFile(saveFile).toString(), mAvatarImage, ImageUtils.imageLoader(this, 0));// 显示本地图片
            recognitionCard(saveFile.getAbsolutePath());
        }
    }

    /**
     * 识别身份证或者驾驶证
     */
    protected void recognitionCard(String picpath)
    {

    }

}
