/*
 * Makes the inherited record button respond to press and hold. A touch down calls
 * initDialogAndStartRecord, lifting calls completeAudio, and a cancel calls cancelRecord. Each
 * call to startAudio sets new time-named raw and mp3 paths, starts an ObtainDecibelThread and
 * starts recording through AudioRecorder2Mp3Util.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renbelor.view.rawtomp3.AudioRecorder2Mp3Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeakRecordButton extends AudioRecordButton {


    public SpeakRecordButton(Activity context) {
        super(context);
    }

    public SpeakRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpeakRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("加载view-------------");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer bits, so only the exact single-pointer values match. Moves and
        // other actions fall through.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initDialogAndStartRecord();
                break;
            case MotionEvent.ACTION_UP:
                completeAudio();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        // Consuming every event keeps the rest of the gesture, including the up event, coming to
        // this button.
        return true;
    }

    @Override
    public void startAudio() {
        System.out.println("isruning = " + isruning);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Builds the raw path as in RecordVoiceView, and passes its mp3 copy below.
        path=path+getPhotoFileName();
        setSavePath(path, path.replace("raw","mp3"));
        // Set before the decibel thread starts.
        isruning = true;
        thread = new ObtainDecibelThread();
        thread.start();
        // setSavePath dropped the former recorder, so each start records into its own paths.
        if (util == null) {
            util = new AudioRecorder2Mp3Util(null, mFileName, map3path);
        }
        // The cleanup runs only when canClean is set, and before recording starts.
        if (canClean)
            util.cleanFile(3);
        util.startRecording();
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'voice'_HHmmss");
        // Two starts within the same second get the same name, and so the same files.
        return File.separatorChar+dateFormat.format(date) + ".raw";
    }

}
