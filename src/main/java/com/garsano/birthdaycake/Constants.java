/*
 * Holds the Facebook permission names and the external-storage folder where cake images are
 * written.
 */
package com.garsano.birthdaycake;

import android.os.Environment;

public class Constants {

   public final static String FB_PERMISSIONS[] = { "publish_stream", "friends_birthday" };
   
   public final static String DATA_DIR = Environment
    .getExternalStorageDirectory().toString()
    + "/data/SampleStudio/BirthdayCake/tmp/";
 
}
