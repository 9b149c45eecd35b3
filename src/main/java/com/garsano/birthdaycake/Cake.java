/*
 * Builds and controls the cake view. The constructor inflates R.layout.cake and finds three
 * layered images and two candle views. makeCake sets the images and candles from preference values
 * that name drawables. The candle methods start, stop or end the animations, and candlesLit
 * records whether lightCandles or blowoutCandles was called last. getCakeImage renders the
 * laid-out view into a bitmap.
 */
package com.garsano.birthdaycake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsano.birthdaycake.views.AnimatedCandle;

public class Cake
{
	private Context mContext;
	private View mView;
	private ImageView mCakeImage;
	private ImageView mFrostingImage;
	private ImageView mDecorateImage;
	private AnimatedCandle mAnimatedCandle1;
	private AnimatedCandle mAnimatedCandle2;
	public boolean candlesLit = false;
	private int mCandleNumber = 5;

	public Cake(Context context)
	{
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent, so the caller must add getCake() to a view
		// hierarchy.
		mView = inflater.inflate(R.layout.cake, null, false);

		mCakeImage = (ImageView)mView.findViewById(R.id.imgCake);
		mFrostingImage = (ImageView)mView.findViewById(R.id.imgFrosting);
		mDecorateImage = (ImageView)mView.findViewById(R.id.imgTopping);
		mAnimatedCandle1 = (AnimatedCandle)mView.findViewById(R.id.candle1);
		mAnimatedCandle2 = (AnimatedCandle)mView.findViewById(R.id.candle2);
	}
	
	/**
	* Returns the cake view that this class manages
	* @return {android.view.View} the cake view
	*/
	public View getCake() { return mView; }

	/**
	* Renders a cake with the given properties
	* @param  {android.content.SharedPreferences} the preferences for the current cake
	*/
	public void makeCake(SharedPreferences sharedPreferences)
	{
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();

		// Preference values are drawable resource names; getIdentifier returns 0 when no drawable
		// has that name.
		String cakeTypeString = sharedPreferences.getString("cakePref", "cake_chocolate");
		int resId = resources.getIdentifier(cakeTypeString, "drawable", packageName);
		mCakeImage.setImageResource(resId);
		
		String frostingTypeString = sharedPreferences.getString("frostingPref", "frosting_strawberry_drip");
		resId = resources.getIdentifier(frostingTypeString, "drawable", packageName);
		mFrostingImage.setImageResource(resId);
		
		String toppingTypeString = sharedPreferences.getString("decoratePref", "topping_berries");
		resId = resources.getIdentifier(toppingTypeString, "drawable", packageName);
		mDecorateImage.setImageResource(resId);
		
		// Defaults to 5 candles when the count was never saved.
		mCandleNumber = sharedPreferences.getInt("numCandles", 5);
		addCandles(mCandleNumber);
	}

	private void addCandles(int numCandles)
	{
		// The tens digit goes on candle1 and the ones digit on candle2. For example, 23 gives
		// candle_2 and candle_3, while 7 gives a tens digit of 0 and shows only candle_7.
		int candle1Digit = numCandles / 10;
		int candle2Digit = numCandles % 10;

		// two-digit number
		if (candle1Digit > 0)
		{
			mAnimatedCandle1.setVisibility(View.VISIBLE);
			int candle1ResID = mContext.getResources().getIdentifier("candle_" + candle1Digit, "drawable", mContext.getPackageName());
			mAnimatedCandle1.setCandle(candle1ResID);
		}
		else
		{
			// GONE removes the view from layout, and the isShown checks in the candle methods then
			// skip it.
			mAnimatedCandle1.setVisibility(View.GONE);
		}

		int candle2ResID = mContext.getResources().getIdentifier("candle_" + candle2Digit, "drawable", mContext.getPackageName());
		mAnimatedCandle2.setCandle(candle2ResID);
	}
	
	/**
	 * Lights candles
	 */
	public void lightCandles()
	{
		// candle1 is animated only while shown, so one-digit counts animate only candle2.
		if (mAnimatedCandle1.isShown())
		{
			mAnimatedCandle1.start();
		}
		mAnimatedCandle2.start();

		candlesLit = true;
	}

	/**
	 * Blows out candles
	 */
	public void blowoutCandles()
	{
		if (mAnimatedCandle1.isShown())
		{
			mAnimatedCandle1.stop();
		}
		mAnimatedCandle2.stop();
		
		candlesLit = false;
	}

	public void terminateCandles()
	{
		// Uses the same visibility rule as lightCandles and blowoutCandles.
		if (mAnimatedCandle1.isShown())
		{
			mAnimatedCandle1.terminate();
		}
		mAnimatedCandle2.terminate();
	}

	public Bitmap getCakeImage()
 	{
		// Draw the background, then the cake layout, onto a new bitmap
		
		Bitmap background = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background_black);
		
		FrameLayout cakeLayout = (FrameLayout)mView.findViewById(R.id.framelayoutCake);
		// The source rectangle is the layout's position in its parent, so it crops the matching
		// region of the background; the destination covers the whole bitmap.
		Rect srcRect = new Rect(cakeLayout.getLeft(), cakeLayout.getTop(), cakeLayout.getRight(), cakeLayout.getBottom());
		Rect destRect = new Rect(0, 0, cakeLayout.getWidth(), cakeLayout.getHeight());

		// Width and height are 0 until the layout has been measured, and createBitmap rejects zero
		// sizes, so the view must be laid out first. RGB_565 keeps no alpha channel.
		Bitmap image = Bitmap.createBitmap(cakeLayout.getWidth(), cakeLayout.getHeight(), Bitmap.Config.RGB_565);
		Canvas c = new Canvas(image); 
		c.drawBitmap(background, srcRect, destRect, null);
		// The cake layout is drawn over the background already painted on the canvas.
		cakeLayout.draw(c);
		
		return image;
	}

}
