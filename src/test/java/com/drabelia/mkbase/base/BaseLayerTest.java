/*
 * Exercises BaseActivity and BaseFragment under Robolectric through a two-tab activity whose
 * fragments log their lazy-load and hide hooks and which logs each login-state callback. The first
 * test checks that only the tab shown at start loads, and that switching tabs loads the new one
 * and hides the old one. The second test delivers a login broadcast straight to the receiver and
 * checks that the open activity hears true.
 */
package com.drabelia.mkbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brasavia.common.broadcast.receiver.LogoutBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The base page classes as the screens use them: lazy loading when a tab is shown, and the login-state event. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

  /** A tab page that records its hooks. */
  public static class TabFragment extends BaseFragment {
    final List<String> calls = new ArrayList<>();

    public TabFragment() {
      // A platform layout, so the fragment inflates without any resource of the test's own.
      super(android.R.layout.simple_list_item_1);
    }

    @Override
    public void onLazyLoad() {
      calls.add("lazy");
    }

    @Override
    public void onInvisible() {
      calls.add("invisible");
    }
  }

  /** A page with two tabs, like the home screen. */
  public static class TabsActivity extends BaseActivity {
    final TabFragment first = new TabFragment();
    final TabFragment second = new TabFragment();
    final List<Boolean> loginStates = new ArrayList<>();

    @Override
    protected void initViews() {
      // Index 0 makes first the tab shown at start; the first test relies on this, since second
      // gets no call until it is shown.
      addFragment(android.R.id.content, 0, first, second);
    }

    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
      loginStates.add(loggedIn);
    }
  }

  @Test
  public void aTabLoadsLazilyWhenItIsShown() {
    TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
    // Idling runs the posted fragment work, which the lazy hook waits on.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("lazy"), activity.first.calls);
    assertTrue(activity.second.calls.isEmpty());

    activity.showFragment(activity.second);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("lazy"), activity.second.calls);
    // The earlier lazy entry stays first, so hiding appends invisible after it.
    assertEquals(List.of("lazy", "invisible"), activity.first.calls);
  }

  @Test
  public void anotherAppsLoginBroadcastReachesTheOpenPage() {
    ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
    TabsActivity activity = controller.get();

    // The receiver is called directly; the idle that follows lets the result reach the activity on
    // the main thread.
    new LogoutBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.brasavia.login"));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of(true), activity.loginStates);
    controller.destroy();
  }
}
