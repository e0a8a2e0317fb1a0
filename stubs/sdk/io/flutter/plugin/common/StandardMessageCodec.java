// Stand-in for Flutter's StandardMessageCodec (host, plain): creation arguments reach the factory as the maps, lists and values the host side gave.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
