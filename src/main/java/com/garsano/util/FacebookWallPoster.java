/*
 * Lets the user pick a Facebook friend and opens a wall-post dialog to that friend carrying the
 * stored attachment. The first post call fetches the friends list asynchronously while a progress
 * dialog shows. The listener then sorts the friends by name, caches them in mFriends as a cursor,
 * and shows the picker on the UI thread. Later post calls reuse the cached cursor. Choosing a row
 * passes that friend's id to confirmPosting, which opens the stream.publish dialog. An OAuth error
 * from the friends request shows a toast and logs the user out.
 */
package com.garsano.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.garsano.birthdaycake.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWallPoster {

	/**
	 * Cursor with columns _id, name and uri, sorted by name. It stays null until a friends request
	 * succeeds, and post uses that to choose between fetching and displaying.
	 */
	private MatrixCursor mFriends;
	private Activity mActivity;
	private Facebook mFacebook;
	private String mAttachment;
	private ProgressDialog mProgressDialog;
	private LayoutInflater mInflater;
	
	public FacebookWallPoster(Activity context, LayoutInflater inflater, Facebook facebook, String attachment) {
		mActivity = context;
		mInflater = inflater;
		mFacebook = facebook;
		mAttachment = attachment;
	}
	
	public void post() {
		if (mFriends == null) {
			getFacebookFriends();
		} else {
			display();
		}
	}
	
	/**
	 * Does nothing when the session is invalid, so no dialog appears. The request asks for the
	 * name field, and the listener also reads each friend's id.
	 */
	private void getFacebookFriends() {
        if (mFacebook.isSessionValid()) {			
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage("Getting your Facebook friends");
			mProgressDialog.show();
			
            Bundle b = new Bundle();
            b.putString("fields", "name");
    		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFacebook);
    		asyncRunner.request("me/friends", b, new FriendsRequestListener());
		}    	
	}
	
	public void display() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    	builder.setCancelable(true)
    	       .setTitle("Facebook Friends");
    
    	// Format template with %s for a friend id. Here it is only handed to the adapter, which
    	// fills it in per row.
    	String iconUrl = "http://graph.facebook.com/%s/picture?type=square";
    	Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
    			R.drawable.icon_birthday_cake); 
    	
    	// The name column binds to the text view and _id binds to the image view, so setViewImage
    	// receives the friend id rather than a URL.
    	ListAdapter listAdapter = new ImageListCursorAdapter(mActivity,
    			R.layout.row_fb_friend, mFriends,
    			new String[] {"name", "_id"},
    			new int[] {R.id.facebook_name, R.id.facebook_image},
    			iconUrl, bitmap);
    	
    	builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
        		Log.d("BirthdayCake", "Item clicked: " + id);
        		// The clicked position indexes the cursor, and column 0 is _id, so the chosen
        		// friend's id reaches confirmPosting.
        		mFriends.moveToPosition(id);
        		confirmPosting(mFriends.getString(0));
    	       }
    	    });
    	
    	builder.show();
	}
	
	/**
	 * One friend from the JSON response. Ordering compares names only, with case-sensitive
	 * String.compareTo.
	 */
	private class Friend implements Comparable<Friend> {
        String mId;
        String mName;

        Friend(String id, String name) {
            mId = id;
            mName = name;
        }

		public int compareTo(Friend another) {
			return mName.compareTo(another.mName);
		}
    }	
	
	public class FriendsRequestListener extends BaseRequestListener {

		/**
		 * Parses the data array into Friend objects, sorts them, and rebuilds mFriends with a uri
		 * per friend; for example, id 42 gives the template with 42 filled in. display is posted
		 * through runOnUiThread because this callback comes from the async runner. The progress
		 * dialog is cancelled after success and after either handled error.
		 */
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			try {
				Log.d("FacebookWallPoster", "Response: " + response);
				jsonObject = Util.parseJson(response);
				JSONArray friends = jsonObject.getJSONArray("data");
				
				ArrayList<Friend> friendsArray = new ArrayList<Friend>();
				for (int i = 0; i < friends.length(); i++) {
					JSONObject friend = friends.getJSONObject(i);
					friendsArray.add(new Friend(friend.getString("id"),
					                            friend.getString("name")));
				}
				Collections.sort(friendsArray);
				String iconUrl = "http://graph.facebook.com/%s/picture?type=square";
				
				mFriends = new MatrixCursor(new String[] {"_id", "name", "uri"});
				for (int i = 0; i < friendsArray.size(); i++){
		        	String id = friendsArray.get(i).mId;
		        	mFriends.addRow(new String[] { id, friendsArray.get(i).mName, String.format(iconUrl, id)});
		        }
				
				mActivity.runOnUiThread(new Runnable() {
					 public void run() {
						 display();
					 }
				});
			} catch (JSONException e) {
				Log.w("FacebookWallPoster-Example", "JSON Error in response");
				showToast("Your Facebook friends could not be read.  Try again.");
			} catch (FacebookError e) {
				Log.w("FacebookWallPoster", "Facebook Error: " + e.getMessage() + "Facebook code: " + e.getErrorType());
				
				// Only an OAuthException ends the session. Other Facebook errors are just logged.
				if (e.getErrorType().equals("OAuthException")) {
					Log.w("FacebookWallPoster", "Logging user out");
					showToast("You are no longer logged in.  Try again.");
					logout();
				}
			}
			mProgressDialog.cancel();
		}
	}

	/**
	 * SimpleCursorAdapter whose image binding loads each friend's picture by URL instead of
	 * treating the column value as an image.
	 */
	private class ImageListCursorAdapter extends SimpleCursorAdapter {
	    private String mIconUrl;
	    private Bitmap mDefaultBitmap;
	    private final ImageLoader imageLoader;
	    private final ImageDownloader imageDownloader;
	    
	    public ImageListCursorAdapter(Context context, int layout, Cursor c,
	            String[] from, int[] to, String iconUrl, Bitmap bitmap) {
	        super(context, layout, c, from, to);
	        mIconUrl = iconUrl;
	        mDefaultBitmap = bitmap;
	        imageDownloader = new ImageDownloader();
	        imageLoader = new ImageLoader(context, R.drawable.icon_birthday_cake);
	        
	    }

	    @Override
	    public void setViewImage(ImageView v, String value) {
	    	imageLoader.displayImage(String.format(mIconUrl, value), v);
	    }
	}

	public class WallPostDialogListener extends BaseDialogListener {

		/**
		 * A non-null post_id means the post was published. A missing one is only logged, with no
		 * toast.
		 */
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
				showToast("Cake posted!");
			} else {
				Log.d("Facebook-Example", "No wall post made");
			}
		}
	}
	
	/**
	 * target_id directs the post to the chosen friend's wall, and attachment carries the
	 * constructor's string unchanged. The result arrives in WallPostDialogListener.
	 */
	public void confirmPosting(String id) {
		Log.d("BirthdayCake", "User id: " + id);
		Bundle parameters = new Bundle();
		parameters.putString("target_id", id);
		parameters.putString("attachment", mAttachment);
		
		mFacebook.dialog(mActivity, "stream.publish", parameters, new WallPostDialogListener());
	}
	
	/**
	 * Moves the toast onto the UI thread so listener callbacks can call it from any thread.
	 */
	public void showToast(final String message) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
     * Invalidate the current user session with the Facebook Platform.
     */
	private void logout() {
    	// Logout runs asynchronously, and its completion response is ignored.
    	AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFacebook);
    	asyncRunner.logout(mActivity, new BaseRequestListener() {
    		public void onComplete(String response, Object state) {}
    	});
    }
}
