/*
 * Shows a horizontal gallery of decoration images listed in the decorateTypeImageFiles array and
 * saves the tapped choice's name under mPrefName before opening mNextActivity. The image names and
 * resource ids come from the inherited setImageNames and setImagesFromNames helpers. ImageAdapter
 * draws the ids, and the click listener stores the name found at the same position.
 */
package com.garsano.birthdaycake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class Decorate extends BirthdayCakeActivity {

	public static final String TAG = "Decorate";

	/**
	 * Instance fields rather than constants, so the preference key and the following screen are
	 * set per instance.
	 */
	public String mPrefName = "decoratePref";
	public Class mNextActivity = Candles.class;
	
	private SharedPreferences mSharedPreferences;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_chooser);
		
		if(isFreeVersion){
        	showAd();
        }
		
        //Get Shared Prefs
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		mResources = getResources();
		setImageNames(R.array.decorateTypeImageFiles);
		setImagesFromNames();
		  
		ImageView headerImage = (ImageView) findViewById(R.id.headerImage);
		headerImage.setImageResource(R.drawable.img_decorate);
		  
		Gallery g = (Gallery) findViewById(R.id.choicesGallery);
		g.setAdapter(new ImageAdapter(this));
		  
		final Context context = this.getApplicationContext();
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// position indexes both mImageNames and the adapter's mImageIds, so the two lists
				// must have the same length and order.
				String selection = mImageNames.get(position);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString(mPrefName, selection);
				editor.commit();
            	// The application context only builds the Intent; startActivity is still called on
            	// this activity.
            	Intent i = new Intent(context, mNextActivity);
            	startActivity(i);
			}
		});	  
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//Page view tracking
		Tracker.trackPageView("/Decorate");
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		DisplayMetrics mDisplayMetrics;
	
		private Context mContext;
	
		public ImageAdapter(Context c) {
			mContext = c;
			mDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			// Reads the gallery item background from the Gallery1 styleable; the TypedArray is
			// recycled right after, as it must be.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}
	
		public int getCount() {
			return mImageIds.size();
		}

		/**
		 * Returns the position itself; the image data lives in mImageIds.
		 */
		public Object getItem(int position) {
			return position;
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled view when the gallery offers one, otherwise creates a new
			// ImageView.
			if (convertView == null) {
				convertView = new ImageView(mContext);
			}
            ((ImageView)convertView).setImageResource(mImageIds.get(position));
			((ImageView)convertView).setScaleType(ImageView.ScaleType.FIT_XY);
			//Scale the item size by the display density
			float density = mDisplayMetrics.density; 
			// Sizes are in dp converted to pixels, e.g. density 1.5 gives 225 by 174 pixels,
			// truncated by the int cast.
			convertView.setLayoutParams(new Gallery.LayoutParams((int)(150*density), (int)(116*density)));
			convertView.setBackgroundResource(R.drawable.gallery_item_background);
			return convertView;
		}
	}
}
