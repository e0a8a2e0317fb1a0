// Stand-in for Flutter's PlatformViewsController (host, plain): keeps the registered factories and makes a view when the Flutter side asks for one.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final PlatformViewRegistry registry = new PlatformViewRegistry() {
        @Override
        public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
            if (factories.containsKey(viewType)) {
                return false;
            }
            factories.put(viewType, factory);
            return true;
        }
    };

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** The Flutter side's request for a view of a registered type, with its creation arguments. */
    public PlatformView createPlatformView(int viewId, String viewType, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("No factory for the view type " + viewType);
        }
        return factory.create(context, viewId, creationParams);
    }
}
