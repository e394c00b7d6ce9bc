/*
 * Base for continuations that must run with no coroutine context. Construction fails for a parent
 * continuation whose context is not EmptyChain.INSTANCE, and getContext always reports EmptyChain.
 */
package unnamed;

public abstract class RestrictedSuspendContinuation extends ContinuationImpl
{
  public RestrictedSuspendContinuation(final Continuation continuation)
  {
    super(continuation);
    if (continuation != null && continuation.getContext() != EmptyChain.INSTANCE)
    {
      Assert.fail("Coroutines with restricted suspension must have EmptyCoroutineContext");
      // If Assert.fail ever returns, throwing null still raises NullPointerException, so
      // construction never completes.
      throw null;
    }
  }
  @Override
  public final Chain getContext()
  {
    return EmptyChain.INSTANCE;
  }
}
