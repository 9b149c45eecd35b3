/*
 * Holds no state or behavior; it only has an empty public constructor.
 */
package com.garsano.birthdaycake;

public class VersionedAudioFormat  {

	
    public VersionedAudioFormat() {
    	
    }
    
}
