/*
 * Sets up the image loader, the image cache and the chat client when the process starts. Screens
 * pass values to one another through the getters and setters below; these fields are held only in
 * memory and start as null or false. The image loader gets a downloader that rewrites each network
 * image address before fetching it.
 */
package com.renbelor.whole;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.renbelor.bean.Address;
import com.renbelor.bean.Soned;
import com.renbelor.chat.receive.RongCloudEvent;
import com.renbelor.imagecache.ImageCacheManager;
import com.renbelor.util.IConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import io.rong.imkit.RongIM;

/**
 * The manifest's application: it starts the image loaders and the chat client, and carries the
 * values that one screen hands to the next (chosen address and trade, search map, protocol
 * details, chat connection state).
 */
public class RenbeLorApplication extends Application {

	private Address address;
	private Soned soned;
	private Map<String, String> map;
	private String protoldetails;
	private boolean isConnRongServer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Configured here, before any activity exists, so screens can call
		// ImageLoader.getInstance() without setting it up themselves.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ServerImageDownloader(this)).build());
		ImageCacheManager.getInstance().init(this);
		RongIM.init(this);
		RongCloudEvent.init(this);
	}

	/**
	 * Image addresses go through IConstant.server like every other request.
	 */
	private static class ServerImageDownloader extends BaseImageDownloader {

		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			// Only the network path is overridden: the base class still picks the stream by URI
			// scheme and calls this method for http and https addresses, so other schemes are left
			// alone.
			return super.getStreamFromNetwork(IConstant.server(imageUri), extra);
		}
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Soned getSoned() {
		return soned;
	}

	public void setSoned(Soned soned) {
		this.soned = soned;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String getProtoldetails() {
		return protoldetails;
	}

	public void setProtoldetails(String protoldetails) {
		this.protoldetails = protoldetails;
	}

	public boolean isConnRongServer() {
		return isConnRongServer;
	}

	public void setIsConnRongServer(boolean isConnRongServer) {
		this.isConnRongServer = isConnRongServer;
	}
}
