// Stand-in for Flutter's PlatformViewRegistry (host, plain): the view types a plug-in offers.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {

    /** False when the view type already has a factory. */
    boolean registerViewFactory(String viewType, PlatformViewFactory factory);
}
