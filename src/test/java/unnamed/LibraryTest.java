/*
 * Exercises small library classes, each through the call its own caller makes, checking results by
 * identity, equality or printed form. Two helpers let tests control what the library would
 * otherwise decide itself. Named is a context element with a chosen key and printed name. Pending
 * is a dispatcher that queues blocks instead of running them, so a test decides when each block
 * runs and can count the hand-offs. The accessibility test wires a bridge, node, change listener
 * and view together by hand and reads back the fields they record after each state change.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.flutter.view.AccessibilityBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The library pieces, each through its caller's entry point. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * A context element is identified by the key it is given: two Named with the same key replace
     * each other in a context. With no equals of its own, a Named compares by identity.
     */
    static final class Named implements CoroutineElement {
        final CoroutineKey key;
        final String name;

        Named(CoroutineKey key, String name) {
            this.key = key;
            this.name = name;
        }

        @Override
        public CoroutineKey getKey() {
            return key;
        }

        @Override
        public String toString() {
            // The name is what a context prints for this element, for example "[A, B]".
            return name;
        }
    }

    /** Keeps what it is handed to run, so a test runs it step by step. */
    static final class Pending extends CoroutineDispatcher {
        /**
         * Blocks are kept in dispatch order; tests run them by removing index 0.
         */
        final List<Runnable> tasks = new ArrayList<Runnable>();
        /**
         * Counts every hand-off, so a test can see how often a wrapping dispatcher passed work
         * down.
         */
        int dispatched;

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            dispatched++;
            tasks.add(block);
        }

        @Override
        public String toString() {
            return "D";
        }
    }

    @Test
    public void contextsAddFindRemoveAndPrintElements() {
        CoroutineKey keyA = new CoroutineKey() { };
        CoroutineKey keyB = new CoroutineKey() { };
        Named a = new Named(keyA, "A");
        Named b = new Named(keyB, "B");
        Pending dispatcher = new Pending();
        CoroutineContext ab = a.plus(b);
        // Adding the empty context on either side gives back the very same object, not an equal
        // copy.
        assertSame(ab, EmptyCoroutineContext.INSTANCE.plus(ab).plus(EmptyCoroutineContext.INSTANCE));
        assertEquals("[A, B]", ab.toString());
        // Equality ignores the order of plus, but another element under keyB, even with a similar
        // name, makes the contexts differ.
        assertEquals(b.plus(a), ab);
        assertNotEquals(a.plus(new Named(keyB, "B2")), ab);
        Named newer = new Named(keyA, "A2");
        // Adding an element whose key is already present replaces the old element.
        assertSame(newer, ab.plus(newer).get(keyA));
        CoroutineContext withDispatcher = dispatcher.plus(ab);
        // The dispatcher prints last even though it was the left operand of plus.
        assertEquals("[A, B, D]", withDispatcher.toString());
        assertSame(dispatcher, withDispatcher.get(CoroutineDispatcher.KEY));
        // A context with no dispatcher answers null for the dispatcher key.
        assertNull(ab.get(CoroutineDispatcher.KEY));
        // Removing one of two elements leaves the bare remaining element, not a one-element
        // context; removing an absent key returns the same context.
        assertSame(b, ab.minusKey(keyA));
        assertSame(ab, ab.minusKey(ContextKeys.DEFAULT));
        assertEquals("[B, D]", withDispatcher.minusKey(keyA).toString());
    }

    @Test
    public void limitedDispatcherRunsEveryTaskAtMostNAtOnce() {
        Pending underlying = new Pending();
        // Limit 2: at most two of its runner blocks are handed to the underlying dispatcher at
        // once.
        LimitedDispatcher limited = new LimitedDispatcher(underlying, 2);
        List<Integer> ran = new ArrayList<Integer>();
        List<Throwable> reported = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Task 3's exception is expected to reach the current thread's uncaught-exception handler,
        // which is swapped here to collect it; the finally block restores the old handler.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> reported.add(error));
        try {
            for (int i = 0; i < 20; i++) {
                final int task = i;
                limited.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                    ran.add(task);
                    if (task == 3) throw new IllegalStateException("task 3");
                });
            }
            // Twenty dispatches, but only two hand-offs: the remaining tasks wait inside the
            // limited dispatcher.
            assertEquals(2, underlying.tasks.size());
            underlying.tasks.remove(0).run();
            // Running one handed-off block runs 16 tasks in a row, going on past task 3's
            // exception. The block then dispatches itself again, and that is the third hand-off
            // counted below.
            assertEquals(16, ran.size());
            while (!underlying.tasks.isEmpty()) underlying.tasks.remove(0).run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(20, ran.size());
        // Two initial hand-offs plus the single re-dispatch after 16 tasks; the last four tasks
        // need no further hand-off.
        assertEquals(3, underlying.dispatched);
        assertEquals("task 3", reported.get(0).getMessage());
    }

    @Test
    public void continuationsResumeTheirHandler() {
        List<Object> calls = new ArrayList<Object>();
        CoroutineSuspendImpl suspended = new CoroutineSuspendImpl((state, continuation) -> calls.add(continuation), null);
        // resume stores its argument in data, sets label to Integer.MIN_VALUE and calls the
        // handler with itself. It answers COROUTINE_SUSPENDED even though this handler returns
        // true.
        assertSame(CoroutineSuspendedMarker.COROUTINE_SUSPENDED, suspended.resume("x"));
        assertEquals(Arrays.asList(suspended), calls);
        assertEquals("x", suspended.data);
        assertEquals(Integer.MIN_VALUE, suspended.label);
        // ResumeContinuation, unlike the suspending one, passes the handler's own answer through
        // ("done"), and it also sets label to Integer.MIN_VALUE.
        ResumeContinuation resumed = new ResumeContinuation((state, continuation) -> "done", suspended);
        assertEquals("done", resumed.resume(1));
        assertEquals(Integer.MIN_VALUE, resumed.label);
    }

    @Test
    public void foldingFeatureRefusesBadBoundsAndComparesByValue() {
        // Both refused rectangles start away from the left and top edges, and the first is also
        // empty, so these two cases alone do not show which check refused it.
        assertThrows(IllegalArgumentException.class, () -> new FoldingFeatureInfo(new Rect(5, 5, 5, 5), FeatureType.FOLD, FeatureType.FLAT));
        assertThrows(IllegalArgumentException.class, () -> new FoldingFeatureInfo(new Rect(1, 1, 5, 5), FeatureType.FOLD, FeatureType.FLAT));
        FoldingFeatureInfo hinge = new FoldingFeatureInfo(new Rect(0, 100, 500, 120), FeatureType.HINGE, FeatureType.HALF_OPENED);
        FoldingFeatureInfo same = new FoldingFeatureInfo(new Rect(0, 100, 500, 120), FeatureType.HINGE, FeatureType.HALF_OPENED);
        assertEquals(hinge, same);
        assertEquals(hinge.hashCode(), same.hashCode());
        // Equal bounds and type but a different state are unequal, so state takes part in equals.
        assertNotEquals(hinge, new FoldingFeatureInfo(new Rect(0, 100, 500, 120), FeatureType.HINGE, FeatureType.FLAT));
        // The exact format matters: Rect's own toString, then the type and state names.
        assertEquals("FoldingFeatureInfo { Rect(0, 100 - 500, 120), type=HINGE, state=HALF_OPENED }", hinge.toString());
    }

    @Test
    public void typeTokensMakeFreshOrRegisteredAdapters() {
        // An anonymous subclass; the last argument true makes createAdapter build a fresh adapter
        // on each call, while false hands back one adapter.
        TypeTokenHolder reflective = new TypeTokenHolder(null, String.class, "nom", "nom", true) { };
        assertNotSame(reflective.createAdapter(), reflective.createAdapter());
        TypeTokenHolder registered = new TypeTokenHolder(null, String.class, "nom", "nom", false) { };
        assertSame(registered.createAdapter(), registered.createAdapter());
        // The reused adapter is a ReflectiveTypeAdapter that keeps the class passed to the holder.
        assertEquals(String.class, ((ReflectiveTypeAdapter) registered.createAdapter()).type);
    }

    @Test
    public void sequenceIterableWalksTheChildrenEachTime() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout group = new FrameLayout(context);
        View first = new View(context);
        View second = new View(context);
        group.addView(first);
        group.addView(second);
        SequenceIterable children = new SequenceIterable(new ChildSequence(group));
        // The second walk shows that each for-loop gets a new iterator starting again at the first
        // child, rather than a spent one.
        for (int walk = 0; walk < 2; walk++) {
            List<Object> seen = new ArrayList<Object>();
            for (Object child : children) seen.add(child);
            assertEquals(Arrays.asList(first, second), seen);
        }
    }

    @Test
    public void threadPoolHolderKeepsOnePoolThatRunsTasks() throws Exception {
        ThreadPoolHolder holder = ThreadPoolHolder.getInstance();
        assertSame(holder, ThreadPoolHolder.getInstance());
        // get blocks until a pool thread has run the callable, so this also shows that the pool
        // has live threads.
        assertEquals("ran", holder.executor.submit(() -> "ran").get());
    }

    @Test
    public void restorationResultStoresBytesAndLogsErrors() {
        ByteBufferHolder holder = new ByteBufferHolder();
        byte[] bytes = {1, 2};
        new MethodResultWrapper(1, holder, bytes).success(null);
        // Success puts bytes equal to the given array into the holder.
        assertArrayEquals(bytes, holder.bytes);
        new MethodResultWrapper(1, holder, null).error("E1", "lost", null);
        // The error path logs under the tag RestorationChannel, with the code and message put into
        // a fixed sentence; the null details do not appear.
        assertEquals("Error E1 while sending restoration data to framework: lost", ShadowLog.getLogsForTag("RestorationChannel").get(0).msg);
    }

    @Test
    public void keyEventReplyTellsTheResponderWhetherItWasHandled() throws Exception {
        List<Boolean> told = new ArrayList<Boolean>();
        // A handler built on another handler built on the responder; the test expects exactly one
        // answer per message.
        IntentMethodHandler handler = new IntentMethodHandler(new IntentMethodHandler((KeyEventResponder) told::add));
        handler.onMessage(new JSONObject("{\"handled\": true}"));
        handler.onMessage(null);
        handler.onMessage(new JSONObject("{}"));
        handler.onMessage(new JSONObject("{\"handled\": \"maybe\"}"));
        // Only a JSON true counts as handled: a null message, a missing key and a string value all
        // answer false.
        assertEquals(Arrays.asList(true, false, false, false), told);
    }

    @Test
    public void touchExplorationOffClearsNavigationAndHover() {
        Context context = RuntimeEnvironment.getApplication();
        AccessibilityBridge bridge = new AccessibilityBridge();
        bridge.accessibleNavigation = true;
        // Flag bit 1 is set beforehand, so the test can see the listener clear it.
        bridge.setFlag(1, true);
        bridge.hoveredNode = new AccessibilityNode();
        bridge.hoveredNode.id = 7;
        bridge.changeListener = new AccessibilityChangeListener();
        RenderView view = new RenderView(context);
        bridge.changeListener.view = view;
        TouchExplorationListener listener = new TouchExplorationListener(bridge,
            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
        listener.onTouchExplorationStateChanged(true);
        assertFalse(view.willNotDraw());
        // Switching off clears navigation and every flag, sends a hover-exit for the hovered node
        // (id 7), forgets that node, and marks the view as not drawing.
        listener.onTouchExplorationStateChanged(false);
        assertFalse(bridge.accessibleNavigation);
        assertEquals(0, bridge.flags);
        assertEquals(7, bridge.lastEventNode);
        assertEquals(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, bridge.lastEventType);
        assertNull(bridge.hoveredNode);
        assertTrue(view.willNotDraw());
        // With software rendering on, switching off leaves the view drawing.
        view.renderer.engine.jni.softwareRendering = true;
        listener.onTouchExplorationStateChanged(false);
        assertFalse(view.willNotDraw());
        // Once the bridge is released, the view's drawing state is expected to stay as it was,
        // even with software rendering off again.
        bridge.released = true;
        view.renderer.engine.jni.softwareRendering = false;
        listener.onTouchExplorationStateChanged(false);
        assertFalse(view.willNotDraw());
    }
}
