/*
 * Keeps a server-side lock on a record while a screen is open. startLock posts the id and
 * lock_type to LOCK_ADDRESS one second after the call and then every 20 seconds. unlockRequst
 * stops that timer and posts the same fields to UNLOCK_ADDRESS. Replies and errors from both calls
 * are ignored.
 */
package com.renbelor.fatherclass;

import com.android.volley.VolleyError;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动锁定资源，定时更新，以及退出时解锁；
 * 页面销毁时需要调用该类下的unlockRequst方法
 */

public abstract  class LockActivity   extends SubFatherActivity{
	

	protected Timer timer;
	
	protected void startLock(String id,String lock_type) {
		// Each call makes a new Timer and replaces the field, so unlockRequst can stop only the
		// timer from the latest call.
		timer = new Timer();
	
		// scheduleAtFixedRate 两个last参数一个是执行第一个时间间隔，一个是每次执行的间隔
		timer.scheduleAtFixedRate(new MyTask(id, lock_type), 1000, 20000);
	}
	/**
	 * run executes on the Timer's own background thread, not the UI thread.
	 */
	public class MyTask extends TimerTask {
		String id;
		String lockTypt;

		public MyTask(String id, String lock_type) {
			this.id = id;
			this.lockTypt = lock_type;
		}

		/**
		 * 锁定接口  
		 */
		@Override
		public void run() {
			HashMap<String, String> hashMap = getHashMap(id, lockTypt);
			lockRequst(hashMap);
		}


	}
	
	/**
	 * Builds the four fields that every lock and unlock request sends.
	 */
	public HashMap<String, String> getHashMap(String id, String lock_type) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
		hashMap.put("username", SaveUserInfoUtil.getUserName(context));
		hashMap.put("id", id);
		hashMap.put("lock_type", lock_type);
		return hashMap;
	}


	public void lockRequst(HashMap<String,String> params){
        VolleyUtil.getInstance(context).volley_postNoprogress(IConstant.LOCK_ADDRESS,params, new VolleyUtil.OnCompleteListener() {
            @Override
            public void error(VolleyError volleyError) {

            }

            @Override
            public void correct(String result) {

            }
        });
    }
   /**
    * 详情页面销毁  调用解锁接口
    * @param id
    * @param lock_type
    */
	public void unlockRequst(String id, String lock_type) {
		// 取消监听 任务
		if (timer != null) {
			// cancel stops further runs. The unlock request still goes out even when startLock was
			// never called.
			timer.cancel();
		}

		HashMap<String, String> hashMap = getHashMap(id, lock_type);
		VolleyUtil.getInstance(context).volley_postNoprogress(IConstant.UNLOCK_ADDRESS,hashMap, new VolleyUtil.OnCompleteListener() {
			@Override
			public void error(VolleyError volleyError) {

			}

			@Override
			public void correct(String result) {

			}

		});
	}

}
