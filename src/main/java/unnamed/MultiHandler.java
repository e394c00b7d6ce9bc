/*
 * One ActionFunction class stands in for many small callbacks, chosen by the kind byte each
 * constructor sets; first and second hold different types per kind, and invoke casts them to
 * match. Some kinds run on completion with a Throwable argument: they close input connections,
 * remove frame callbacks or drop waiters, each under the owning object's lock. Others take an
 * index, fetch that list item and return what a selector yields for it. Key-event kinds move
 * focus, clear a selection or run actions, and return whether they consumed the event.
 */
package unnamed;

import android.view.Choreographer;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.List;

public final class MultiHandler implements ActionFunction {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * Builds kind 9, with the focus-exit action as first and the observable focus flag as second.
     */
    public MultiHandler(FocusExit callback, boolean follow, ObservableValue isFocused) {
        this.kind = 9;
        this.first = callback;
        this.second = isFocused;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        // result is used only by kind 5; the other branches return their own values.
        boolean result = false;

        switch (kind) {
            case 0:
                // Runs when the input session ends. Under the state's lock it marks the state
                // disposed, closes the delegate of every still-reachable connection and clears the
                // list; it then clears the provider's pending value and stops its source.
                Throwable ex0 = (Throwable) obj;
                InputSessionState f0 = (InputSessionState) this.first;
                synchronized (f0.lock) {
                    f0.disposed = true;
                    ObjectVector jobs0 = f0.connections;

                    Object[] jobsArray0 = jobs0.content;
                    int jobsArraySize0 = jobs0.size;

                    for (int i = 0; i < jobsArraySize0; i++) {
                        ConnectionRef weakReference0 = (ConnectionRef) jobsArray0[i];
                        TrackedConnection editors = (TrackedConnection) weakReference0.get();

                        // Connections are held through references that can come back empty; those
                        // entries are skipped.
                        if (editors == null) {
                            continue;
                        }

                        InputConnection ic = editors.delegate;

                        if (ic != null) {
                            ic.closeConnection();
                            // Dropping the delegate after closing it means a later pass finds null
                            // and does not close it again.
                            editors.delegate = null;
                        }
                    }

                    // The list is cleared only after every entry has been visited, while the lock
                    // is still held.
                    f0.connections.clear();
                }

                MultiProjectionProvider projectionProvider = ((TextInputSession) this.second).provider;
                projectionProvider.pending.set(null);
                projectionProvider.source.stop();

                return Unit.INSTANCE;

            case 1:
                Throwable ex1 = (Throwable) obj;
                // Removes this frame callback from the pending list under the clock's lock; the
                // Throwable is ignored.
                FrameClockState f1 = (FrameClockState) this.first;
                FrameCallbackImpl callback = (FrameCallbackImpl) this.second;

                synchronized (f1.lock) {
                    f1.pendingCallbacks.remove(callback);
                }

                return Unit.INSTANCE;

            case 2:
                // Unregisters the frame callback from the Choreographer; the Throwable is ignored.
                Throwable ex2 = (Throwable) obj;
                ((Choreographer) ((ChoreographerClock) this.first).choreographer)
                        .removeFrameCallback((FrameCallbackImpl) this.second);
                return Unit.INSTANCE;

            case 3:
                // In index cases like this one, the item at the given position is looked up and
                // the selector's result for it is returned; an index out of range throws from
                // List.get.
                int index = ((Number) obj).intValue();

                BirthdayKeySelector action = ((BirthdayKeySelector) this.first);

                Object it = ((List) this.second).get(index);

                return action.invoke(it);

            case 4:
                int index0 = ((Number) obj).intValue();

                BirthdayKeySelector action0 = ((BirthdayKeySelector) this.first);

                Object it0 = ((List) this.second).get(index0);

                // Runs the selector only for its effect and always returns the string birthday.
                action0.invoke(it0);

                return "birthday";

            case 5:
                KeyEvent keyEvent0 = ((KeyEventWrapper) obj).nativeEvent;

                // Back key released while a selection is shown.
                if (((TextFieldState) this.first).handleState() == HandleState.Selection &&
                        keyEvent0.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                        ColumnNames.eventType(keyEvent0) == 1) {
                    ((TextSelectionManager) this.second).deselect(null);
                    // Returning true marks the event consumed; any other key, handle state or
                    // event type returns false.
                    result = true;
                }
                return result;

            case 6:
                KeyEvent keyEvent1 = ((KeyEventWrapper) obj).nativeEvent;

                // Keys are compared as key codes shifted into the upper 32 bits.
                if (ResourceUtils.keyEquals(ColumnNames.keyOf(keyEvent1), 81604378624L) ||
                        ResourceUtils.keyEquals((long) keyEvent1.getKeyCode() << 32, -4294967300294967296L)) {
                    ((FocusControllerImpl) this.first).moveFocus(2, true);
                    return true;
                } else if (keyEvent1.isShiftPressed() &&
                        ResourceUtils.keyEquals((long) keyEvent1.getKeyCode() << 32, 261993005056L)) {
                    Holder.moveBackward((Holder) this.second);
                    return true;
                } else if (ResourceUtils.keyEquals((long) keyEvent1.getKeyCode() << 32, 85899345920L) ||
                        ResourceUtils.keyEquals((long) keyEvent1.getKeyCode() << 32, -4294967304589934592L) ||
                        ResourceUtils.keyEquals((long) keyEvent1.getKeyCode() << 32, 261993005056L)) {
                    ((FocusControllerImpl) this.first).moveFocus(1, true);
                    return true;
                } else {
                    return false;
                }

            case 7:
                KeyEvent keyEvent2 = ((KeyEventWrapper) obj).nativeEvent;
                // The primary match is tested first, so an event matching both runs only the first
                // action.
                if (SharedBase.matchesPrimaryKey(keyEvent2)) {
                    ((Launchable) this.first).invoke();
                    return true;
                }
                if (SharedBase.matchesSecondaryKey(keyEvent2)) {
                    ((Launchable) this.second).invoke();
                    return true;
                }
                return false;

            case 8:
                int index1 = ((Number) obj).intValue();

                ListKeySelector action1 = ((ListKeySelector) this.first);

                Object it1 = ((List) this.second).get(index1);

                return action1.invoke(it1);

            case 9:
                // Only type-1 events are checked for the exit keys; the focus flag is cleared only
                // when one of them runs the exit action, and false is always returned, so the
                // event is never consumed.
                KeyEvent keyEvent = ((KeyEventWrapper) obj).nativeEvent;

                ObservableValue focused = (ObservableValue) this.second;
                FocusExit exitFocus = (FocusExit) this.first;

                if (ColumnNames.eventType(keyEvent) == 1) {
                    long key = ColumnNames.keyOf(keyEvent);

                    // Keys are compared as key codes shifted into the upper 32 bits.
                    boolean isNavBackKey =
                            ResourceUtils.keyEquals(key, 98784247808L) ||
                                    ResourceUtils.keyEquals(key, 283467841536L) ||
                                    ResourceUtils.keyEquals(key, 687194767360L);

                    // One further key is matched on the raw key code instead of keyOf.
                    boolean isNavBackKey0 = isNavBackKey ||
                            ResourceUtils.keyEquals((long) keyEvent.getKeyCode() << 32, 266287972352L);

                    if (isNavBackKey0) {
                        exitFocus.perform();
                        focused.setValue(false);
                    }
                }

                return false;

            case 10:
                int index2 = ((Number) obj).intValue();

                GridKeySelector action2 = ((GridKeySelector) this.first);

                Object it2 = ((List) this.second).get(index2);
                return action2.invoke(it2);

            case 11:
                int index3 = ((Number) obj).intValue();

                DatabaseTask2 action3 = ((DatabaseTask2) this.first);

                Object it3 = ((List) this.second).get(index3);

                return action3.invoke(it3);

            case 12:
                int index4 = ((Number) obj).intValue();

                DatabaseTask2 action4 = ((DatabaseTask2) this.first);

                Object it4 = ((List) this.second).get(index4);
                return action4.invoke(it4);

            case 13:
                int index5 = ((Number) obj).intValue();

                DatabaseTask2 action5 = ((DatabaseTask2) this.first);

                Object it5 = ((List) this.second).get(index5);

                return action5.invoke(it5);

            case 14:
                int index6 = ((Number) obj).intValue();

                DatabaseTask2 action6 = ((DatabaseTask2) this.first);

                Object it6 = ((List) this.second).get(index6);

                return action6.invoke(it6);

            case 15:
                // Kinds 15 and 16 cast the list to ArrayList, so any other List implementation
                // fails there with ClassCastException.
                int index7 = ((Number) obj).intValue();

                DatabaseTask2 action7 = ((DatabaseTask2) this.first);

                Object it7 = ((ArrayList) this.second).get(index7);
                return action7.invoke(it7);

            case 16:
                int index8 = ((Number) obj).intValue();

                DatabaseTask2 action8 = ((DatabaseTask2) this.first);

                Object it8 = ((ArrayList) this.second).get(index8);

                return action8.invoke(it8);

            case 17:
                // The id is taken under the shared lock so concurrent callers never get the same
                // id; the post-increment hands out the current value, so nextId 5 yields 5 and
                // leaves 6.
                IdSet op = (IdSet) obj;

                long id;
                synchronized (SnapshotIds.lock) {
                    id = SnapshotIds.nextId++;
                }

                return new WritableSnapshot(id, op, (ActionFunction) this.first, (ActionFunction) this.second);

            case 18:
                // Removes the waiting callback from the awaiter list under its lock; the Throwable
                // is ignored.
                Throwable ex3 = (Throwable) obj;
                FrameAwaiters f2 = (FrameAwaiters) this.first;
                Callback callback0 = (Callback) this.second;

                synchronized (f2.lock) {
                    ((ArrayList) f2.awaiters).remove(callback0);
                }

                return Unit.INSTANCE;

            case 19:
                int index9 = ((Number) obj).intValue();

                SectionKeySelector action9 = ((SectionKeySelector) this.first);

                Object it9 = ((List) this.second).get(index9);

                return action9.invoke(it9);

            case 20:
                int index10 = ((Number) obj).intValue();

                LabelKeySelector action10 = ((LabelKeySelector) this.first);

                Object it10 = ((List) this.second).get(index10);

                return action10.invoke(it10);

            case 21:
                int index11 = ((Number) obj).intValue();

                LabelKeySelector action11 = ((LabelKeySelector) this.first);

                Object it11 = ((List) this.second).get(index11);

                return action11.invoke(it11);

            case 22:
                int index12 = ((Number) obj).intValue();

                RowKeySelector action12 = ((RowKeySelector) this.first);

                Object it12 = ((List) this.second).get(index12);

                return action12.invoke(it12);

            case 23:
                int index13 = ((Number) obj).intValue();

                RowKeySelector action13 = ((RowKeySelector) this.first);

                Object it13 = ((List) this.second).get(index13);

                return action13.invoke(it13);

            case 24:
                int index14 = ((Number) obj).intValue();

                DatabaseTask action14 = ((DatabaseTask) this.first);

                Object it14 = ((List) this.second).get(index14);

                return action14.invoke(it14);

            case 25:
                int index15 = ((Number) obj).intValue();

                DatabaseTask action15 = ((DatabaseTask) this.first);

                Object it15 = ((List) this.second).get(index15);

                return action15.invoke(it15);

            case 26:
                // Accepts only type-2 events from a device that supports the D-pad source, where
                // the event source is not the keyboard; a virtual device qualifies only when the
                // event comes from the HDMI source.
                KeyEvent keyEvent3 = ((KeyEventWrapper) obj).nativeEvent;

                InputDevice dv = keyEvent3.getDevice();
                if (dv != null && dv.supportsSource(InputDevice.SOURCE_DPAD) &&
                        (dv.isVirtual() ? keyEvent3.getSource() == InputDevice.SOURCE_HDMI :
                                true) && ColumnNames.eventType(keyEvent3) == 2 &&
                        keyEvent3.getSource() != InputDevice.SOURCE_KEYBOARD) {
                    // Directions map to focus-move codes: up 5, down 6, left 3, right 4. The
                    // center key shows the keyboard and consumes the event even when there is no
                    // controller.
                    if (KeyMatcher.matches(KeyEvent.KEYCODE_DPAD_UP, keyEvent3)) {
                        FocusControllerImpl k = (FocusControllerImpl) this.first;
                        return k.moveFocus(5, true);
                    } else if (KeyMatcher.matches(KeyEvent.KEYCODE_DPAD_DOWN, keyEvent3)) {
                        FocusControllerImpl k = (FocusControllerImpl) this.first;
                        return k.moveFocus(6, true);
                    } else if (KeyMatcher.matches(KeyEvent.KEYCODE_DPAD_LEFT, keyEvent3)) {
                        FocusControllerImpl k = (FocusControllerImpl) this.first;
                        return k.moveFocus(3, true);
                    } else if (KeyMatcher.matches(KeyEvent.KEYCODE_DPAD_RIGHT, keyEvent3)) {
                        FocusControllerImpl k = (FocusControllerImpl) this.first;
                        return k.moveFocus(4, true);
                    } else if (KeyMatcher.matches(KeyEvent.KEYCODE_DPAD_CENTER, keyEvent3)) {
                        TextFieldState r = (TextFieldState) this.second;
                        KeyboardController controller = r.keyboardController;

                        if (controller != null) {
                            ((KeyboardControllerImpl) controller).show();
                        }
                        return true;
                    }
                }
                return false;

            case 27:
                int index16 = ((Number) obj).intValue();

                ConverterLambda action16 = ((ConverterLambda) this.first);

                Object it16 = ((List) this.second).get(index16);

                return action16.invoke(it16);

            case 28:
                // Like kind 4, this runs the converter only for its effect and returns the string
                // promise.
                int index17 = ((Number) obj).intValue();

                ConverterLambda action17 = ((ConverterLambda) this.first);

                Object it17 = ((List) this.second).get(index17);
                action17.invoke(it17);

                return "promise";

            default:
                // Any kind not listed above, including values over 28, behaves as an index-to-item
                // converter lookup.
                int index18 = ((Number) obj).intValue();

                ConverterLambda action18 = ((ConverterLambda) this.first);

                Object it18 = ((List) this.second).get(index18);

                return action18.invoke(it18);
        }
    }

    /**
     * General constructor; kind selects the branch of invoke, and so which types first and second
     * must hold.
     */
    public MultiHandler(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
