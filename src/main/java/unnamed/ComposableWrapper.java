/*
 * Captures the arguments of a CursorColumns.render call so the composer can invoke it again later
 * with the same value, scope and content.
 */
package unnamed;

public final class ComposableWrapper implements Combiner {
   public final long value;
   public final ComposeScope scope;
   public final Combiner content;
   public final short changedFlags;

   public ComposableWrapper(long value, ComposeScope scope, Combiner content, int changedFlags) {
      this.value = value;
      this.scope = scope;
      this.content = content;
      this.changedFlags = (short) changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ((Integer) changedArg).getClass();
      // The incoming changed argument is only unboxed, which throws on null. The flags passed on
      // are the stored changedFlags with the lowest bit forced on, spread by spreadBits.
      int flags = ComposeUtilsKt.spreadBits(this.changedFlags | 1);
      CursorColumns.render(this.value, this.scope, this.content, composer, flags);
      return Unit.INSTANCE;
   }
}
