/*
 * Drives MainActivity under Robolectric with clicks, simulated phone calls and the back-key
 * dialog, then checks the activity's mp, frameAnimation and myTimer fields alongside view
 * visibility, backgrounds and text sizes. Each test gets a fresh activity from start, which first
 * gives the shadow media player a 60-second length for the raw chant so it can be prepared. The
 * click and call helpers idle the main looper afterwards, so work posted by the action runs before
 * any assertion.
 */
package com.lorsalix.govindanamalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Expected both as the text of the share intent and as the data of the rate intent.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.lorsalix.srivenkateswarasuprabhatam";

	MainActivity activity;

	@Before
	public void start() {
		// The host's decoder: Robolectric plays no audio, so it is told the chant's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lorsalix.govindanamalu/" + R.raw.govinda),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// setup() carries the activity through its creation and resume callbacks, so every test
		// begins on the visible main screen.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void click(View view) {
		view.performClick();
		// Idling runs whatever the click queued on the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		click(activity.findViewById(id));
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	int background(int id) {
		// Yields the drawable resource the background was inflated from, so tests compare it with
		// R.drawable ids.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	void assertTimerCancelled() {
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// scheduling an empty task serves as a probe; on a live timer the task just runs and does
		// nothing.
		assertThrows(IllegalStateException.class, () -> activity.myTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void startShowsMainScreenAndMenu() {
		assertEquals(View.INVISIBLE, visibility(R.id.imB1));
		assertEquals(View.GONE, visibility(R.id.linearL1));
		assertTrue(activity.findViewById(R.id.button1).getAnimation() instanceof RotateAnimation);
		assertTrue(activity.findViewById(R.id.button2).getAnimation() instanceof RotateAnimation);
		// An empty PopupMenu supplies a Menu to inflate into; true means the activity accepted the
		// options menu.
		assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.findViewById(R.id.bt2)).getMenu()));
	}

	@Test
	public void playStopsAndPlaysAgain() {
		click(R.id.imageButton1);
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());
		assertTrue(activity.frameAnimation.isRunning());
		assertEquals(View.VISIBLE, visibility(R.id.imB1));
		assertEquals(R.drawable.stop1, background(R.id.imageButton1));

		click(R.id.imageButton1);
		assertFalse(activity.mp.isPlaying());
		assertFalse(activity.frameAnimation.isRunning());
		assertEquals(View.INVISIBLE, visibility(R.id.imB1));
		assertEquals(R.drawable.play, background(R.id.imageButton1));
		assertTimerCancelled();

		click(R.id.imageButton1);
		assertTrue(activity.mp.isPlaying());
	}

	@Test
	public void pauseResumesAndPausesAgainAfterReplay() {
		click(R.id.imageButton1);
		click(R.id.imB1);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.play, background(R.id.imB1));
		click(R.id.imB1);
		assertTrue(activity.mp.isPlaying());
		assertEquals(R.drawable.stop, background(R.id.imB1));

		// Pause, stop, then play again: the next pause click must pause rather than resume, so the
		// paused state cannot carry over a stop.
		click(R.id.imB1);
		click(R.id.imageButton1);
		click(R.id.imageButton1);
		click(R.id.imB1);
		assertFalse(activity.mp.isPlaying());
	}

	@Test
	public void chantLinesEnlargeInTurnWhilePlaying() throws InterruptedException {
		TextView first = activity.findViewById(R.id.textView1);
		TextView second = activity.findViewById(R.id.textView2);
		TextView third = activity.findViewById(R.id.textView3);
		// Each row gives the expected sizes of textView2, textView3 and textView1 in that order;
		// the values rotate through 17, 13 and 20, so the fourth row repeats the first and shows
		// the cycle has length three.
		float[][] turns = { { 17, 13, 20 }, { 13, 20, 17 }, { 20, 17, 13 }, { 17, 13, 20 } };
		click(R.id.imageButton1);
		long started = System.currentTimeMillis();
		for (int turn = 0; turn < turns.length; turn++) {
			// the timer ticks each second from the click; every seventh tick is the next turn
			Thread.sleep(started + 7000 * (turn + 1) - 500 - System.currentTimeMillis());
			// Runs any work queued on the main looper during the wait before the sizes are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(turns[turn][0], second.getTextSize(), 0);
			assertEquals(turns[turn][1], third.getTextSize(), 0);
			assertEquals(turns[turn][2], first.getTextSize(), 0);
		}
		// Stopping the chant cancels the timer, as playStopsAndPlaysAgain checks.
		click(R.id.imageButton1);
	}

	@Test
	public void wordsReplaceTheScreenAndGiveItBack() {
		// Views the words panel replaces; all must be GONE while it shows and VISIBLE again
		// afterwards.
		int[] hidden = { R.id.linearLayout1, R.id.linearLayout3, R.id.imageView2, R.id.imageView3, R.id.imageView4,
				R.id.imageView5, R.id.imageView6 };
		click(R.id.imageButton1);
		click(R.id.imageButton2);
		for (int id : hidden)
			assertEquals(View.GONE, visibility(id));
		assertEquals(View.VISIBLE, visibility(R.id.linearL1));
		assertEquals(activity.getString(R.string.text), ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
		// The frame animation stops while the words show and runs again after the second click.
		assertFalse(activity.frameAnimation.isRunning());

		click(R.id.imageButton2);
		for (int id : hidden)
			assertEquals(View.VISIBLE, visibility(id));
		assertEquals(View.GONE, visibility(R.id.linearL1));
		assertTrue(activity.frameAnimation.isRunning());
	}

	@Test
	public void shareOffersTheStoreLink() {
		click(R.id.bt2);
		// Takes the oldest intent the activity started, so each test reads its own launch.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePage() {
		click(R.id.bt4);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE, view.getDataString());
	}

	void call(int state) {
		// The shadow reports the new state to registered listeners; idling delivers that callback
		// on the main thread.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(state, "100");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callsPauseAndResumeOnlyWhilePlaying() {
		// While nothing plays, a ring followed by idle must not start playback.
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(activity.mp.isPlaying());

		click(R.id.imageButton1);
		// EMULATE makes the shadow player report calls made in the wrong state as a real player
		// would, instead of silently ignoring them.
		shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mp.isPlaying());
		// An answered call pauses playback just as ringing does.
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.mp.isPlaying());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mp.isPlaying());
	}

	AlertDialog exitDialog() {
		// Back must raise the confirmation dialog instead of finishing at once.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void exitAsksFirst() {
		AlertDialog dialog = exitDialog();
		// Declining only dismisses the dialog; the activity keeps running.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second back press builds a new dialog, and getLatestAlertDialog returns that one.
		click(exitDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitStopsTheChant() {
		click(R.id.imageButton1);
		// Confirming exit must stop the player and cancel the timer, not just finish the activity.
		click(exitDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(activity.mp.isPlaying());
		assertTimerCancelled();
		assertTrue(activity.isFinishing());
	}
}
