/*
 * Checks the home screen's start buttons, its delayed version message and the info screen. The
 * version message shows about a second after start, so these tests move the main looper's clock to
 * see it appear or not. Preferences last across the two starts within one test, which is how
 * showing once per version is checked.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void bothStartButtonsOpenFlavor() {
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		Button tap = home.findViewById(R.id.mainBtnTapToStart);
		// The tap button is drawn in a typeface of its own, not the platform default.
		assertNotEquals(Typeface.DEFAULT, tap.getTypeface());

		home.findViewById(R.id.mainBtnCake).performClick();
		assertEquals(Flavor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tap.performClick();
		assertEquals(Flavor.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionMessageShowsOncePerVersionAndRateOpensTheMarket() {
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		// Nothing at 900 ms, the version message by 1100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(null, ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Birthday Cake v1.0", shadowOf(version).getTitle().toString());

		// The neutral button opens the market link.
		version.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Device.idle();
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Device.string(R.string.urlMarketLink), market.getDataString());

		// On the second start the version message stays away and the Facebook login dialog shows
		// instead.
		ShadowDialog.reset();
		Robolectric.buildActivity(BirthdayCake.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Device.string(R.string.txtFacebookLoginDialogTitle), shadowOf(next).getTitle().toString());
	}

	@Test
	public void leavingHomeWithinASecondShowsNoDialogAfterIt() {
		// Closing before the delay runs out must leave the pending dialog unshown.
		Robolectric.buildActivity(BirthdayCake.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void infoShowsTheVersionAndCreditLinks() {
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertEquals("v1.0", ((TextView) info.findViewById(R.id.infoVersion)).getText().toString());
		// Each credit text carries exactly one link, made clickable through LinkMovementMethod.
		for (int id : new int[] {R.id.infoText, R.id.infoTxtCreditsDevelopment, R.id.infoTxtCreditsDesign, R.id.infoTxtCreditsTypography}) {
			TextView credit = info.findViewById(id);
			assertTrue(credit.getMovementMethod() instanceof LinkMovementMethod);
			assertEquals(1, ((Spanned) credit.getText()).getSpans(0, credit.length(), URLSpan.class).length);
		}
	}
}
