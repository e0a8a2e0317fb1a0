// Stand-in for Flutter's PlatformView (host, plain): an Android view shown inside a Flutter screen.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    void dispose();
}
