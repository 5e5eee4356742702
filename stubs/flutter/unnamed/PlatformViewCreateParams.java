// Stand-in for the Flutter embedding's platform view creation parameters.
package unnamed;

public final class PlatformViewCreateParams {
}
