/*
 * Compound view that inflates a candle layout and plays frame animations on its flame image. start
 * shows the lit animation. stop plays the smoke animation, and after a delay terminate swaps in
 * the static wick. The Handler made in the constructor runs that delayed switch on the thread that
 * built the view.
 */
package com.garsano.birthdaycake.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsano.birthdaycake.R;

public class AnimatedCandle extends LinearLayout {

	/**
	 * Milliseconds the smoke animation plays before the flame is switched to the plain wick, so
	 * 4000 gives four seconds of smoke.
	 */
	private static final int CANDLE_WICK_SWITCH_DELAY = 4000;
	
	private ImageView mFlame;
	private ImageView mCandle;
	private Handler mHandler;
	
	public AnimatedCandle(Context context) {
		this(context, null);
	}
	
	public AnimatedCandle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AnimatedCandle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.animated_candle, this, true);
		
		mFlame = (ImageView) findViewById(R.id.flame);
	    mCandle = (ImageView) findViewById(R.id.candle);
	    mHandler = new Handler();
	}
	
	public void setCandle(int candleResource) {
		mCandle.setImageResource(candleResource);
	}
	
	public void start() {
		mHandler.removeMessages(0);
		
		// The cast below assumes this resource inflates to an AnimationDrawable, and the animation
		// must be started explicitly.
		mFlame.setBackgroundResource(R.anim.candle_lit);
	    AnimationDrawable frameAnimation = (AnimationDrawable) mFlame.getBackground();
	    frameAnimation.start();
	}
	
	/**
	 * The smoke animation replaces the lit one at once. The posted Runnable later stops it and
	 * calls terminate, which leaves a still wick drawable.
	 */
	public void stop() {
		mFlame.setBackgroundResource(R.anim.candle_smoke);
	    final AnimationDrawable frameAnimation = (AnimationDrawable) mFlame.getBackground();
	    frameAnimation.start();
	    // After the smoke animation, show the plain wick
	    mHandler.postDelayed(new Runnable() {
	    	@Override
			public void run() {
	    		frameAnimation.stop();
				terminate();
			}	    	
	    }, CANDLE_WICK_SWITCH_DELAY);			
	}
	
	public void terminate() {
		mFlame.setBackgroundResource(R.drawable.candle_wick);
	}
	
}
