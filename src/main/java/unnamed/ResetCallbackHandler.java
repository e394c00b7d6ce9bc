/*
 * Reacts to values sent to l on behalf of a gl2 owner. Mode 0 resets the owner with y(false) and
 * z(cn2.None), whatever the value. Any other mode calls owner.d.a() for a non-null ex1; for null
 * it stops the current session's job.
 */
package unnamed;

public final class ResetCallbackHandler implements of0 {
    public final byte mode;
    public final gl2 owner;

public ResetCallbackHandler(gl2 owner, byte b) {
    this.mode = b;
    this.owner = owner;
}


@Override
public final Object l(Object obj, ux completion) {
    gl2 owner = this.owner;
    iu2 unit = iu2.a;
    byte b = this.mode;
    switch (b) {
          case 0:
             wh2 value = (wh2) obj;
             owner.y(false);
             owner.z(cn2.None);
             return unit;
          
          default:
            if(((ex1)obj)!=null){
                owner.d.a();
            }else{
                oh2 session = owner.d.a;
                 if (session != null) {
                     wx0 job = session.y;
                     if (job != null) {
                          // The job reference is cleared after a(null), so a later null value
                          // finds nothing to stop and does nothing.
                          job.a(null);
                          session.y = null;
                     }
                 }
            }
            return unit;

    }

}
}
