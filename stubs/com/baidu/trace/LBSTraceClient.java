// Stand-in for the Baidu trace SDK's LBSTraceClient and its server: while a trace runs, the device position (the
// setting read by com.baidu.location.LocationClient) is uploaded for the trace's entity at start and then every
// gather interval; the points are kept in memory per service and entity (shared by all clients) and the queries
// are answered from them. Answers arrive on a background thread, as from the network.
package com.baidu.trace;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LBSTraceClient {
	/** service id -> entity name -> uploaded points {longitude, latitude, loc_time in seconds}, oldest first. */
	private static final Map<Long, Map<String, List<double[]>>> STORE = new HashMap<Long, Map<String, List<double[]>>>();

	private LocationMode locationMode = LocationMode.High_Accuracy;
	private OnTrackListener trackListener;
	private int gatherInterval = 5;
	private int packInterval = 30;
	private int protocolType = 1;
	private Trace running;
	private Timer gatherTimer;

	public LBSTraceClient(Context context) {
	}

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setOnTrackListener(OnTrackListener listener) {
		trackListener = listener;
	}

	/**
	 * Seconds between two gathered points, and between two uploads (points are uploaded as they are gathered);
	 * a running trace gathers at the new period from now on.
	 */
	public synchronized void setInterval(int gatherInterval, int packInterval) {
		this.gatherInterval = gatherInterval;
		this.packInterval = packInterval;
		if (running != null) {
			gather(running, Math.max(1, gatherInterval) * 1000L);
		}
	}

	/** 0 http, 1 https; there is no network here, so either is fine. */
	public void setProtocolType(int type) {
		protocolType = type;
	}

	public void startTrace(final Trace trace, final OnStartTraceListener listener) {
		final int code;
		final String message;
		synchronized (this) {
			if (trace == null || trace.getEntityName() == null || trace.getEntityName().isEmpty()) {
				code = 10001;
				message = "entity_name不能为空";
			} else if (running == trace) {
				code = 10006;
				message = "服务已开启";
			} else {
				stopGathering();
				running = trace;
				upload(trace);
				gather(trace, Math.max(1, gatherInterval) * 1000L);
				code = 0;
				message = "服务开启成功";
			}
		}
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onTraceCallback(code, message);
				}
			}
		});
	}

	public void stopTrace(final Trace trace, final OnStopTraceListener listener) {
		final boolean stopped;
		synchronized (this) {
			stopped = trace != null && running == trace;
			if (stopped) {
				stopGathering();
			}
		}
		answer(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (stopped) {
					listener.onStopTraceSuccess();
				} else {
					listener.onStopTraceFailed(11002, "服务未开启");
				}
			}
		});
	}

	/** The device's current position, as the locating part of the SDK sees it (not read from the server). */
	public void queryRealtimeLoc(long serviceId, final OnEntityListener listener) {
		BDLocation here = LocationClient.configuredLocation();
		final TraceLocation location = new TraceLocation();
		location.setLatitude(here.getLatitude());
		location.setLongitude(here.getLongitude());
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveLocation(location);
			}
		});
	}

	/**
	 * The entities of the service named in the comma separated list (all when it is empty) whose last point is not
	 * older than activeTime (epoch seconds), page pageIndex (from 1) of pageSize, as
	 * {"status":0,"message":..,"total":n,"size":m,"entities":[{"entity_name":..,"realtime_point":{"location":[lon,lat],"loc_time":t}}]}.
	 * Entities have no custom columns here, so filter and returnType select nothing more.
	 */
	public void queryEntityList(long serviceId, String entityNames, String filter, int returnType, int activeTime,
			int pageSize, int pageIndex, final OnEntityListener listener) {
		List<String> wanted = entityNames == null || entityNames.trim().isEmpty() ? null
				: Arrays.asList(entityNames.trim().split("\\s*,\\s*"));
		final String answer;
		try {
			JSONArray all = new JSONArray();
			synchronized (STORE) {
				Map<String, List<double[]>> entities = STORE.get(serviceId);
				if (entities != null) {
					for (Map.Entry<String, List<double[]>> entry : entities.entrySet()) {
						double[] last = entry.getValue().get(entry.getValue().size() - 1);
						if ((wanted == null || wanted.contains(entry.getKey())) && last[2] >= activeTime) {
							JSONObject point = new JSONObject();
							point.put("location", new JSONArray().put(last[0]).put(last[1]));
							point.put("loc_time", (long) last[2]);
							all.put(new JSONObject().put("entity_name", entry.getKey()).put("realtime_point", point));
						}
					}
				}
			}
			JSONArray page = new JSONArray();
			int from = Math.max(0, (pageIndex - 1) * pageSize);
			for (int i = from; i < all.length() && i < from + pageSize; i++) {
				page.put(all.get(i));
			}
			answer = new JSONObject().put("status", 0).put("message", "成功").put("total", all.length())
					.put("size", page.length()).put("entities", page).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onQueryEntityListCallback(answer);
			}
		});
	}

	public synchronized void onDestroy() {
		stopGathering();
	}

	/** All points uploaded for the entity, oldest first, as {longitude, latitude, loc_time} (for tests). */
	public static List<double[]> uploadedPoints(long serviceId, String entityName) {
		synchronized (STORE) {
			Map<String, List<double[]>> entities = STORE.get(serviceId);
			List<double[]> points = entities == null ? null : entities.get(entityName);
			return points == null ? new ArrayList<double[]>() : new ArrayList<double[]>(points);
		}
	}

	/** Uploads the device position for the trace every period, in place of the gathering before. */
	private void gather(final Trace trace, long period) {
		if (gatherTimer != null) {
			gatherTimer.cancel();
		}
		gatherTimer = new Timer("trace-gather", true);
		gatherTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				upload(trace);
			}
		}, period, period);
	}

	private void stopGathering() {
		if (gatherTimer != null) {
			gatherTimer.cancel();
			gatherTimer = null;
		}
		running = null;
	}

	private static void upload(Trace trace) {
		BDLocation here = LocationClient.configuredLocation();
		double[] point = { here.getLongitude(), here.getLatitude(), System.currentTimeMillis() / 1000 };
		synchronized (STORE) {
			Map<String, List<double[]>> entities = STORE.get(trace.getServiceId());
			if (entities == null) {
				entities = new LinkedHashMap<String, List<double[]>>();
				STORE.put(trace.getServiceId(), entities);
			}
			List<double[]> points = entities.get(trace.getEntityName());
			if (points == null) {
				points = new ArrayList<double[]>();
				entities.put(trace.getEntityName(), points);
			}
			points.add(point);
		}
	}

	private static void answer(Runnable callback) {
		new Thread(callback, "trace-answer").start();
	}
}
