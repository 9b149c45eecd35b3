/*
 * Stand-in for Facebook's old Android SDK (sign-in and the Graph API), which no registry serves:
 * no Facebook server is reached. authorize grants a session at once; request answers "me/friends"
 * from the friends file that the system property facebook.friends names (a JSON array of friends
 * with id, name and birthday); dialog records each post as a JSON line in the app's files folder,
 * facebook-posts.json.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	public static final String FRIENDS_FILE_PROPERTY = "facebook.friends";
	public static final String POSTS_FILE = "facebook-posts.json";

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	/** A session is valid while it has a token that has not expired (0: never expires). */
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() { return mAccessToken; }
	public void setAccessToken(String token) { mAccessToken = token; }
	public long getAccessExpires() { return mAccessExpires; }
	public void setAccessExpires(long time) { mAccessExpires = time; }

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = mAppId + "|" + UUID.randomUUID();
		mAccessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "0");
		listener.onComplete(values);
	}

	/** authorize finishes at once, so no activity result is pending. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String logout(Context context) {
		mAccessToken = null;
		mAccessExpires = 0;
		return "true";
	}

	/**
	 * Answers a Graph path in Graph's shape: "me/friends" gives {"data": [...]} with each friend's
	 * id and the fields asked for; an invalid session or another path gives {"error": ...}.
	 */
	public String request(String graphPath, Bundle parameters) throws IOException {
		try {
			if (!isSessionValid()) {
				return error("OAuthException", "An active access token must be used.");
			}
			if (!"me/friends".equals(graphPath)) {
				return error("GraphMethodException", "Unsupported get request: " + graphPath);
			}
			String file = System.getProperty(FRIENDS_FILE_PROPERTY);
			if (file == null) {
				throw new FileNotFoundException("No friends file: set the system property " + FRIENDS_FILE_PROPERTY);
			}
			JSONArray friends = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
			String[] fields = parameters.getString("fields", "name").split(",");
			JSONArray data = new JSONArray();
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				JSONObject answer = new JSONObject().put("id", friend.getString("id"));
				for (String field : fields) {
					if (friend.has(field)) answer.put(field, friend.get(field));
				}
				data.put(answer);
			}
			return new JSONObject().put("data", data).toString();
		} catch (JSONException e) {
			throw new IOException("Bad friends file: " + e.getMessage());
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}

	/** Records a dialog's post (its action and parameters) and answers its post_id. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("An active access token must be used.", "OAuthException"));
			return;
		}
		String postId = parameters.getString("target_id") + "_" + System.currentTimeMillis();
		try {
			JSONObject post = new JSONObject().put("action", action).put("post_id", postId);
			for (String key : parameters.keySet()) post.put(key, parameters.getString(key));
			FileWriter out = new FileWriter(new File(context.getFilesDir(), POSTS_FILE), true);
			try {
				out.write(post.toString() + "\n");
			} finally {
				out.close();
			}
		} catch (JSONException | IOException e) {
			listener.onError(new DialogError(e.getMessage()));
			return;
		}
		Bundle values = new Bundle();
		values.putString("post_id", postId);
		listener.onComplete(values);
	}
}
