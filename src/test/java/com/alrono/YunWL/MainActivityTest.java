/*
 * Robolectric tests that start MainActivity and then click its tabs, press keys and recreate it.
 * They read the activity's private fragment fields by name and check the title, the tab enable
 * states, fragment visibility and the frame's child count after each action. Fragment transactions
 * are committed asynchronously, so every click is followed by idling the main looper before the
 * checks.
 */
package com.alrono.YunWL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrono.YunWL.bean.YwId;
import com.alrono.YunWL.fragment.AccountFragment;
import com.alrono.YunWL.fragment.IndentFragment;
import com.alrono.YunWL.fragment.RemindFragment;
import com.alrono.YunWL.service.OnlineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives MainActivity, launched as Android's launcher would, the way a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The three arrays run in parallel, indexed by tab: 0 is remind, 1 is indent and 2 is account.
	 */
	private static final int[] TABS = {R.id.ll_remind, R.id.ll_indent, R.id.ll_account};
	private static final String[] TITLES = {"抢单", "记录", "我的"};
	private static final String[] FRAGMENTS = {"remindFragment", "indentFragment", "accountFragment"};

	private static Fragment fragment(MainActivity activity, int i) {
		// Reads a private field of the activity by name; it is null until that tab has first been
		// shown.
		return ReflectionHelpers.getField(activity, FRAGMENTS[i]);
	}

	/** Title, tab states, the one visible fragment and how many fragments the frame holds. */
	private static void assertShows(MainActivity activity, int chosen, int created) {
		assertEquals(TITLES[chosen], ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
		for (int i = 0; i < TABS.length; i++) {
			ViewGroup tab = (ViewGroup) activity.findViewById(TABS[i]);
			// The chosen tab and both of its children are disabled and all other tabs are enabled,
			// so a tab cannot be clicked again while it is showing.
			assertEquals(i != chosen, tab.isEnabled());
			assertEquals(i != chosen, tab.getChildAt(0).isEnabled());
			assertEquals(i != chosen, tab.getChildAt(1).isEnabled());
			Fragment f = fragment(activity, i);
			if (f != null) {
				// Only the chosen fragment is visible; fragments that were already created are
				// hidden, not removed.
				assertEquals(i != chosen, f.isHidden());
				assertSame(activity.findViewById(R.id.framelayout), f.getView().getParent());
			}
		}
		// The child count equals the number of fragments created so far, which shows that
		// switching back to a tab adds no new view.
		assertEquals(created, ((ViewGroup) activity.findViewById(R.id.framelayout)).getChildCount());
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Without idling the looper, the posted transaction would not have run when the assertions
		// execute.
		idle();
	}

	/** Runs the fragment transactions that commit posted. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean press(MainActivity activity, int keyCode) {
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void startShowsRemindTabAndStartsOnlineService() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// At startup only the remind fragment exists, so the frame holds exactly one child.
		assertShows(activity, 0, 1);
		assertTrue(fragment(activity, 0) instanceof RemindFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_redpoint).getVisibility());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(OnlineService.class.getName(), started.getComponent().getClassName());
		// The service is started with the extra CMD=RESET.
		assertEquals("RESET", started.getStringExtra("CMD"));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The screen size reaches the singleton even though YwId has no getters, so the test reads
		// its fields directly.
		assertEquals(dm.widthPixels, (int) ReflectionHelpers.getField(YwId.getYwId(), "width"));
		assertEquals(dm.heightPixels, (int) ReflectionHelpers.getField(YwId.getYwId(), "height"));
	}

	@Test
	public void tabsSwitchFragmentsAndCreateEachOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment remind = fragment(activity, 0);

		click(activity, R.id.ll_indent);
		assertShows(activity, 1, 2);
		assertTrue(fragment(activity, 1) instanceof IndentFragment);
		// Leaving the remind tab makes the red point INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView_redpoint).getVisibility());
		Fragment indent = fragment(activity, 1);

		click(activity, R.id.ll_account);
		assertShows(activity, 2, 3);
		assertTrue(fragment(activity, 2) instanceof AccountFragment);

		click(activity, R.id.ll_remind);
		// Returning to tabs that were already created keeps the count at 3 and reuses the same
		// fragment instances, as the assertSame calls check.
		assertShows(activity, 0, 3);
		click(activity, R.id.ll_indent);
		assertShows(activity, 1, 3);
		assertSame(remind, fragment(activity, 0));
		assertSame(indent, fragment(activity, 1));

		// A view with another id falls through to tab 0.
		activity.onClick(activity.findViewById(R.id.textview_title));
		idle();
		assertShows(activity, 0, 3);
	}

	@Test
	public void backKeyFinishesOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
		// The first back press is consumed and shows a toast instead of finishing the activity.
		assertEquals("再按一次返回键退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Sleeping 2.1 s goes past the two-second window, so the next press counts as a first
		// press again and shows a second toast.
		Thread.sleep(2100);
		assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// This press comes immediately after the previous one, within the window, so it finishes
		// the activity.
		assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A key other than back is not consumed and does not finish the activity.
		assertFalse(press(other, KeyEvent.KEYCODE_A));
		assertFalse(other.isFinishing());
	}

	@Test
	public void onlineServiceStaysStarted() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(activity).getNextStartedService();

		Service service = Robolectric.buildService(OnlineService.class, started).create().get();
		// Building the service from the intent the activity sent shows that it asks to stay
		// started.
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
	}

	@Test
	public void recreatedActivityHoldsOnlyTheNewRemindFragment() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		click(controller.get(), R.id.ll_indent);
		click(controller.get(), R.id.ll_account);

		// After recreation, the indent and account fragments created earlier are not in the frame;
		// it holds only the new remind fragment, so the count is 1.
		MainActivity recreated = controller.recreate().get();
		assertNotNull(fragment(recreated, 0));
		assertShows(recreated, 0, 1);
	}
}
