/*
 * Drives the cake-making screens end to end under Robolectric: each test starts or shows an
 * activity, clicks its widgets, then checks the next screen and the default shared preferences.
 * pick clicks one gallery item and takes the activity that click starts, so nested picks walk
 * Flavor, Frost and Decorate in order. drawable reads which resource an ImageView was inflated
 * from, so chosen images and candle digits are compared by R.drawable id. The audio rule from
 * Device is applied around every test.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garsano.birthdaycake.views.AnimatedCandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MakeCakeTest {

	@Rule
	public final TestRule audio = Device.audio();

	/**
	 * Builds the item's view from the gallery's own adapter because performItemClick needs a view,
	 * a position and an id (the position is reused as the id), then hands chooser and next to
	 * Device.follow and returns its activity.
	 */
	private static BirthdayCakeActivity pick(BirthdayCakeActivity chooser, int position, Class<? extends BirthdayCakeActivity> next) {
		Gallery gallery = chooser.findViewById(R.id.choicesGallery);
		gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
		return Device.follow(chooser, next);
	}

	/**
	 * Reads the resource id that Robolectric's shadow recorded when the drawable was created,
	 * which lets tests compare images by id rather than by pixels.
	 */
	private static int drawable(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void galleriesAndCandlesComposeTheCakeOnDeliver() {
		// The start button on the home screen must lead to Flavor.
		BirthdayCake home = Robolectric.buildActivity(BirthdayCake.class).setup().get();
		home.findViewById(R.id.mainBtnTapToStart).performClick();
		Flavor flavor = Device.follow(home, Flavor.class);
		// The flavor gallery must offer 11 choices.
		assertEquals(11, ((Gallery) flavor.findViewById(R.id.choicesGallery)).getCount());
		// Picks position 2 on Flavor, 4 on Frost and 6 on Decorate; the preference checks below
		// tie each position to the resource name it stores.
		Candles candles = (Candles) pick(pick(pick(flavor, 2, Frost.class), 4, Decorate.class), 6, Candles.class);

		((EditText) candles.findViewById(R.id.timepicker_input)).setText("22");
		// Typing 22 and pressing increment once must give 23, which Deliver then splits into the
		// candle digits 2 and 3.
		candles.findViewById(R.id.increment).performClick();
		candles.findViewById(R.id.candlesBtnDeliver).performClick();
		Deliver deliver = Device.follow(candles, Deliver.class);

		// The three picks are stored as drawable resource names, and the candle count as an int,
		// under the keys checked here.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("cake_hwn_green", prefs.getString("cakePref", null));
		assertEquals("frosting_blue_stripe", prefs.getString("frostingPref", null));
		assertEquals("topping_hwn_corn", prefs.getString("decoratePref", null));
		assertEquals(23, prefs.getInt("numCandles", 0));
		assertEquals(R.drawable.cake_hwn_green, drawable(deliver.findViewById(R.id.imgCake)));
		assertEquals(R.drawable.frosting_blue_stripe, drawable(deliver.findViewById(R.id.imgFrosting)));
		assertEquals(R.drawable.topping_hwn_corn, drawable(deliver.findViewById(R.id.imgTopping)));

		// candle1 shows the tens digit and candle2 the ones digit, so 23 gives candle_2 and then
		// candle_3.
		AnimatedCandle tens = deliver.findViewById(R.id.candle1), ones = deliver.findViewById(R.id.candle2);
		assertEquals(R.drawable.candle_2, drawable(tens.findViewById(R.id.candle)));
		assertEquals(R.drawable.candle_3, drawable(ones.findViewById(R.id.candle)));
		// Both flame animations must already be running once Deliver is shown.
		assertTrue(((AnimationDrawable) tens.findViewById(R.id.flame).getBackground()).isRunning());
		assertTrue(((AnimationDrawable) ones.findViewById(R.id.flame).getBackground()).isRunning());

		// Make another must restart the home screen with FLAG_ACTIVITY_CLEAR_TOP set, so the
		// screens above it are cleared from the stack.
		deliver.findViewById(R.id.btnMakeAnother).performClick();
		Intent again = shadowOf(deliver).getNextStartedActivity();
		assertEquals(BirthdayCake.class.getName(), again.getComponent().getClassName());
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void oneDigitShowsOneCandle() {
		// Writes the count straight to preferences before Deliver is shown, so no earlier screen
		// is needed. With 7, the tens candle is GONE and the ones candle shows 7.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("numCandles", 7).commit();
		Deliver deliver = Device.show(Deliver.class, null);
		assertEquals(View.GONE, deliver.findViewById(R.id.candle1).getVisibility());
		assertEquals(R.drawable.candle_7, drawable(deliver.findViewById(R.id.candle2).findViewById(R.id.candle)));
	}

	@Test
	public void numberPickerStaysWithinTwoDigits() {
		Candles candles = Robolectric.buildActivity(Candles.class).setup().get();
		Button down = candles.findViewById(R.id.decrement), up = candles.findViewById(R.id.increment);
		EditText field = candles.findViewById(R.id.timepicker_input);
		// Decrementing from the starting value leaves 1, so the count does not drop below 1.
		down.performClick();
		assertEquals("1", field.getText().toString());
		field.setText("99");
		// Increment at 99 keeps 99, which holds the count to two digits.
		up.performClick();
		assertEquals("99", field.getText().toString());
		// With the field emptied, delivering still stores 99, the value set before it was cleared,
		// rather than 0.
		field.setText("");
		candles.findViewById(R.id.candlesBtnDeliver).performClick();
		assertEquals(99, PreferenceManager.getDefaultSharedPreferences(candles).getInt("numCandles", 0));
	}
}
