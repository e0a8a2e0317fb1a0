/*
 * Flutter plugin that, when attached to an engine, registers a platform view factory under the
 * view type com.android.nengjian.webview.detail, built with the engine's binary messenger.
 * Detaching does nothing, and registerWith adds an instance to an engine's plugin registry.
 */
package com.android.nengjian;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class TestFluttertoAndroidTextViewPlugin implements FlutterPlugin {

  /**
   * Plugin registration.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine
            .getPlugins()
            .add(new TestFluttertoAndroidTextViewPlugin());
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    binding
            .getPlatformViewRegistry()
            .registerViewFactory( "com.android.nengjian.webview.detail",new WebViewFactory(binding.getBinaryMessenger()));
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {}
}
