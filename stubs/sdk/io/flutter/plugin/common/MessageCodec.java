// Stand-in for Flutter's MessageCodec (host, plain): names the form of a platform view's creation arguments.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
