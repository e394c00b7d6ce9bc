/*
 * Forwards an old/new pair to its listener only while stateRef.b still holds this very instance. A
 * notifier that has been replaced in stateRef therefore stops delivering updates.
 */
package unnamed;

public final class ChangeNotifier {   
    public final wl2 stateRef;
    public final ps1 listener;

    public ChangeNotifier(wl2 stateRef,ps1 listener){
        this.stateRef=stateRef;
        this.listener=listener;
    }
    public final void onUpdate(ql2 oldVal,ql2 newVal){
        ChangeNotifier changeNotifier = (ChangeNotifier)this.stateRef.b.get();
        if(yw0.p(changeNotifier,this)){
            this.listener.c(oldVal,newVal);
        }
    }
}
