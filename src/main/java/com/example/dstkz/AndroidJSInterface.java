/*
 * Gives page JavaScript a bridge object: MyView creates it with itself as the context and
 * registers it under the name getInterface returns. Page scripts can then call into it to open
 * walking directions in an external map app or to wipe the WebView's cookies. Each call reports
 * its outcome with a toast.
 */
package com.example.dstkz;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class AndroidJSInterface extends MyView{
	
	private Context mContext;
	
	public AndroidJSInterface(Context mContext){
		this.mContext = mContext;
	}
	
	 @JavascriptInterface
	 public void BaiduUrl(String startpoint,String endpoint,String endname) {
		  	Toast.makeText(mContext, "正在启动百度地图请稍等...", Toast.LENGTH_LONG).show();
		 	   try {
					// Both points are pasted into the URI as raw latlng text and endname as the
					// destination label. A parse failure from getIntent or a missing handler app
					// at startActivity both land in the catch.
					Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"+startpoint+"|name:"+"我的位置"+"&destination=latlng:"+endpoint+"|name:"+endname+"&mode=walking#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext, "请安装百度地图", Toast.LENGTH_SHORT).show();
				}
			 
	 }
	 
	 @JavascriptInterface
	 public void removeCookie(){
		   // createInstance has to run before CookieSyncManager.getInstance, which is called
		   // below.
		   CookieSyncManager.createInstance(mContext);
		   CookieManager cm = CookieManager.getInstance();
		   cm.removeAllCookie();
		   //清除会话cookie
		   CookieManager.getInstance().removeSessionCookie();
		   /**同步*/
		    CookieSyncManager.getInstance().sync();  
	        CookieSyncManager.getInstance().startSync();
	        Toast.makeText(mContext, "缓存清理完成!", Toast.LENGTH_LONG).show();  
	 }
	 
	 @JavascriptInterface
	 public String getInterface(){
		 // MyView removes the bridge under this same literal name, so the two strings must stay
		 // equal.
		 return "android_js_interface";
	 }
}
