/*
 * Shows one attachment as a row with its icon, title and a subtitle line, plus a right-side image
 * button and a download area. The setContentBean variants build the subtitle from a party label,
 * the uploader's real name and the first ten characters of the attachment time. getFang finds that
 * label by looking up the attachment's company id in the caller's map. By default the right button
 * forwards a click only to a listener stored by a setter, while setContentBeanListener replaces
 * that handler outright. The download area does nothing until downAttach binds it to a FileDown.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;
import com.renbelor.attach.activity.FileDown;
import com.renbelor.bean.Attachment_list;
import com.renbelor.util.ImageUtils;

import java.util.HashMap;

/**
 * 添加附件和删除按钮View
 */
public class AttachDeleteView extends FrameLayout{
    /**
     * Assigned in the three-argument constructor, which the other constructors chain to. It is
     * passed to ImageUtils.imageLoader and cast in downAttach.
     */
    private Context context;

    private View rootView;
    private ImageView attachImage;
    private TextView attachTitle;
    private TextView attachSize;
    private ImageView closeImageButton;
    private View downView;
    /**
     * Null until setContentBean or setContent is called with a listener; the constructor's click
     * handler checks for null before calling it.
     */
    private OnRightClickListener onRightClickListener;

    public AttachDeleteView(Context context) {
        this(context, null);
        // The chained constructor has already assigned the same value.
        this.context = context;
    }

    public AttachDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AttachDeleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Passing this as root attaches the layout as a child, so rootView is this view and the
        // lookups below search its subtree.
        rootView = View.inflate(getContext(), R.layout.attach_delete_view_layout, this);
        attachImage = (ImageView) rootView.findViewById(R.id.attach_imageview);
        attachTitle = (TextView) rootView.findViewById(R.id.attach_title_text);
        attachSize = (TextView) rootView.findViewById(R.id.attach_size_text);
        downView = rootView.findViewById(R.id.download_layout);
        closeImageButton = (ImageView) rootView.findViewById(R.id.close_imagebutton);
        closeImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * A null or empty map, or a missing company id, gives a single space, and "n" gives an empty
     * string. "-1" to "3" have fixed labels, and any other value is numbered party + 1, so "5"
     * gives "第6方：". A non-numeric value throws NumberFormatException.
     */
    private String getFang(Attachment_list upBean, HashMap<String, String> partyMap) {
        String fang;
        String party = null;
        if (partyMap != null && !partyMap.isEmpty()) {
            party = partyMap.get(upBean.getCompany_id());
        }
        if (party == null) {
            fang = " ";
        } else {
            switch (party) {
                case "n":
                    fang = "";
                    break;
                case "-1":
                    fang = "创建方: ";
                    break;
                case "0":
                    fang = "甲方: ";
                    break;
                case "1":
                    fang = "乙方: ";
                    break;
                case "2":
                    fang = "丙方：";
                    break;
                case "3":
                    fang = "丁方：";
                    break;
                default:
                    fang = "第" + (Integer.valueOf(party) + 1) + "方：";
            }
        }
        return fang;
    }

    /**
     * 设置附件信息内容
     * @param attach      附件实体类
     * @param map         key  为公司id 标识角色
     */
    public void setContentBean(Attachment_list attach, HashMap<String, String> map,OnRightClickListener onRightClickListener) {
        attachTitle.setText(attach.getAttachment_name());
        String fang = getFang(attach, map);
        // The subtitle is label, real name, two full-width spaces, then the first ten characters
        // of the time; a time shorter than ten characters throws StringIndexOutOfBoundsException.
        attachSize.setText(fang + attach.getAttachment_real_name() + "　　" + attach.getAttachment_time().substring(0, 10));
        ImageLoader.getInstance().displayImage(attach.getAttachment_url(), attachImage, ImageUtils.imageLoader(context, 0));
        this.onRightClickListener = onRightClickListener;
    }


    /**
     * 设置附件信息内容
     * @param title   标题
     * @param size    大小
     * @param uri     图标地址
     */
    public void setContent(String title ,String size ,String uri ,OnRightClickListener onRightClickListener) {
        attachTitle.setText(title);
        attachSize.setText(size );
        ImageLoader.getInstance().displayImage(uri, attachImage, ImageUtils.imageLoader(context, 0));
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Same text as the listener version, but it swaps the button image to an arrow and leaves
     * onRightClickListener as it was.
     */
    public void setContentBean(Attachment_list attach, HashMap<String,String> map) {
        attachTitle.setText(attach.getAttachment_name());
        String fang = getFang(attach, map);
        attachSize.setText(fang + attach.getAttachment_real_name() + "　　" + attach.getAttachment_time().substring(0, 10));
        ImageLoader.getInstance().displayImage(attach.getAttachment_url(), attachImage, ImageUtils.imageLoader(context, 0));
        closeImageButton.setImageResource(R.drawable.right_arrow_text_select);
    }


    public void setContentBeanListener(Attachment_list attach, HashMap<String,String> map, final OnRightClickListener onRightClickListener) {
        attachTitle.setText(attach.getAttachment_name());
        String fang = getFang(attach, map);
        attachSize.setText(fang + attach.getAttachment_real_name() + "　　" + attach.getAttachment_time().substring(0, 10));
        ImageLoader.getInstance().displayImage(attach.getAttachment_url(), attachImage, ImageUtils.imageLoader(context, 0));
        closeImageButton.setImageResource(R.drawable.right_arrow_text_select);

        // This handler replaces the constructor's and calls the given listener with no null check,
        // and the listener is not stored in the field.
        closeImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClickListener.onRightClick();
            }
        });
    }

    /**
     * 点击附件下载
     * @param data      附件实体类
     * @param urltype
     */
    public void downAttach(Attachment_list data , String urltype){
        // Each call replaces the earlier handler, capturing data and urltype. The context is cast
        // to Activity on click, which throws ClassCastException if the view was built with another
        // kind of context.
        downView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new FileDown((Activity) context).startdown(data, urltype);
            }
        });
    }

    /**
     * 设置附件信息
     * @param title  标题
     * @param size   大小
     * @param uri    图片
     */
    public void setContent(String title ,String size ,String uri) {
        attachTitle.setText(title);
        attachSize.setText(size );
        ImageLoader.getInstance().displayImage(uri, attachImage, ImageUtils.imageLoader(context, 0));
        // The arrow is set as the button's background, so any image source from the layout stays
        // drawn on top of it.
        closeImageButton.setBackgroundResource(R.drawable.right_arrow_text_select);
    }

    /**
     * Callback for a click on the right-side button.
     */
    public interface OnRightClickListener{
        public void onRightClick();
    }

}
