/*
 * Starts the trace service when the fragment starts and plots the positions it reports on the
 * activity's shared map. onStart registers the start and stop listeners before init calls
 * startTrace, because startTrace passes startTraceListener to the client. A start callback with an
 * accepted code launches RefreshThread, which asks for the realtime location every gatherInterval
 * seconds. showRealtimeTrack adds each reported point to the static pointList and draws the red
 * polyline and a marker. A separate Timer queries the entity list every 15 seconds while the
 * activity's mapLlist is non-empty.
 */
package com.renbelor.baiduhawkeye.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.TraceLocation;
import com.renbelor.R;
import com.renbelor.baiduhawkeye.activity.BaiduHawkeyeActivity;
import com.renbelor.baiduhawkeye.activity.PowerReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Description:TrackUploadFragment</p >
 */

@SuppressLint("NewApi")
public class TrackUploadFragment extends Fragment {
	/**
	 * 开启轨迹服务监听器
	 */
	public static OnStartTraceListener startTraceListener = null;
	/**
	 * 停止轨迹服务监听器
	 */
	public static OnStopTraceListener stopTraceListener = null;
	/** 轨迹实时覆盖物图标 */
	public static OverlayOptions overlay;
	/** 实时图标 */
	private static BitmapDescriptor realtimeBitmap;
	/**
	 * 轨迹点集合
	 */
	private static List<LatLng> pointList = new ArrayList<LatLng>();

	/** 轨迹折线 */
	private static PolylineOptions polyline = null;

	/** 地图状态更新接口 */
	public static MapStatusUpdate msUpdate = null;
	/** 是否在轨迹上传页面 */
	public static boolean isInUploadFragment = true;

	/**
	 * Static, so the screen on/off receiver is registered and unregistered once on the activity
	 * context, across fragment instances.
	 */
	private static boolean isRegister = false;

	/**
	 * Created lazily in startLlocation together with wakeLock, and reused afterwards.
	 */
	public static PowerManager pm = null;// 电源管理对象

	public static PowerManager.WakeLock wakeLock = null;// 电源锁

	/**
	 * Points at BaiduHawkeyeActivity.mapLlist from onStart; Task reads it, and its first element
	 * must be a HashMap<String,String> whose keys are entity names.
	 */
	private static ArrayList arrayList;

	/** 停止轨迹服务 */
	private Button btnStopTrace = null;

	/** Entity标识 */
	public TextView tvEntityName = null;

	/** 时间间隔，单位为秒 */
	private int gatherInterval = 2 * 60;
	/**
	 * Passed with gatherInterval to client.setInterval; gatherInterval also sets the refresh
	 * thread's sleep, 120 * 1000 = 120000 ms.
	 */
	private int packInterval = 4 * 60;

	/**
	 * Set true by the accepted start codes and false by onStopTraceSuccess.
	 */
	public boolean isTraceStart = false;

	/** 刷新地图线程(获取实时点) */
	public RefreshThread refreshThread = null;

	/**
	 * Kept from onCreateView so init, which runs later in onStart, can find the widgets.
	 */
	private View view = null;
	private LayoutInflater mInflater = null;
	

	/**
	 * 电源广播接收器
	 * <p>
	 * 监听设备的电源状态
	 */
	private static PowerReceiver powerReceiver = new PowerReceiver();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_trackupload, container, false);
		mInflater = inflater;
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		initListener();
		init();
		// 设置采集周期和打包周期
		setInterval();
		// 设置协议类型
		setRequestType();
		// 有监控对象时定时查询实体列表
		arrayList = BaiduHawkeyeActivity.mapLlist;
		// A null or empty list skips scheduling, so no entity queries run and onStop finds timer
		// unchanged.
		if (arrayList != null) {
			if (!arrayList.isEmpty()) {
				Task task = new Task();
				timer = new Timer();
				// First query after 1 s, then every 15 s on the Timer's own thread; onStop cancels
				// it.
				timer.schedule(task,1000, 15000);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (timer != null) {
			timer.cancel();
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		btnStopTrace = (Button) view.findViewById(R.id.btn_stopTrace);
		tvEntityName = (TextView) view.findViewById(R.id.tv_entityName);
		tvEntityName.setText(" entityName : " + BaiduHawkeyeActivity.entityName + " ");
		startLlocation();
		btnStopTrace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "正在停止轨迹服务，请稍候", Toast.LENGTH_SHORT).show();
				stopTrace();
				// Unregisters only if registered; if unregisterReceiver throws, the exception is
				// swallowed and isRegister stays true.
				if (isRegister) {
					try {
						BaiduHawkeyeActivity.mContext.unregisterReceiver(powerReceiver);
						isRegister = false;
					} catch (Exception e) {

					}
				}
			}
		});
	}

	/**
	 * 开启轨迹服务
	 */
	private void startLlocation() {
		Toast.makeText(getActivity(), "正在开启轨迹服务，请稍候", Toast.LENGTH_LONG).show();
		// 开启轨迹追踪
		startTrace();
		// Guarded by isRegister so repeated onStart calls do not register powerReceiver twice; pm
		// and wakeLock are built only when still null.
		if (!isRegister) {
			if (pm == null) {
				pm = (PowerManager)BaiduHawkeyeActivity.mContext.getSystemService(Context.POWER_SERVICE);
			}
			if (wakeLock == null) {
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TrackUpload");
			}
			// 注册电源广播监听器等广播接收器
			IntentFilter filter = new IntentFilter();
			// Only screen off and screen on broadcasts reach powerReceiver.
			filter.addAction("android.intent.action.SCREEN_OFF");
			filter.addAction("android.intent.action.SCREEN_ON");
			BaiduHawkeyeActivity.mContext.registerReceiver(powerReceiver, filter);
			isRegister = true;
		}
	}

	/**
	 * 初始化Listener
	 */
	private void initListener() {
		initOnStartTraceListener();
		initOnStopTraceListener();
	}

	/**
	 * 开启轨迹服务
	 */
	private void startTrace() {
		// 通过轨迹服务客户端client开启轨迹服务
		BaiduHawkeyeActivity.client.startTrace(BaiduHawkeyeActivity.trace, startTraceListener);
	}

	/**
	 * 停止轨迹服务
	 */
	private void stopTrace() {
		// 通过轨迹服务客户端client停止轨迹服务
		BaiduHawkeyeActivity.client.stopTrace(BaiduHawkeyeActivity.trace, stopTraceListener);
	}

	/**
	 * 设置采集周期和打包周期对象
	 */
	private void setInterval() {
		// 设置采集周期
		BaiduHawkeyeActivity.client.setInterval(gatherInterval, packInterval);
	}

	/**
	 * 设置应用场景
	 */
	private void setRequestType() {
		int type = 0;
		// 设置http协议请求方式，支持http协议和https协议
		BaiduHawkeyeActivity.client.setProtocolType(type);
	}

	/**
	 * Joins the keys of the first map with commas, for example keys a and b give "a,b"; HashMap
	 * order is unspecified, so the name order can vary between calls.
	 */
	private void queryEntityList(ArrayList arrayList){
		StringBuilder sb = new StringBuilder();
		HashMap<String,String> map = (HashMap<String, String>) arrayList.get(0);
		Set<Map.Entry<String,String>> entrySet = map.entrySet();
		for (Map.Entry<String,String> entry : entrySet){
			String entryKey = entry.getKey();
			sb.append(entryKey).append(",");
		}
		// Drops the trailing comma; an empty first map leaves the builder empty, so
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		String names = sb.deleteCharAt(sb.length() -1).toString();
		System.out.println("names = " + names);
		// 返回类型
		int returnType = 0;
		// 属性字段
		String filter = "";
		// 活跃时间
		int startTime = (int) (System.currentTimeMillis() / 1000 - 60 * 5000);
		// 分页大小
		int pageSize = 10;
		// 分页索引
		int pageIndex = 1;
		// startTime is now minus 60 * 5000 = 300000 seconds, about 83 hours; with pageSize 10 and
		// pageIndex 1 only the first page of up to 10 entities is asked for, and results go to
		// entityListener.
		BaiduHawkeyeActivity.client.queryEntityList(BaiduHawkeyeActivity.serviceId, names, filter, returnType, startTime, pageSize, pageIndex, BaiduHawkeyeActivity.entityListener);
	}
	/**
	 * 查询实时轨迹
	 */
	private void queryRealtimeTrack() {
		// Called from RefreshThread; the result is delivered to
		// BaiduHawkeyeActivity.entityListener.
		BaiduHawkeyeActivity.client.queryRealtimeLoc(BaiduHawkeyeActivity.serviceId,BaiduHawkeyeActivity.entityListener);
	}

    /**
     * 初始化开启轨迹服务监听器
     */
    private void initOnStartTraceListener() {
        // 初始化startTraceListener
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（arg0 : 消息编码，arg1 : 消息内容）
            @Override
            public void onTraceCallback(int arg0, String arg1) {
            	showMessage("开启轨迹服务回调接口消息 [消息编码 : " + arg0 + "，消息内容 : " + arg1 + "]", arg0);
                // Only codes 0, 10006 and 10008 count as started; any other code leaves
                // isTraceStart unchanged and starts no thread.
                if (0 == arg0 || 10006 == arg0 || 10008 == arg0) {
                    isTraceStart = true;
                    // 开启服务成功后，启动线程，开始采集和上传（自定义方法）
                    startRefreshThread(true);
                }
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，arg0 : 消息类型，arg1 : 消息内容）
            @Override
            public void onTracePushCallback(byte arg0, String arg1) {
            	showMessage("轨迹服务推送接口消息 [消息类型 : " + arg0 + "，消息内容 : " + arg1 + "]", null);
            }

        };
    }

    /**
     * 初始化停止轨迹服务监听器
     */
    private void initOnStopTraceListener() {
        // 初始化stopTraceListener
        stopTraceListener = new OnStopTraceListener() {

            // 停止轨迹服务成功接口
            @Override
            public void onStopTraceSuccess() {
            	showMessage("停止轨迹服务成功", 1);
                // Passing false marks the thread to stop and drops the reference, so a later start
                // builds a new thread.
                isTraceStart = false;
                // 停止服务成功后，结束刷新线程（自定义方法）
                startRefreshThread(false);
            }

            // 停止轨迹服务失败接口（arg0 : 错误编码，arg1 : 消息内容）
            @Override
            public void onStopTraceFailed(int arg0, String arg1) {
                 showMessage("停止轨迹服务接口消息 [错误编码 : " + arg0 + "，消息内容 : " + arg1 + "]", null);
            }

        };
    }

	/**
	 * 地图上显示实时轨迹点
	 * 
	 * @param location
	 */
	public void showRealtimeTrack(TraceLocation location) {

		// Points that arrive after the thread was stopped, or before it exists, are dropped.
		if (refreshThread == null || !refreshThread.refresh) {
			
			return;
		}
System.out.println("showRealtimeTrack=======");
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// A position within 0.000001 of (0, 0) on both axes is treated as no point and is not
		// stored.
		if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
			showMessage("当前查询无轨迹点", null);
		} else {
			LatLng latLng = new LatLng(latitude, longitude);
			// pointList is static and is not cleared here, so the track keeps growing across
			// fragment instances.
			pointList.add(latLng);
			
			// Outside the upload page the point is still stored, so the next polyline drawn
			// includes it.
			if (isInUploadFragment) {
				drawRealtimePoint(latLng);
			}
		}

	}

	/**
	 * 绘制实时轨迹点
	 * 
	 * @param point
	 */
	private void drawRealtimePoint(LatLng point) {

		// Builds a map status centred on the new point; addMarker applies it.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
		msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		realtimeBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_green);
			overlay = new MarkerOptions().position(point).icon(realtimeBitmap).zIndex(9).draggable(true);
		// A polyline needs at least 2 points; above 10000 points no polyline is added, but the
		// marker still is.
		if (pointList.size() >= 2 && pointList.size() <= 10000) {
			polyline = new PolylineOptions().width(10).color(Color.RED).points(pointList);
			BaiduHawkeyeActivity.mBaiduMap.addOverlay(polyline);

		}
		addMarker();

	}
	/**
	 * Counts addMarker calls only for the log line.
	 */
	int n = 1;
	public void addMarker() {
		System.out.println("画图标" + n );
		n++;
		// Null checks allow addMarker, which is public, to run before drawRealtimePoint has set
		// msUpdate and overlay.
		if (msUpdate != null) {
			BaiduHawkeyeActivity.mBaiduMap.setMapStatus(msUpdate);//设置新的地图状态
		}
		if (TrackUploadFragment.overlay != null) {
			BaiduHawkeyeActivity.mBaiduMap.addOverlay(TrackUploadFragment.overlay);
		}
	}

	/**
	 * 启动刷新线程(启动实时定位线程)
	 * 
	 * @param isStart
	 */
	public void startRefreshThread(boolean isStart) {
		// Reuses the current thread and calls start only when it is not running yet.
		if (null == refreshThread) {
			refreshThread = new RefreshThread();
		}
		refreshThread.refresh = isStart;
		if (isStart) {
			if (!refreshThread.isAlive()) {
				refreshThread.start();
			}
		} else {
			refreshThread = null;
		}
	}

	/**
	 * 刷新地图线程
	 */
	public class RefreshThread extends Thread {

		public boolean refresh = true;

		@Override
		public void run() {
			// refresh is checked once per cycle, so a stop takes effect after the current sleep of
			// up to 120 s; an interrupt only logs and the loop continues.
			while (refresh) {
				// 查询实时点
				queryRealtimeTrack();
				try {
					Thread.sleep(gatherInterval * 1000);
				} catch (InterruptedException e) {
					System.out.println("线程休眠失败");
				}
			}
		}
	}
	/**
	 * 在主线程中处理消息
	 * 
	 * @param message
	 *            消息内容
	 * @param errorNo
	 *            消息编码，可为null
	 */
	private void showMessage(final String message, final Integer errorNo) {

		new Handler(BaiduHawkeyeActivity.mContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (errorNo != null) {
				}
			}
		});

	}
	private Timer timer;
	/**
	 * Runs on the Timer thread and queries with the static arrayList captured in onStart.
	 */
	class Task extends TimerTask {

		@Override
		public void run() {
			queryEntityList(arrayList);
		}
		}
}
