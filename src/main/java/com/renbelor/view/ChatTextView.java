/*
 * Shows a text view that, once setProtocolId is called, sets itself up so that a click opens a
 * RongIM group chat. The flow runs from a saved or freshly requested token, through a connection
 * check held on the application object, to a click listener. On click it posts assoc_id and type
 * to get a group_id and starts the group chat with it. If the token request or the connection
 * fails, the listener is swapped for one that reruns setProtocolId with the same arguments. Every
 * constructor casts its Context to FragmentActivity, so the view must live inside one.
 */
package com.renbelor.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renbelor.chat.receive.RongCloudEvent;
import com.renbelor.core.ToastUtils;
import com.renbelor.util.Disablefastclick;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.whole.RenbeLorApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动聊天
 */
public class ChatTextView extends TextView{
    /**
     * Cast from the constructor argument; a Context that is not a FragmentActivity throws
     * ClassCastException here.
     */
    private FragmentActivity context;
    /**
     * Assigned in ConnectionRongServer before httpRequest can run, so the connect callbacks can
     * use it.
     */
    private RenbeLorApplication app;
    /**
     * Kept from setProtocolId so the click path and the retry listeners can reuse it without new
     * arguments.
     */
    private String type;
    private String userid;

    public ChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=(FragmentActivity) context;
        init();
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=(FragmentActivity)context;
        System.out.println("context, attrs");
        init();
    }

    public ChatTextView(Context context) {
        super(context);
        this.context=(FragmentActivity)context;
        init();
    }

    /**
     * Empty; every constructor calls it after storing the context.
     */
    void init(){

    }
    /**
     * Entry point; until it runs, this class sets no click listener. A stored token skips the
     * token request; otherwise one is fetched first.
     */
    public void setProtocolId(final String id,final String type,final String userid) {
        this.type=type;
        this.userid=userid;
        String token = SaveUserInfoUtil.getToken(context);
        if (TextUtils.isEmpty(token)) {
           requestToken(id);
        } else {
            ConnectionRongServer(token,id);
        }
    }

    /**
     * 获取token
     * @param id
     */
    private void requestToken(final String id){
        // The token request carries only sid and username from the saved user info.
        HashMap<String, String> stringHashMap = getStringHashMap();
        VolleyUtil instance = VolleyUtil.getInstance(context);
        instance.volley_post("https://im.chat.example/imUser/getToken", stringHashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String jsonstr) {
                try {
                    JSONObject jsonObject=new JSONObject(jsonstr);
                    String token = jsonObject.getString("token");
                    // Saved so the next setProtocolId call finds a token and goes straight to the
                    // connection step.
                    SaveUserInfoUtil.saveToken(context,token);
                    ConnectionRongServer(token,id);
                } catch (JSONException e) {
                    // If the body is not JSON or lacks "token", the exception is printed and no
                    // listener is set.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(VolleyError error) {
                ToastUtils.show(context,"获取token失败，请点击重试");
                // Replaces any earlier listener; the next click restarts the whole flow with the
                // same id, type and userid.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProtocolId(id,type,userid);
                    }
                });
            }
        });
    }

    /**
     * The flag lives on the application object, so once any instance has connected, later
     * instances skip RongIM.connect and only attach the chat listener.
     */
    protected void ConnectionRongServer(String token,String id) {
        app = (RenbeLorApplication)context.getApplication();
        boolean isconn = app.isConnRongServer();
        if(isconn){
            onClickListener(id);
        }else
            httpRequest(token,id);
    }

    /**
     * @param token 连接融云服务器所用的token
     * 连接服务端
     */
    private void httpRequest(String token,final String id) {
         // Exactly one of the three callbacks decides which click listener the view ends up with.
         RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // The saved token is no longer valid: a new one is fetched, saved and used.
                    requestToken(id);
                }
                @Override
                public void onSuccess(String userid) {
                    //设置监听
                    if(RongCloudEvent.getInstance()!=null){
                        // getInstance may return null, so the extra listeners are set only when an
                        // instance exists.
                        RongCloudEvent.getInstance().setOtherListener();
                    }
                    // Marks the shared connection so other ChatTextView instances skip connecting.
                    app.setIsConnRongServer(true);
                    // The chat click listener is attached only here and after an existing connection.
                    // onError attaches a listener that retries instead.
                    onClickListener(id);
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    System.out.println("connect onError");
                    // The toast asks for a click; the listener set below makes that click retry
                    // the flow.
                    ToastUtils.show(context,"连接聊天服务器失败，请点击重试");
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setProtocolId(id,type,userid);
                        }
                    });
                }
            });
    }

    /**
     *聊天监听
     */
    private void onClickListener(final String id) {
        // Replaces any retry listener that was set earlier.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports a quick repeat, the click is dropped, so rapid taps do
                // not send several createGroup requests.
                if(!Disablefastclick.isFastClick()){
                    System.out.println("启动聊天请求。。。。。。");
                    getGroupId(id);
                }
            }
        });
    }


    /**
     * 获取聊天id
     */
    private void getGroupId(String id){
        // The map starts with sid and username, then gets assoc_id and type. user_id is added only
        // when type is "2" and userid is not empty. For example, type "1" sends four keys; type
        // "2" with userid "7" sends five.
        HashMap<String , String>hashMap =getStringHashMap();
        hashMap.put("assoc_id",id);
        hashMap.put("type",type);
        if(TextUtils.equals(type,"2")&&!TextUtils.isEmpty(userid)){
            hashMap.put("user_id",userid);
        }
        VolleyUtil instance = VolleyUtil.getInstance(context);
        instance.volley_post("https://im.chat.example/imUser/createGroup", hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String jsonstr) {
                lauchchat(jsonstr);
            }

            @Override
            public void error(VolleyError error) {
                // The chat listener stays in place, so clicking again retries the request.
                ToastUtils.show(context,"启动聊天失败，请重试");
            }
        });

    }

    /**
     * Expects a JSON body with "group_id"; if the key is missing, the JSONException is printed and
     * no chat opens.
     */
    private void lauchchat(String str){
        System.out.println( " 获取的group str =   " +str);
        try {
            JSONObject jsonObject=new JSONObject(str);
            String s = jsonObject.getString("group_id");
            //启动群聊
            if(RongIM.getInstance()!=null){
                // Opens the group chat with the returned id and a fixed title.
                RongIM.getInstance().startGroupChat(context, s, "群聊天");
                System.out.println("传过来的id = "+s);
            }else
                ToastUtils.show(context,"rongim 为空");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> getStringHashMap() {
        // A new map on each call keeps the keys added in getGroupId out of the token request.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        return hashMap;
    }

    protected void setUserinfor(final String userid) {
        // The provider ignores the requested userId and always returns the id captured here, with
        // a fixed name and image.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                UserInfo user = new UserInfo(userid,"testuser",
                        Uri.parse("http://img1.2345.com/duoteimg/qqTxImg/2013/04/22/13667759472.jpg"));
                return user;
            }
        },true);
    }

}
