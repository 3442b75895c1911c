/*
 * WebView subclass with no added behaviour. Each constructor passes its arguments unchanged to the
 * matching WebView constructor, so the view can be built in code or inflated from XML.
 */
package com.norlenex.nubo.feature.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * The web view of the terms screen.
 */
public class ObservableWebView extends WebView {
  public ObservableWebView(Context context) {
    super(context);
  }

  public ObservableWebView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
