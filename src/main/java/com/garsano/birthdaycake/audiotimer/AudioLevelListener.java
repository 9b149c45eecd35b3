/*
 * Callback interface through which an integer audio level is reported to a listener.
 */
package com.garsano.birthdaycake.audiotimer;

public interface AudioLevelListener {
	public void notifyAudioLevel(int audioLevel);
}
