/*
 * Shows a recording panel from record_voice_layout. The field initializers inflate the layout and
 * find the AudioRecordButton before the constructor body runs. The constructor gives that button a
 * raw path and an mp3 path, both under the external storage root and named from the current time.
 * A click on the delete image is passed on to an optional OnRightClickListener.
 */
package com.renbelor.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音view
 */
public class RecordVoiceView extends FrameLayout {
    /**
     * Runs after the superclass constructor but before the constructor body, with this view as the
     * attached root.
     */
    private View rootView=View.inflate(getContext(), R.layout.record_voice_layout,this);
    /**
     * Must come after rootView, since field initializers run in textual order; moving it above
     * would read a null rootView.
     */
    private AudioRecordButton audioButton = (AudioRecordButton) rootView.findViewById(R.id.record_button);
    private ImageView deleteImage;
    private ImageButton closeImageButton;
    private TextView attachTitle;
    private TextView attachSize;
    private ImageView attachImage;
    private RecordButton recordButton;
    private OnRightClickListener onRightClickListener;

    public AudioRecordButton getAudioButton() {
        return audioButton;
    }

    public RecordButton getRecordButton() {
        return recordButton;
    }

    public RecordVoiceView(Context context) {
        this(context, null);
    }

    public RecordVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'voice'_HHmmss");
        // At 14:05:09 this gives "/voice_140509.raw". The name holds only the time of day, so it
        // repeats within the same second and on later days.
        return File.separatorChar+dateFormat.format(date) + ".raw";
    }

    public RecordVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // For example "/storage/emulated/0" plus the name gives
            // "/storage/emulated/0/voice_140509.raw".
            path=path+getPhotoFileName();
        // replace swaps every "raw" in the whole path, turning the example into
        // "/storage/emulated/0/voice_140509.mp3".
        String mp3path=path.replace("raw","mp3");
        // Set once at construction, so every recording from this view uses these paths unless the
        // button is given new ones.
        audioButton.setSavePath(path, mp3path);
        deleteImage = (ImageView) rootView.findViewById(R.id.delete_imageview);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if(onRightClickListener!=null){
                    onRightClickListener.onRightClick();
                }
            }
        });

    }

    /**
     * 删除
     * @param onRightClickListener
     */
    public void setClickDelete(OnRightClickListener onRightClickListener){
        this.onRightClickListener=onRightClickListener;
    }

    public interface OnRightClickListener{
        void onRightClick();
    }

}
