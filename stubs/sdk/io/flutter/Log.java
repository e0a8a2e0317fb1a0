// Stand-in for Flutter's io.flutter.Log (plain): writes to the Android log.
package io.flutter;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
