// Stand-in for Flutter's FlutterLoader (plain): Flutter assets sit under flutter_assets/ in the app's assets.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    private static final String FLUTTER_ASSETS_DIR = "flutter_assets";

    public String getLookupKeyForAsset(String asset) {
        return FLUTTER_ASSETS_DIR + "/" + asset;
    }
}
