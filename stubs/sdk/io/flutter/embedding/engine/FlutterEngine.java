// Stand-in for Flutter's FlutterEngine (host, plain): runs no Dart; holds the plug-ins, the platform views and the messenger, so that a caller can play the Flutter side.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashSet;
import java.util.Set;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Set<Class<?>> pluginClasses = new HashSet<>();
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (pluginClasses.add(plugin.getClass())) {
                // Nothing in this engine ever calls onDetachedFromEngine, whereas Flutter's engine
                // detaches its plug-ins on destroy().
                plugin.onAttachedToEngine(binding);
            }
        }
    };

    public FlutterEngine(Context context) {
        platformViewsController = new PlatformViewsController(context);
        binding = new FlutterPlugin.FlutterPluginBinding(dartExecutor, platformViewsController.getRegistry());
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
