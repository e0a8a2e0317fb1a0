// Stand-in for Flutter's BinaryMessenger (host, plain): carries method calls by channel name, as objects rather than encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** The handler for calls that arrive on the channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call that the platform side sends out on the channel. */
    void send(String channel, MethodCall call);
}
