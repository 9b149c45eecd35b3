/*
 * Builds a chooser dialog listing activities that accept plain text for ACTION_SEND or for the
 * SEND_MSG action, and launches the caller's intent at the one tapped. getBuilder gathers the apps
 * and wires the click handler. AppAdapter supplies rows from the same list, each a
 * CustomAdapterView showing the app's icon and label. The click rewrites the stored intent's
 * component and action in place before starting it.
 */
package com.garsano.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allows caller to specify a custom intent which will be used to populate the
 * adapter for the dialog.
 */
public class ShareDialog {
	
	public static String TAG = "ShareDialog";
	private Context mContext;
	private Intent mIntent;
	private String mTitle;
	public String subject;
	
	/**
	 * Resolves the title from a string resource at construction time. The other constructor takes
	 * the text directly.
	 */
	public ShareDialog(Context context, Intent intent, int titleId) {
		mContext = context;
		mIntent = intent;
		mTitle = context.getString(titleId);
	}
	
	public ShareDialog(Context context, Intent intent, String title) {
		mContext = context;
		mIntent = intent;
		mTitle = title;
	}
	
	/**
	 * Returns the builder without showing it, so callers can add buttons before calling show. The
	 * app list is queried again on every call.
	 */
	public AlertDialog.Builder getBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	
		builder.setCancelable(true)
    	       .setTitle(mTitle);
			
    	final PackageManager pm = mContext.getPackageManager(); 
    	final ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    	// ACTION_SEND apps come first, then SEND_MSG apps, each group sorted separately. An
    	// activity that answers both actions appears twice, once per action.
    	appList.addAll(getAppsForAction(pm, Intent.ACTION_SEND));
    	appList.addAll(getAppsForAction(pm, "android.intent.action.SEND_MSG"));
    	
    	AppAdapter listAdapter = new AppAdapter(pm, appList);
    	builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    	    	// id is the list position, which matches appList because the adapter wraps that
    	    	// same list.
    	    	ResolveInfo launchable = appList.get(id).resolveInfo;
    	    	ActivityInfo activity = launchable.activityInfo;
    	    	ComponentName name = new ComponentName(activity.applicationInfo.packageName,
    	    			activity.name);

    	    	// Setting both component and action means a SEND_MSG row sends with SEND_MSG.
    	    	// These values stay on the caller's intent after the dialog closes.
    	    	mIntent.setComponent(name);
    	    	mIntent.setAction(appList.get(id).action);
    	    	mContext.startActivity(mIntent);
    	       }

    	    });		
		
		return builder;
	}

	/**
	 * Matches activities for the action with type text/plain in the DEFAULT category, sorted by
	 * display label. Each match is tagged with the action that found it.
	 */
	private List<AppInfo> getAppsForAction(PackageManager pm, String action) {
		Intent main = new Intent(action, null);
    	main.setType("text/plain");	        	
    	main.addCategory("android.intent.category.DEFAULT");
    	
    	final List<ResolveInfo> sendables = pm.queryIntentActivities(main, 0);
        Collections.sort(sendables 
        		, new ResolveInfo.DisplayNameComparator(pm));

        List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : sendables) {
    		apps.add(new AppInfo(info, action));
    	}
		return apps;
	}

    /**
     * Pairs a resolved activity with the action it answered, so the click can restore the right
     * action.
     */
    class AppInfo {    	
    	ResolveInfo resolveInfo;
    	String action;
    	AppInfo(ResolveInfo info, String action) {
    		this.action = action;
    		this.resolveInfo = info;
    	}
    }
	
	class AppAdapter extends BaseAdapter {
		private PackageManager mPackageManager = null;
		private List<AppInfo> mAppInfoList;
        
        AppAdapter(PackageManager pm, List<AppInfo> apps) {
                mPackageManager = pm;
                mAppInfoList = apps;
        }
        
        /**
         * A new row is built already filled for its position. A recycled row is rebound with the
         * new position's label and icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                        convertView = this.newView(parent, position);
                } else {
                        this.bindView(position, convertView);
                }
                return convertView;
        }

        private View newView(ViewGroup parent, int position) {
                return(new CustomAdapterView(mContext, mPackageManager,
                		mAppInfoList.get(position)));

        }

        private void bindView(int position, View row) {
        	CustomAdapterView view = (CustomAdapterView) row;
                // Both values are reloaded from the PackageManager on every rebind, not cached.
                view.setLabel(((AppInfo) getItem(position)).resolveInfo.loadLabel(mPackageManager));
                view.setIcon(((AppInfo) getItem(position)).resolveInfo.loadIcon(mPackageManager));
        }

        @Override
        public int getCount() {
                return(mAppInfoList.size());
        }

        @Override
        public Object getItem(int position) {
                return(mAppInfoList.get(position));
        }

        /**
         * The position doubles as the id because rows have no stable ids.
         */
        @Override
        public long getItemId(int position) {
                return(position);
        }
	}
	
	/**
	 * Row built in code: the icon sits on the left with extra right padding, and a black 22sp
	 * label fills the rest.
	 */
	class CustomAdapterView extends LinearLayout {
        private ImageView mIcon;
        private TextView mLabel;

        public CustomAdapterView(Context context, PackageManager pm, AppInfo info) {
                super(context);
                this.setOrientation(LinearLayout.HORIZONTAL);
                this.setGravity(Gravity.CENTER_VERTICAL);
                
    			// The row needs AbsListView params because its parent is the dialog's list view.
    			AbsListView.LayoutParams lvParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT ,
    					AbsListView.LayoutParams.WRAP_CONTENT);
                this.setLayoutParams(lvParams);
                // setPadding takes raw pixels, so these values do not scale with screen density.
                this.setPadding(7, 7, 7, 7);

                // set some defaults for this row
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                mIcon = new ImageView(context);
                mIcon.setPadding(2, 2, 10, 2);
                mIcon.setImageDrawable(info.resolveInfo.loadIcon(pm));
                this.addView(mIcon, params);
                
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                mLabel = new TextView(context);
                mLabel.setPadding(0, 2, 0, 2);
                mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                mLabel.setTextColor(Color.BLACK);
                mLabel.setText(info.resolveInfo.loadLabel(pm));
                this.addView(mLabel, params);

        }
        
        /**
         * Convenience method to set the label of a CustomAdapterView
         */
        public void setLabel(CharSequence newText) {
            // Used by bindView when a recycled row is reassigned. The invalidate call requests a
            // redraw.
            mLabel.setText(newText);
            invalidate();
        }

     
        /**
         * Convenience method to set the icon of a CustomAdapterView
         */
        public void setIcon(Drawable newIcon) {
            mIcon.setImageDrawable(newIcon);
            invalidate();
        }

	}
}
