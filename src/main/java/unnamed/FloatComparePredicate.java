/*
 * Answers a yes/no question about a FloatSource on each call to a(), reading the values fresh
 * every time. Mode 0 asks whether current is below limit; any other mode asks whether current is
 * above zero.
 */
package unnamed;

public final class FloatComparePredicate implements wm0 {
    public final byte mode;
    public final FloatSource state;

public FloatComparePredicate(FloatSource floatSource, byte b) {
    this.mode=b;
    this.state = floatSource;
}

@Override
public final Object a() {
        boolean z = false;
        FloatSource floatSource = this.state;
        switch (mode) {
   
                        case 0:
                            if (floatSource.current.h() < floatSource.limit.h()) {
                                z = true;
                            }

                            break;
                        default:
                            // A current value of exactly zero gives false.
                            if (floatSource.current.h() > 0.0f) {
                                z = true;
                            }

                            break;
                    
    
 }
 return Boolean.valueOf(z);
}
}
