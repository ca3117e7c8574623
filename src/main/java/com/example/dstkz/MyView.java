/*
 * Hosts the app's main web page in a WebView, or shows a tappable image instead when the
 * connection check reports no network. onCreate applies JavaScript, UTF-8 and no-cache settings
 * before the first load, then registers the push tags. In-page navigation goes through a
 * WebViewClient that re-checks the network, hands tel: links to the system, and attaches or
 * removes the JavaScript bridge by host. The shared progress dialog is shown before each load and
 * hidden at full progress.
 */
package com.example.dstkz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.dstkz.ulti.Connection;
import com.example.dstkz.ulti.CustomProgressDialog;
import com.example.dstkz.ulti.UpdateVersionCode;

import java.util.LinkedHashSet;
import java.util.Set;

public class MyView extends Activity implements OnClickListener{

	public WebView webview1;
	private ImageView imgview;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
	 * been none yet.
	 */
	private long exitTime = 0;
	/**
	 * One dialog is reused for every load: it is shown before loadUrl and hidden, not dismissed,
	 * at full progress.
	 */
	public CustomProgressDialog dialog ;
	 public Handler handler;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_my_view);
		new UpdateVersionCode(this);
		dialog =  new CustomProgressDialog(this, "正在加载中", R.anim.frame2);
		webview1 = findViewById(R.id.webView1);
		imgview=findViewById(R.id.myimg);
		imgview.setOnClickListener(this);
		//websettings 方法
		webview1.getSettings().setUseWideViewPort(true);
		// Runs before WebviewShow so the first loadUrl already uses these settings and the bridge.
		webViewSetting();
		//在网页中显示加载框
		WebviewShow(webview1);
		setTag();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits only when pressed twice within 2000 ms. A press at t=10000 shows the toast
		// and sets exitTime to 10000; a second press at t=11500 gives 1500, which is not above
		// 2000, so the activity finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
			if(System.currentTimeMillis() - exitTime > 2000){  
		        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
		        exitTime = System.currentTimeMillis();   
		    } else {
		    	finish();
                System.exit(0);
		    }
		    return true;  
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reloads the URL the WebView currently shows, 500 ms later. new Handler() binds to the
	 * calling thread's Looper, so call this from the main thread.
	 */
	public   void onRefresh(){
		//设置半秒后刷新
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				webview1.loadUrl(webview1.getUrl());
			}
		}, 500);
	}
	
	
	//websettings 方法
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@JavascriptInterface
	private void webViewSetting() {
		
		//支持javascript
		webview1.getSettings().setJavaScriptEnabled(true);
		//设置编码格式
		webview1.getSettings().setDefaultTextEncodingName("utf-8");
		//设置缓存方式  设置页面不缓存
		webview1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//add Javascript Interface
		AndroidJSInterface ajsi=new AndroidJSInterface(this);
		webview1.addJavascriptInterface(ajsi, ajsi.getInterface());
		
	}
	@JavascriptInterface
	private void  addJSInterface(){
		AndroidJSInterface ajsi=new AndroidJSInterface(this);
		webview1.addJavascriptInterface(ajsi, ajsi.getInterface());
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.myimg:
			restart();
			break;
		}
	}
	private void restart() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	

	private void WebviewShow(WebView webview1) {
		int checknet = Connection.isNetworkAvailable(this);
		// Zero from the connection check means offline: the page is hidden, the retry image is
		// shown, and no clients are installed.
		if(checknet==0){
			webview1.setVisibility(View.GONE);
			imgview.setVisibility(View.VISIBLE);
		}else{
			imgview.setVisibility(View.GONE);
			dialog.show();  //显示加载框
			webview1.loadUrl("http://c.app.example");
			// 设置WebChromeClient类
			webview1.setWebChromeClient(new MyWebChromeClient(){
				public void onProgressChanged(WebView view,int newProgress){ //监听网页加载情况
				super.onProgressChanged(view, newProgress);
					if(newProgress==100){
						dialog.hide();  //网页加载完成隐藏加载框
					}
				}
			
			});
			// 设置WebViewClient类
			webview1.setWebViewClient(new WebViewClient() {
						// Always returns true, so the WebView never navigates by itself. A page
						// loads only through the view.loadUrl below, and taps made while offline
						// are dropped after the toast.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							if(Connection.isNetworkAvailable(MyView.this)==0){  //如果网络为0 Toast提示网络连接失败
								Toast.makeText(MyView.this, "网络连接失败，再试试吧!",Toast.LENGTH_SHORT).show();
							}else{
								if(url.startsWith("tel:")){  //如果链接等于tel：则走获取拨打电话增强体验
									Intent intent = new Intent(   
										                   Intent.ACTION_VIEW, Uri.parse(url));   
									startActivity(intent);
								}else{
									if("c.app.example".equalsIgnoreCase(Uri.parse(url).getHost())){  //只有本站页面可用JS接口
										addJSInterface();
									}else{
										view.removeJavascriptInterface("android_js_interface");
									}
									dialog.show();
									view.loadUrl(url);
								}
							} 
							return true;
						}
			});
		}
	}
	
	private void setTag(){
		String tag = "123";  //设置tag
		
		if (TextUtils.isEmpty(tag)) {
            Toast.makeText(this, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // With tag "123" the split gives one item. "a,b,a" would give three items but only two set
        // entries, kept in input order.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItem : sArray) {  
            // One invalid item aborts the whole call, so no tags are sent.
            if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {   //验证tag的合法性
                Toast.makeText(this,R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItem);  //tagset集合用于存放tag值
        }
        JPushInterface.setTags(this, 0, tagSet);  //把tag集合交给推送服务
        
	}
}
