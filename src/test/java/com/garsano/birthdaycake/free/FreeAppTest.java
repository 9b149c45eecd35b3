/*
 * Checks the ad-supported build, whose package is com.garsano.birthdaycake.free. Every screen must
 * show one ad view, the home menu opens two links, and resources resolve in that package. Screens
 * are built with Robolectric's activity controller and paused and resumed before checking, so the
 * single ad must hold through that cycle. The audio rule from DeviceAccess is applied around every
 * test.
 */
package com.garsano.birthdaycake.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.birthdaycake.BirthdayCake;
import com.garsano.birthdaycake.BirthdayCakeActivity;
import com.garsano.birthdaycake.Candles;
import com.garsano.birthdaycake.Decorate;
import com.garsano.birthdaycake.Deliver;
import com.garsano.birthdaycake.DeviceAccess;
import com.garsano.birthdaycake.Flavor;
import com.garsano.birthdaycake.Frost;
import com.garsano.birthdaycake.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The free app: package com.garsano.birthdaycake.free, run by the build's free-variant tests. */
@RunWith(RobolectricTestRunner.class)
public class FreeAppTest {

	@Rule
	public final TestRule audio = DeviceAccess.audio();

	@Test
	public void everyScreenShowsOneAdAndDeliverCallsGreystripe() {
		// Each screen is set up, paused and resumed, and must then hold exactly one child in
		// adWrapperBottom, the ad view reading Ad; an ad added again on resume would fail the
		// count.
		for (Class<? extends Activity> screen : new Class[] {BirthdayCake.class, Flavor.class, Frost.class, Decorate.class, Candles.class, Deliver.class}) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			controller.pause().resume();
			ViewGroup wrapper = controller.get().findViewById(R.id.adWrapperBottom);
			assertEquals(screen.getSimpleName(), 1, wrapper.getChildCount());
			assertEquals("Ad", ((TextView) wrapper.findViewById(BirthdayCakeActivity.AD_VIEW_ID)).getText().toString());
		}
		// At least one screen must have logged displayAd under the GSSDK tag.
		assertTrue(ShadowLog.getLogsForTag("GSSDK").stream().anyMatch(log -> log.msg.equals("displayAd")));
	}

	@Test
	public void drawablesAreFoundInTheFreePackage() {
		// The package name is the free one, yet the drawable still compares to
		// R.drawable.cake_chocolate, which Deliver shows when no preference is stored.
		Deliver deliver = Robolectric.buildActivity(Deliver.class).setup().get();
		assertEquals("com.garsano.birthdaycake.free", deliver.getPackageName());
		assertEquals(R.drawable.cake_chocolate, shadowOf(((ImageView) deliver.findViewById(R.id.imgCake)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lookoutSecurityAndRemoveAdsOpenTheirLinks() {
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		// Each menu item must start an ACTION_VIEW intent whose data is its URL string resource.
		shadowOf(home).clickMenuItem(R.id.mnuLookoutSecurity);
		Intent lookout = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lookout.getAction());
		assertEquals(home.getString(R.string.urlLookoutSecurity), lookout.getDataString());
		shadowOf(home).clickMenuItem(R.id.mnuRemoveAds);
		assertEquals(home.getString(R.string.urlRemoveAds), shadowOf(home).getNextStartedActivity().getDataString());
	}
}
