/*
 * Callback receiving one channel method call and the object for replying.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCallMessage call, MethodResultWrapper result);
}
