/*
 * Base activity that starts a Baidu location client on demand and passes each fix to showLocation,
 * which subclasses override. onStop stops the client if one was started.
 */
package com.renbelor.location.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.renbelor.location.BaiduLocation;
import com.renbelor.us.company.SetCompanyLogoPhoto;

/**
 * @description 定位公共的
 */
public abstract class LocationCommonActivity extends SetCompanyLogoPhoto {

    private BaiduLocation baiduLoc;

    protected void startLocation() {
        baiduLoc = new BaiduLocation();
        // getmLocationClient has already started the client when this listener is added, and
        // registers no listener of its own.
        baiduLoc.getmLocationClient(context).registerLocationListener(
                new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        showLocation(location);
                    }
                });
    }

    /**
     * Empty default, so fixes are ignored unless a subclass overrides it.
     */
    protected void showLocation(BDLocation location) {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (baiduLoc != null) {
            baiduLoc.stopLocation();
        }

    }

}
