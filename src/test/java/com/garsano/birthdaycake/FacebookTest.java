/*
 * Runs the Facebook login, upload and wall post flows against a local bakery server and a friends
 * list written to a file. Before each test the friends are set, the bakery is started on the
 * test's own folder, and the JVM's http proxy settings point at it, so requests to the bakery's
 * public address reach the local server. Results are checked through the stored session, toasts,
 * the bakery's files and the posts file under the app's files directory.
 */
package com.garsano.birthdaycake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import bakery.BakeryServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Native graphics lets the friends list decode the downloaded picture into a real bitmap with its
 * true width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private BakeryServer bakery;

	@Rule
	public final TestRule audio = Device.audio();

	@Before
	public void servers() throws Exception {
		// Three friends out of alphabetical order, one with no birthday and two with different
		// birthday formats; the list still shows all three sorted by name.
		Device.facebookFriends("[{\"id\": \"3\", \"name\": \"Zoe\", \"birthday\": \"01/02\"},"
				+ " {\"id\": \"1\", \"name\": \"Ann\"}, {\"id\": \"2\", \"name\": \"Max\", \"birthday\": \"12/24/1990\"}]");
		// The bakery keeps its files under the temporary folder, where tests put friends' pictures
		// and find uploaded cakes.
		bakery = new BakeryServer(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(bakery.getPort()));
	}

	@After
	public void stop() {
		bakery.stop();
	}

	/**
	 * True only when a session saved by a login can be restored into a fresh Facebook object.
	 */
	private static boolean sessionStored() {
		Facebook facebook = new Facebook(BirthdayCakeActivity.APP_ID);
		return SessionStore.restore(facebook, RuntimeEnvironment.getApplication());
	}

	private static AlertDialog teaser() {
		Robolectric.buildActivity(BirthdayCake.class).setup();
		return shownTeaser();
	}

	/**
	 * The version message appears about a second after start; dismissing it with its positive
	 * button brings up the login teaser, which is returned.
	 */
	private static AlertDialog shownTeaser() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		version.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		AlertDialog teaser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Device.string(R.string.txtFacebookLoginTeaser), shadowOf(teaser).getMessage().toString());
		return teaser;
	}

	private static Deliver shareOnFacebook() {
		Deliver deliver = Device.show(Deliver.class, null);
		deliver.findViewById(R.id.btnShare).performClick();
		// The first item of the sharing choice starts the Facebook path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return deliver;
	}

	@Test
	public void youBetLogsInAndTheNextStartAsksNoMore() {
		teaser().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(sessionStored());
		assertEquals("Facebook login complete", ShadowToast.getTextOfLatestToast());

		// Clears the dialogs seen so far, so the null below means the second start showed neither
		// the version message, shown once, nor the teaser, now that a session is stored.
		ShadowDialog.reset();
		Robolectric.buildActivity(BirthdayCake.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedUploadIsToldAndPostsNothing() {
		// With the bakery stopped, the upload's connection fails and doFileUpload returns null;
		// the screen must say so and close its dialog rather than post.
		bakery.stop();
		shareOnFacebook();
		Device.waitFor("failure", () -> "The cake could not be uploaded to the Internet Bakery.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Logs in on a home screen that then closes, and answers whether anything still holds it. */
	private static WeakReference<BirthdayCake> closedAfterLogin() {
		ActivityController<BirthdayCake> home = Robolectric.buildActivity(BirthdayCake.class).setup();
		shownTeaser().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		// Only a weak reference is kept, so the activity can be collected unless something the
		// login set up still holds it.
		return new WeakReference<BirthdayCake>(home.pause().stop().destroy().get());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // under native graphics, Robolectric itself keeps closed screens
	public void aClosedScreenIsNotKeptByItsLogin() {
		WeakReference<BirthdayCake> home = closedAfterLogin();
		// The shadows' own lists of dialogs and toasts hold the screen, so they are cleared first;
		// gc is retried up to ten times because one call may not collect it.
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		for (int i = 0; i < 10 && home.get() != null; i++) System.gc();
		assertNull(home.get());
	}

	@Test
	public void maybeLaterOnlyCloses() {
		AlertDialog teaser = teaser();
		teaser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertFalse(teaser.isShowing());
		assertFalse(sessionStored());
	}

	@Test
	public void cakeIsUploadedAndPostedOnThePickedFriendsWall() throws Exception {
		// The bakery serves Max's picture, friend id 2, from this file, a copy of the app's own
		// cake icon.
		new File(folder.getRoot(), "2").mkdir();
		Files.copy(new File("src/main/res/drawable/icon_birthday_cake.png").toPath(), new File(folder.getRoot(), "2/picture").toPath());
		Deliver deliver = shareOnFacebook();
		Device.waitFor("friends list", () -> "Facebook Friends".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertTrue(sessionStored());
		// Logging in uploads the cake before the friends list shows; its bytes must match the
		// Cake.png in the app's data directory.
		File uploaded = new File(folder.getRoot(), "cakes/1.png");
		assertArrayEquals(Files.readAllBytes(new File(Constants.DATA_DIR, "Cake.png").toPath()), Files.readAllBytes(uploaded.toPath()));

		AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter list = friends.getListView().getAdapter();
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) {
			View row = list.getView(i, null, friends.getListView());
			names[i] = ((TextView) row.findViewById(R.id.facebook_name)).getText().toString();
			ImageView picture = row.findViewById(R.id.facebook_image);
			// The picture is the same icon as the stub, so size alone can't tell them apart; the
			// check that the drawable wasn't made from the stub resource shows the download
			// replaced it.
			if (i == 1) Device.waitFor("Max's picture", () -> picture.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 48
					&& shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.icon_birthday_cake);
		}
		assertArrayEquals(new String[] {"Ann", "Max", "Zoe"}, names);

		// Item 1 is Max after sorting; the post must target his id and carry the address the
		// bakery answered for the upload.
		shadowOf(friends).clickOnItem(1);
		Device.waitFor("post", () -> "Cake posted!".equals(ShadowToast.getTextOfLatestToast()));
		List<String> posts = Files.readAllLines(new File(deliver.getFilesDir(), Facebook.POSTS_FILE).toPath());
		assertEquals(1, posts.size());
		JSONObject post = new JSONObject(posts.get(0));
		assertEquals("2", post.getString("target_id"));
		assertEquals("http://www.party-bakery.example/cakes/1.png",
				new JSONObject(post.getString("attachment")).getJSONArray("media").getJSONObject(0).getString("src"));
	}
}
