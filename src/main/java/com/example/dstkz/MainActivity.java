/*
 * Launcher step: it starts the push service, opens MyView and finishes itself, so MyView becomes
 * the only screen left in the task.
 */
package com.example.dstkz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.init(getApplicationContext());  //启动推送服务
		startActivity(new Intent(this, MyView.class));
		finish();
	}
}
