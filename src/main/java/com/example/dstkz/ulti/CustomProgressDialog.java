/*
 * A dialog that shows the given message beside a frame animation from the given drawable resource,
 * playing the animation while the dialog is started and stopping it when the dialog stops.
 */
package com.example.dstkz.ulti;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dstkz.R;

public class CustomProgressDialog extends Dialog {
	private AnimationDrawable animation;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.progress_dialog);
		ImageView loadingIv = findViewById(R.id.loadingIv);
		loadingIv.setBackgroundResource(animRes);
		// The cast needs animRes to be an animation-list drawable; any other kind throws
		// ClassCastException here.
		animation = (AnimationDrawable) loadingIv.getBackground();
		((TextView) findViewById(R.id.loadingTv)).setText(message);
	}

	@Override
	protected void onStart() {
		super.onStart();
		animation.start();  //显示时播放帧动画
	}

	@Override
	protected void onStop() {
		animation.stop();
		super.onStop();
	}
}
