/*
 * Stand-in for the old Facebook SDK sample's LoginButton: a plain button with a word on it; its
 * clicks go to the listener that the activity sets.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, Facebook facebook, String[] permissions) {
		setText(facebook.isSessionValid() ? "Facebook: logged in" : "Log in with Facebook");
	}
}
