/*
 * Opens a page chosen by a push notification: the notification's extra JSON may carry a "url" that
 * replaces the default address. A TextView and a WebView are added full-size to the content frame.
 * The WebView is configured for JavaScript, zoom, wide viewport, UTF-8 and no cache before it
 * loads. Links clicked in the page follow the same rules as the main screen: offline taps only
 * show a toast, tel: links go to the system, and others load in place behind the progress dialog.
 */
package com.example.dstkz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.dstkz.ulti.Connection;
import com.example.dstkz.ulti.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
	public CustomProgressDialog dialog ;
	/**
	 * Used when no notification JSON supplies a url.
	 */
	private String strurl= "http://www.default.example";
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        //在程序中动态生成一个TextView控件
	        TextView tv = new TextView(this);
	        tv.setText("用户自定义打开的Activity");
	        Intent intent = getIntent();
	        if (null != intent) {
	            Bundle bundle = getIntent().getExtras();
	            bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
	            bundle.getString(JPushInterface.EXTRA_ALERT);
	            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
	            try {
	            	JSONObject jsonObject = new JSONObject(extraJson);
	            	// org.json getString throws JSONException when the key is absent, so the empty
	            	// catch keeps the default strurl.
	            	if(jsonObject.getString("url")!=null){
	            		strurl=jsonObject.getString("url");
	            	}
				} catch (JSONException e) {
				}
	        }
	        addContentView(tv, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        //在程序中动态生成一个WebView控件
	        WebView webview1 = new WebView(this);
	        WebviewShow(webview1,strurl);
	        // It is added after the TextView, so it sits above it in the content frame and covers
	        // it.
	        addContentView(webview1, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    }
	 
	 
	 /**
	  * Creates a fresh dialog on each call, shows it before loading, and hides it once progress
	  * reaches 100.
	  */
	 private void WebviewShow(WebView webview1,String strurl) {
		 dialog =  new CustomProgressDialog(this, "正在加载中", R.anim.frame2);
		 	webview1.getSettings().setJavaScriptEnabled(true);
			// 加上这个对页面进行缩放
			webview1.getSettings().setBuiltInZoomControls(true);
			webview1.getSettings().setSupportZoom(true);
			webview1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			webview1.getSettings().setUseWideViewPort(true);
			webview1.getSettings().setDefaultTextEncodingName("utf-8");
			webview1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			dialog.show();
			webview1.loadUrl(strurl);
			// 设置WebChromeClient类
			webview1.setWebChromeClient(new MyWebChromeClient(){
				public void onProgressChanged(WebView view,int newProgress){
				super.onProgressChanged(view, newProgress);
					if(newProgress==100){
						dialog.hide();
					}
				}
			
			});
			// 设置WebViewClient类
			webview1.setWebViewClient(new WebViewClient() {
						// Returning true means the WebView never navigates on its own; pages load
						// only through view.loadUrl here.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if(Connection.isNetworkAvailable(TestActivity.this)==0){
								Toast.makeText(TestActivity.this, "网络连接失败，再试试吧!",Toast.LENGTH_SHORT).show();
							}else{
								if(url.startsWith("tel:")){
									Intent intent = new Intent(   
										                   Intent.ACTION_VIEW, Uri.parse(url));   
									startActivity(intent);
								}else{
									dialog.show();
									view.loadUrl(url);
								}
							}
							return true;
						}
						
					});
			}
}
