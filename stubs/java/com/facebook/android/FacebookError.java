/*
 * Stand-in for Facebook's old Android SDK: an error that the Graph API answered.
 */
package com.facebook.android;

public class FacebookError extends Throwable {

	private final String mErrorType;

	public FacebookError(String message, String errorType) {
		super(message);
		mErrorType = errorType;
	}

	public String getErrorType() {
		return mErrorType;
	}
}
