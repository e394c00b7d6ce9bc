/*
 * Builds its coroutine context lazily on the first getJob call, under a lock, adding a job
 * parented on the context's own job and an error handler element when one is present.
 * cancelPending, reached from onDetach or onDestroy, either cancels the job that already exists or
 * records EMPTY_STATE. A context built after that mark starts out with its job already cancelled.
 */
package unnamed;

public final class LazyJobHolder implements CoroutineScope, JobLifecycle
{
  public static final EmptyJobState EMPTY_STATE = new EmptyJobState((byte) 0);

  public final Chain context;

  /**
   * Null until first use, then either EMPTY_STATE or the built context. It is volatile so the
   * unlocked read in getJob sees writes made under the lock.
   */
  public volatile Chain job;

  /**
   * Locks on the holder itself.
   */
  public final LazyJobHolder lock = this;

  public LazyJobHolder(final Chain context)
  {
    this.context = context;
  }
  @Override
  public void onAttach()
  {}
  @Override
  public void onDetach()
  {
    this.cancelPending();
  }
  @Override
  public void onDestroy()
  {
    this.cancelPending();
  }

  public void cancelPending()
  {
    synchronized (this.lock)
    {
      final Chain tmpJob = this.job;
      if (tmpJob == null)
      {
        // Nothing created yet: remember that a later context must start out cancelled.
        this.job = this.EMPTY_STATE;
      }
      else
      {
        // Once a context exists, cancellation goes to it directly, and the field keeps pointing at
        // it.
        ChainMerge.cancel(tmpJob, new JobCancellation());
      }
    }
  }

  @Override
  public Chain getJob()
  {
    Chain tmpJob = this.job;
    // The lock is taken only when no usable context exists yet.
    if (tmpJob == null || tmpJob == this.EMPTY_STATE)
    {
      final ErrorHandler handler = (ErrorHandler) this.context.get(ErrorHandler.KEY);
      // Prepared outside the lock. A context without an ErrorHandler gets EmptyChain in its place.
      final Chain errorContext = handler != null ? new ErrorHandlerElement(handler, this) : EmptyChain.INSTANCE;

      synchronized (this.lock)
      {
        // Read again under the lock, because another thread may have built the context since the
        // unlocked check.
        tmpJob = this.job;
        if (tmpJob == null)
        {
          final Chain baseContext = this.context.plus(new DefaultJob((ParentJob) this.context.get(LayoutConstants.JOB_KEY)));
          this.job = baseContext.plus(EmptyChain.INSTANCE).plus(errorContext);
        }
        else if (tmpJob == this.EMPTY_STATE)
        {
          final Job cancelledJob = new DefaultJob((ParentJob) this.context.get(LayoutConstants.JOB_KEY));
          // The job is cancelled before it is stored, so work started in this context never runs
          // uncancelled.
          cancelledJob.cancel(new JobCancellation());
          this.job = this.context.plus(cancelledJob).plus(EmptyChain.INSTANCE).plus(errorContext);
        }
        tmpJob = this.job;
      }
    }
    return tmpJob;
  }
}
