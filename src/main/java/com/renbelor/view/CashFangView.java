/*
 * Shows a title, a size line and an icon in the same layout AttachDeleteView inflates, with a
 * right-side button whose click goes to an optional listener. The setContent variant that takes a
 * listener stores it and adds a "kb" suffix, while the one without a listener leaves the listener
 * unchanged and sets an arrow background instead.
 */
package com.renbelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.util.ImageUtils;

public class CashFangView extends FrameLayout{
    /**
     * Assigned only by the one-argument constructor after chaining, so it stays null when the view
     * is created through the two- or three-argument constructors.
     */
    private Context context;
    private View rootView;
    private ImageView attachImage;
    private TextView attachTitle;
    private TextView attachSize;
    private ImageButton closeImageButton;
    private OnRightClickListener onRightClickListener;

    public CashFangView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CashFangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashFangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rootView = View.inflate(getContext(), R.layout.attach_delete_view_layout, this);
        attachImage = (ImageView) rootView.findViewById(R.id.attach_imageview);
        attachTitle = (TextView) rootView.findViewById(R.id.attach_title_text);
        attachSize = (TextView) rootView.findViewById(R.id.attach_size_text);
        // The layout's close_imagebutton must be an ImageButton here, or this cast throws
        // ClassCastException.
        closeImageButton = (ImageButton) rootView.findViewById(R.id.close_imagebutton);
        closeImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    public void setContent(String title ,String size ,String uri ,OnRightClickListener onRightClickListener) {
        attachTitle.setText(title);
        // The suffix is appended as is, so "12" is shown as "12kb".
        attachSize.setText(size + "kb");
        ImageLoader.getInstance().displayImage(uri, attachImage, ImageUtils.imageLoader(context, 0));
        this.onRightClickListener = onRightClickListener;
    }

    public void setContent(String title ,String size ,String uri) {
        attachTitle.setText(title);
        attachSize.setText(size );
        ImageLoader.getInstance().displayImage(uri, attachImage, ImageUtils.imageLoader(context, 0));
        // Sets the arrow as a background, leaving any image source from the layout in place.
        closeImageButton.setBackgroundResource(R.drawable.right_arrow_text_select);
    }

    /**
     * Separate from AttachDeleteView.OnRightClickListener, so a listener written for one view type
     * cannot be passed to the other.
     */
    public interface OnRightClickListener{
        public void onRightClick();
    }
}
