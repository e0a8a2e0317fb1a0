// Stand-in for Flutter's PluginRegistry (host, plain): the plug-ins attached to an engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    /** Attaches the plug-in to the engine; a second plug-in of the same class is ignored. */
    void add(FlutterPlugin plugin);
}
