/*
 * Screen for publishing a goods entry. initView binds the form, then initData sets the title,
 * requests a location, wires the publish button and starts listening for finished voice
 * recordings. When a location arrives, it prefills both addresses and arms two map pickers whose
 * results come back through onActivityResult. Recorded audio is uploaded, and each successful
 * upload becomes a removable attachment whose id joins fileIdList. On publish, chechInput gathers
 * the fields and hands them to setURL, which subclasses override to change the endpoint. A
 * successful response opens the new entry's details and closes this screen.
 */
package com.renbelor.yunshu.home.ownerfindgoods.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.location.activity.DragShowLocationActivity;
import com.renbelor.util.FileUtil;
import com.renbelor.util.IConstant;
import com.renbelor.util.ToastUtils;
import com.renbelor.util.http.HttpMultipartPost;
import com.renbelor.view.AttachDeleteView;
import com.renbelor.view.AudioRecordButton;
import com.renbelor.view.SpeakRecordButton;
import com.renbelor.view.TopBarView;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 * 
 * @ClassName: FinndGoodsActivity
 * 
 */
public class FinndGoodsActivity extends BaseFindGoodsActivity {

	private SpeakRecordButton audioButton;
	
	

	protected EditText titleEdit;
	protected Spinner typeSpinner;
	/** 发货地城市,区县 */
	protected String sendNames;

	/** 收货地城市,区县 */
	protected String receiveName;

	/** GPS定位的地址 */
	protected String gpsAddress;

	// 这个是起点定位
	protected View selectStartLocation;
	// 这个是终点定位
	protected View endStartLocation;
	/**
	 * Request codes that tell onActivityResult which picker, start or end, returned a place.
	 */
	protected int requestStart = 161;
	protected int requestEnd = 162;

@Override
protected int getLayoutId() {
	return R.layout.activity_finnd_goods;
}
	
	
	
	
	
	@Override
	protected void initView() {
		super.initView();
		typeSpinner = (Spinner) getView(R.id.vehicle_type_spinner);
		audioButton = (SpeakRecordButton) getView(R.id.speak_textView);
		titleEdit = (EditText) getView(R.id.title_edit);
		
		staffAvatar.setImageResource(R.drawable.icon_photograph);
		// Assigning the photo view to the inherited mAvatarImage hands its clicks to the inherited
		// photo flow.
		mAvatarImage= staffAvatar;
		mAvatarImage.setOnClickListener(userPhotoClickListeners);
		
		selectStartLocation = getView(R.id.start_locationimageview);
		endStartLocation = getView(R.id.end_locationimageview);
	}

	/**
	 * 初始化页面
	 */
	@Override
	protected void initData() {
		// This order matters: the title and listeners need the views bound in initView.
		// EditGoodsActivity calls this before filling in saved data.
		setTitle();
		startLocation();
		intListener();
		initAudio();
	}

	protected void setTitle() {
		topBarView.setRightTitleWithBack(R.string.carower_find_goods,
				R.string.record_text, new TopBarView.OnRightClickListener() {
					@Override
					public void onRightClick() {
						TransRecordsListActivity.launch(context, "all");
					}
				});
	}
	// audio

	/**
	 * 录音完成后上传
	 * 
	 * @return void 返回类型
	 */
	
	protected void initAudio() {
		audioButton
				.setOnFinishedRecordListener(new AudioRecordButton.OnFinishedRecordListener() {
					@Override
					public void onFinishedRecord(String audioPath) {

						upLoadVoiceFile(audioPath);
					}
				});
	}

	/**
	 * 发布按钮监听
	 * 
	 * @return void 返回类型
	 */
	
	protected void intListener() {
		View publishButton = getView(R.id.publish_button);

		publishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				chechInput();
			}
		});

	}

	private void otherInfor() {
		otherInforFrameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * checkInput 检查输入
	 * 
	 * @return void 返回类型
	 */
	private void chechInput() {
		// Only the start address gets a fallback. An empty receive address is simply left out.
		String startAddress = getInputStr(sLocationEdit);
		String receiveAdd = getInputStr(eLocationEdit);
		String title = getInputStr(titleEdit);

		if (TextUtils.isEmpty(startAddress)) {
			startAddress = "上海市,浦东新区";
		}

		HashMap<String, String> hashMap = new HashMap<>();
		// The full text is sent as "description", and "title" is capped at 64 characters. A
		// 100-character entry, for example, sends a 64-character title and a 100-character
		// description.
		if (!TextUtils.isEmpty(title)) {
			hashMap.put("description", title);
			if (title.length()>64) {
				String cutTitle = title.substring(0, 64);
				hashMap.put("title", cutTitle);
			}else{
				hashMap.put("title", title);
			}
			
		}

		
		hashMap.put("send_address", startAddress);
		if (!TextUtils.isEmpty(gpsAddress)) {
			hashMap.put("gps_address", gpsAddress);
		}
		if (!TextUtils.isEmpty(sendNames)) {
			hashMap.put("send_names", sendNames);
		}

		if (!TextUtils.isEmpty(receiveAdd)) {
			hashMap.put("receive_address", receiveAdd);
		}
		
		if (!TextUtils.isEmpty(receiveName)) {
			hashMap.put("receive_names", receiveName);
		}
		// The spinner position is sent one-based, so the first item is sent as "1".
		hashMap.put("truck_type", String.valueOf(typeSpinner.getSelectedItemPosition() + 1));
		
		String attach = getAttachList();
		if (!TextUtils.isEmpty(attach)) {
			hashMap.put("aids", attach);
		}
		if (attachment_id != null) {
			hashMap.put("pid", attachment_id);
		}
		
		// The optional panel's values from getRemainInfor are not merged here. Only these fields
		// plus whatever a subclass's setURL adds are posted.
		setURL(hashMap);
	}

	// 起止日期设为同一天
	protected void setDefaultDate(HashMap<String, String> hashMap, String sysDate) {
		hashMap.put("date_start", sysDate);
		hashMap.put("date_end", sysDate);

	}

	/**
	 * 获取可选输入
	 * 
	 * @return HashMap<String,String> 返回类型
	 */
	protected HashMap<String, String> getRemainInfor() {
		return otherInforFrameLayout.getOtherInfor();
	}

	/**
	 * 设定URL
	 */
	protected void setURL(HashMap<String, String> hashMap) {
		postWithNameAndSis(IConstant.FIND_GOODS, hashMap);
	}

	@Override
	protected void correcttResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			// The "id" value must be a JSON string for the cast to work. When parsing fails, the
			// trace is printed and the screen stays open.
			Object object = jsonObject.get("id");

			String id = (String) object;
			nextPage(id);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void nextPage(String id) {
		startActivity(new Intent(context, HomeFindGoodsDetailsActivity.class)
				.putExtra("PROTOCOL_ID", id));
	}

	/**
	 * 发送新发布广播
	 * 
	 * @return void 返回类型
	 */
	public void sendNewBroadcast() {
		// Any receiver registered for the "NEW_PUBLISH" action is told that an entry was
		// published.
		Intent eIntent = new Intent();
		eIntent.setAction("NEW_PUBLISH");
		sendBroadcast(eIntent);
	}



	@Override
	protected void showLocation(BDLocation location) {

		// Both send and receive addresses, and their city-district names, start as the current
		// location. The pickers then let the user change either one.
		initAddresInfor(location);
		String address = location.getAddrStr();
		gpsAddress = address;

		SingleXieBean data = new SingleXieBean(String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()), null, null);
		data.setTitle("选择位置");

		startLocation(selectStartLocation, data, requestStart);
		startLocation(endStartLocation, data, requestEnd);
	}

	protected void initAddresInfor(BDLocation location) {
		// Builds "city,district" from the location, for example "CityA,DistrictB", and uses it for
		// both the send and receive names.
		String citytext = location.getCity() + "," + location.getDistrict();
		sendNames = citytext;
		receiveName = citytext;

		sLocationEdit.setText(location.getAddrStr());
		eLocationEdit.setText(location.getAddrStr());
		
	}

	/**
	 * The same start point is captured for the picker. Each view gets its own request code so the
	 * result updates the matching address.
	 */
	protected void startLocation(View view, final SingleXieBean data, final int code) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DragShowLocationActivity.class);
				intent.putExtra("SER", data);
				startActivityForResult(intent, code);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the fields unchanged, and so does a result without a "location"
		// extra or a camera photo's result, which carries no data.
		if (resultCode != RESULT_OK || data == null) {

		} else {
			// Only the field that matches requestCode is updated, with both its address text and
			// its city-district name.
			SingleXieBean param = (SingleXieBean)data.getSerializableExtra("location");

			if (param != null) {
				String address = param.getAddress();
				String cityDistrict = param.getDistrict();
				if (requestCode == requestStart) {
					sendNames =cityDistrict;
					sLocationEdit.setText(address);
				}
				if (requestCode == requestEnd) {
					receiveName =cityDistrict;
					eLocationEdit.setText(address);
				}
			}
		}
	}
	//audio
	  /**
	 * @param file  设定文件
	 * @return void 返回类型
	 */
	protected void  upLoadVoiceFile(String file){
		
		// 文件大小判断
		long fileSize = FileUtil.getFileSize(file);
		// The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A file of exactly that size is still
		// uploaded, and anything larger is rejected with a toast.
		if (fileSize > 1024 * 1024 * 5) {

			ToastUtils.showToast(context, "文件大于5M，请上传小于5M的文件");
		} else {
			HttpMultipartPost post = new HttpMultipartPost(context, IConstant.ATTAC_UPLOAD,
					file, true);
			post.execute();
			post.setFinish(new HttpMultipartPost.UploadFinish() {

				@Override
				public void result(String response) {
					
					
					// The upload response goes through the base class's attachment check, which
					// calls addAttach only on success.
					attachment(response);
					
				}
			});
		}
	}
	
	
	
	/**
	 * Holds the ids of the current attachments in the order they were added. getAttachList joins
	 * them for the "aids" field.
	 */
	LinkedList<String> fileIdList = new LinkedList<>();
	
	  private String getAttachList() {
		  
		  // An empty list returns null rather than an empty string, so no "aids" key is sent.
		  if (fileIdList.isEmpty()) {
			  return null;
		}
		  
		StringBuilder sb = new StringBuilder();  
		// Ids "a" and "b", for example, become "a,b,". deleteCharAt then drops the trailing comma,
		// leaving "a,b".
		for (int i = 0; i < fileIdList.size(); i++) {
			sb.append(fileIdList.get(i)).append(",");
		}
		sb.deleteCharAt(sb.length() - 1); 
		
		return sb.toString();
	}



	protected void addAttach(final UpLoadBean upBean) {
			final AttachDeleteView childView = new AttachDeleteView(context);
			// The view row and the id are added together and removed together. The delete button
			// removes the first matching id and this row, which keeps the list and the layout in
			// step.
			attachLayout.addView(childView);
			fileIdList.add(upBean.getAttachment_id());
			childView.setContentBean(upBean, null,
					new AttachDeleteView.OnRightClickListener() {

						@Override
						public void onRightClick() {
							fileIdList.remove(upBean.getAttachment_id());
							attachLayout.removeView(childView);
						}
					});
		}





	
	
}
