/*
 * Inflates the wrong-book activity's generated view binding under Robolectric. It checks that the
 * content container exists and sits directly under the binding's root view, so the inflated layout
 * is the one the binding expects.
 */
package com.brasavia.lib_wrongbook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;


import com.brasavia.lib_wrongbook.databinding.ActivityWrongBookBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
  @Test
  public void wrongBookBindingInflatesItsPinnedLayout() {
    ActivityWrongBookBinding binding =
        ActivityWrongBookBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
    assertNotNull(binding.flContent);
    assertSame(binding.getRoot(), binding.flContent.getParent());
  }
}
