/*
 * Shows the list of official groups and opens a group chat when one is tapped. initData sets the
 * title and then posts a type "4" list request through the parent's postWithNameAndSis. Its reply
 * reaches correcttResponse, which parses it with Gson and installs the adapter and click handler.
 * A tapped group whose is_my_exist flag is "1" opens its chat at once. Otherwise a join request
 * returns an id that replaces the entry's id, and then the chat starts.
 */
package com.renbelor.chat.officialgroup;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.GroupChatlist;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示官方群
 */
public class OfficialGroupActivity extends SubFatherActivity {

    private ListView listView;

    /**
     * Not an override; initData calls it before getData, so the top bar has its home button and
     * title before the request goes out.
     */
    protected void setTitle() {
        topBarView.goHome(R.string.official_group);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.chat_official_group_layout;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        setTitle();
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The join request in getGroupId sends the same type value "4".
        map.put("type","4");
        super.postWithNameAndSis("https://im.app.example/imGroup/list",map);
    }


    @Override
    protected void correcttResponse(String response) {
        Gson gson = new Gson();
        GroupChatlist data = gson.fromJson(response, GroupChatlist.class);
        // Final so the click listener can read it; position indexes this list directly because the
        // adapter was built over the same list.
        final  List<GroupChatlist.GroupsEntity> itemlist=data.getGroups();
        GroupAdapter   adapter = new GroupAdapter(context, itemlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupChatlist.GroupsEntity item=itemlist.get(position);
                selectLauchChan(item);
            }
        });
    }

    private void selectLauchChan(GroupChatlist.GroupsEntity item) {
            //判断是否有自己的id
        if(TextUtils.equals(item.getIs_my_exist(),"1")){
            lunchChatId(item);
        }else {
//            没有我自己id，就去获取到我i的id
            getGroupId(item);
        }

    }
    private void getGroupId(final GroupChatlist.GroupsEntity item) {
        final String id = item.getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SaveUserInfoUtil.getUserSid(context));
        map.put("username", SaveUserInfoUtil.getUserName(context));
        map.put("type","4");
        map.put("id",id);
        // Posts directly through VolleyUtil with sid and username added here, so the reply goes to
        // this callback and not to correcttResponse.
        VolleyUtil.getInstance(context).volley_post("https://im.app.example/imGroup/join", map, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String str) {
                String id=null;
                try {
                    JSONObject jsonObject=new JSONObject(str);
                     // A reply with no id field makes get throw JSONException, which the catch
                     // turns into the join-failed toast.
                     id= (String) jsonObject.get("id");
                    //加入聊天群,获取到id后，跳转聊天界面
                    item.setId(id);
                    lunchChatId(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "加入群失败", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void error(VolleyError error) {

            }
        });
    }

   private void lunchChatId(GroupChatlist.GroupsEntity item){
       // The entry's id becomes the group target and its name becomes the chat title.
       RongIM.getInstance().startGroupChat(context, item.getId(),item.getGroup_name());
   }
}
