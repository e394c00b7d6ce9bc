/*
 * Forwards a pointer input call to its gl2 target: kind 0 calls d, kind 1 calls w with true, and
 * any other kind calls w with false.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerInputHandler implements PointerInputEventHandler {

    public final byte kind;
    public final gl2 target;

    public PointerInputHandler(gl2 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(ht1 scope, ux continuation) {
        byte kind = this.kind;
        Object obj = iu2.a;
        dz suspended = dz.COROUTINE_SUSPENDED;
        gl2 state = this.target;
        switch (kind) {
            case 0: {
                Object result = state.d(scope, continuation);
                // The suspended marker is passed back unchanged so the caller suspends; any other
                // result is replaced by iu2.a.
                return result == suspended ? result : obj;
            }
            case 1: {
                Object result = state.w(scope, true, continuation);
                return result == suspended ? result : obj;
            }
            default: {
                Object result = state.w(scope, false, continuation);
                return result == suspended ? result : obj;
            }
        }
    }
}
