// Stand-in for the Flutter embedding's accessibility change listener: only the view it redraws.
package unnamed;

import android.view.View;

public final class AccessibilityChangeListener {
    public View view;
}
