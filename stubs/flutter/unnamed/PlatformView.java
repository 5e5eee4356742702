// Stand-in for the Flutter embedding's platform view.
package unnamed;

public interface PlatformView {
}
