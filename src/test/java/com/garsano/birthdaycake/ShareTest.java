/*
 * Checks sharing the finished cake from Deliver. The share button opens a choice dialog; item 1
 * leads to a second dialog that lists apps handling text/plain SEND, and picking one writes the
 * cake as a PNG and starts that app. The Before method installs two such apps in Robolectric's
 * package manager before every test, and shareWithOtherApps performs the steps both tests share.
 * Native graphics mode lets the written image be decoded back to check its type and size.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@Rule
	public final TestRule audio = Device.audio();

	@Before
	public void installTwoSharingApps() throws IntentFilter.MalformedMimeTypeException {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Each app gets the package com.example.<lowercased name> and a .Share activity labelled
		// with the plain name, so both the label and the component can be checked after picking.
		for (String app : new String[] {"Messages", "Mail"}) {
			ActivityInfo activity = new ActivityInfo();
			activity.packageName = "com.example." + app.toLowerCase();
			activity.name = activity.packageName + ".Share";
			activity.nonLocalizedLabel = app;
			packages.addOrUpdateActivity(activity);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("text/plain");
			packages.addIntentFilterForActivity(new ComponentName(activity.packageName, activity.name), filter);
		}
	}

	/**
	 * Shows Deliver with no extras, clicks share, picks the second entry of the first dialog and
	 * lets queued work run, which leaves the app list as the latest dialog.
	 */
	private static Deliver shareWithOtherApps() {
		Deliver deliver = Device.show(Deliver.class, null);
		deliver.findViewById(R.id.btnShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Device.idle();
		return deliver;
	}

	@Test
	public void shareWritesTheCakeImageAndStartsThePickedApp() {
		Deliver deliver = shareWithOtherApps();
		AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Device.string(R.string.txtShareIntentTitle), shadowOf(apps).getTitle().toString());
		ListAdapter list = apps.getListView().getAdapter();
		// Both apps are listed with Mail first, its label being the row's second child, so item 1
		// is Messages, which the started intent must target.
		assertEquals(2, list.getCount());
		assertEquals("Mail", ((TextView) ((android.view.ViewGroup) list.getView(0, null, null)).getChildAt(1)).getText().toString());
		shadowOf(apps).clickOnItem(1);

		Intent sent = shadowOf(deliver).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.messages", "com.example.messages.Share"), sent.getComponent());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());
		assertEquals(Device.string(R.string.txtShareSubject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Device.string(R.string.txtShareUrl), sent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra points at Cake.png in DATA_DIR. Decoding only the bounds reads the type
		// and size without loading the pixels.
		Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(Constants.DATA_DIR, "Cake.png").getPath(), image.getPath());
		BitmapFactory.Options png = new BitmapFactory.Options();
		png.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getPath(), png);
		assertEquals("image/png", png.outMimeType);
		android.view.View cake = deliver.findViewById(R.id.framelayoutCake);
		// The PNG must match the cake frame's width and height, so the whole frame is captured.
		assertEquals(cake.getWidth(), png.outWidth);
		assertEquals(cake.getHeight(), png.outHeight);
	}

	@Test
	public void imageThatCannotBeWrittenShowsTheFailureAndListsNothing() throws IOException {
		File dataDir = new File(Constants.DATA_DIR);
		File[] earlier = dataDir.listFiles();
		// Empties the folder first because File.delete does not remove a non-empty directory, then
		// puts an ordinary file at DATA_DIR so Cake.png cannot be written inside it.
		for (int i = 0; earlier != null && i < earlier.length; i++) earlier[i].delete();
		dataDir.delete();
		dataDir.getParentFile().mkdirs();
		new FileOutputStream(dataDir).close();
		shareWithOtherApps();
		assertEquals(Device.string(R.string.txtImageSaveFail), ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the first choice dialog, titled How do you want, so no app
		// list opened after the failure toast.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("How do you want"));
	}
}
