/*
 * Inflates six of the timeline widget's view-binding classes with a themed inflater and asserts
 * that the views each test names are non-null. A generated view-binding bind step throws when a
 * required id is absent, so reaching the assertions already means the id lookups succeeded. The
 * asserts then name each field the widget relies on, so a field dropped from a binding is caught.
 */
package com.norlenex.nubo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;

import app.binding.DatePickerMonthItemBinding;
import app.binding.DayPickerContentBinding;
import app.binding.LayoutTimelineBinding;
import app.binding.LayoutVideoControlsBinding;
import app.binding.NoVideoPlaceholderBinding;
import app.binding.ViewPickingItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates the timeline widget's view-binding layouts and checks that every view the binding
 * looks up by id is found.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineViewBindingLayoutsTest {

  /**
   * Each call builds a new wrapper with AppTheme so theme attributes in the layouts resolve; the
   * one-argument inflate uses no parent.
   */
  private LayoutInflater inflater() {
    Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    return LayoutInflater.from(context);
  }

  @Test
  public void timeline() {
    LayoutTimelineBinding binding = LayoutTimelineBinding.inflate(inflater());
    assertNotNull(binding.newEventsButton);
    assertNotNull(binding.calendar);
    assertNotNull(binding.recordingPickerView);
    assertNotNull(binding.playerTextureView);
    // videoControls is the nested binding of an included layout, so this check also reaches into
    // the include.
    assertNotNull(binding.videoControls.playButton);
  }

  @Test
  public void videoControls() {
    LayoutVideoControlsBinding binding = LayoutVideoControlsBinding.inflate(inflater());
    assertNotNull(binding.playButton);
    assertNotNull(binding.stopButton);
    assertNotNull(binding.nextButton);
    assertNotNull(binding.previousButton);
    assertNotNull(binding.nextFrameButton);
    assertNotNull(binding.prevFrameButton);
    assertNotNull(binding.noRecordingsText);
  }

  @Test
  public void noVideoPlaceholder() {
    NoVideoPlaceholderBinding binding = NoVideoPlaceholderBinding.inflate(inflater());
    assertNotNull(binding.imageNoVideo);
    assertNotNull(binding.textNoVideo);
  }

  @Test
  public void pickingItem() {
    ViewPickingItemBinding binding = ViewPickingItemBinding.inflate(inflater());
    assertNotNull(binding.icItemSelector);
    assertNotNull(binding.textItem);
  }

  @Test
  public void dayPickerContent() {
    DayPickerContentBinding binding = DayPickerContentBinding.inflate(inflater());
    assertNotNull(binding.pager);
  }

  @Test
  public void monthItem() {
    DatePickerMonthItemBinding binding = DatePickerMonthItemBinding.inflate(inflater());
    // In the month item the root view is pageView itself, so assertSame checks that both getters
    // return the same object, not merely equal ones.
    assertSame(binding.getRoot(), binding.pageView);
  }
}
