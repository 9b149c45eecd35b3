/*
 * Presents frosting images in a horizontal Gallery; a tap stores the chosen image name under
 * "frostingPref" in the default shared preferences and then opens the Decorate screen. onCreate
 * fills the inherited name list from an array resource, derives drawable ids from it, and binds
 * the inner ImageAdapter, which renders ids by position. The click listener looks up the name at
 * that same position, so names and ids must stay aligned. onStart logs a page view each time the
 * screen shows.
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

public class Frost extends BirthdayCakeActivity {

    public static final String TAG = "Frost";

    /* Define Preference String */
    public String mPrefName = "frostingPref";

    /* Define Next Activity */
    public Class mNextActivity = Decorate.class;

    /* Define private variables */
    private SharedPreferences mSharedPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_chooser);

        if (isFreeVersion)
            showAd();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Names must be loaded before setImagesFromNames derives ids from them, and both before
        // setAdapter, because getCount reads mImageIds.size().
        mResources = getResources();  //Get resource reference
        setImageNames(R.array.frostingTypeImageFiles);  //Set image names
        setImagesFromNames();                       //Create image id array from image names

        ((ImageView) findViewById(R.id.headerImage)).setImageResource(R.drawable.img_frost);

        Gallery g = (Gallery) findViewById(R.id.choicesGallery);
        g.setAdapter(new ImageAdapter(this));
        final Context context = getApplicationContext();
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {

                    // Store preference
                    String frostSelection = mImageNames.get(position);
                    // commit() blocks until the choice is written, so the stored frosting is saved
                    // before Decorate launches; choosing again replaces the earlier value.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString(mPrefName, frostSelection);
                    editor.commit();

                    //Launch next activity
                    Intent launchNextActivity = new Intent(context, mNextActivity);
                    // A new Decorate instance is pushed on every tap, and back navigation returns
                    // to this gallery.
                    startActivity(launchNextActivity);

                }
            });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on the first showing and on every return from Decorate, so repeated visits are
        // each counted.
        Tracker.trackPageView("/Frost");
    }

    public class ImageAdapter extends BaseAdapter {

        int mGalleryItemBackground;
        private Context mContext;
        DisplayMetrics mDisplayMetrics;

        public ImageAdapter(Context c) {
            mContext = c;
            mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

            // The TypedArray is released with recycle() once the id is read; 0 is the fallback
            // when the attribute is absent.
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
            a.recycle();
        }

        public int getCount() {
            return mImageIds.size();
        }

        /**
         * Items are identified purely by their index, which is also returned as the id.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A view passed back by the gallery is reused instead of creating a new ImageView,
            // which happens only when convertView is null.
            ImageView i = (ImageView) convertView;
            if (convertView == null) {
                i = new ImageView(mContext);
            }
            i.setImageResource(mImageIds.get(position));
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            float density = mDisplayMetrics.density;
            // Converts 150 by 116 dp into pixels by the screen density; at density 2.0 this gives
            // 300 by 232, and the int cast drops fractions.
            i.setLayoutParams(new Gallery.LayoutParams((int)(150 * density), (int)(116 * density)));

            i.setBackgroundResource(R.drawable.gallery_item_background);
            return i;
        }
    }
}
