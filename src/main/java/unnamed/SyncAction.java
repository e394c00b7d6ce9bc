/*
 * Reacts to a ToggleEvent by bringing the shared ToggleState in line with it. It starts or stops
 * syncing through SyncRepo, launches any pending action when switched on, and reports null to the
 * result callback when switched off. All collaborators come in through the constructor and are
 * used only inside run.
 */
package unnamed;

public final class SyncAction implements ActionFunction
{
  public final ToggleState toggle;
  public final boolean allowSync;
  public final boolean skipInitial;
  public final AtomicHolder holder;
  public final SyncSource source;
  public final SyncProvider provider;
  public final SyncConfig config;
  public final SyncResultCallback resultCallback;
  public final CoroutineScope scope;
  public final SyncDispatcher dispatcher;

  public SyncAction(
      final ToggleState toggle,
      final boolean allowSync,
      final boolean skipInitial,
      final AtomicHolder holder,
      final SyncSource source,
      final SyncProvider provider,
      final SyncConfig config,
      final SyncResultCallback listener,
      final CoroutineScope scope,
      final SyncDispatcher dispatcher
  )
  {
    this.toggle = toggle;
    this.allowSync = allowSync;
    this.skipInitial = skipInitial;
    this.holder = holder;
    this.provider = provider;
    this.source = source;
    this.config = config;
    this.resultCallback = listener;
    this.scope = scope;
    this.dispatcher = dispatcher;
  }
  @Override
  public Object run(final Object event)
  {
    final ToggleEvent toggle = (ToggleEvent) event;
    // An event that matches the current value does nothing, so repeated events of the same state
    // are ignored.
    if (this.toggle.getValue() != toggle.isOn())
    {
      // Updated first, so the getValue check below already sees the new state.
      this.toggle.state.setValue(toggle.isOn());

      // Syncing starts only when switched on, allowed, and not set to skip the initial run.
      // Switching on with sync disallowed or skipped goes to stopSync instead.
      if (this.toggle.getValue()
          && this.allowSync && !this.skipInitial)
      {
        SyncRepo.startSync(
            this.holder,
            this.toggle,
            this.source,
            this.provider,
            this.config
        );
      }
      else
      {
        SyncRepo.stopSync(this.toggle);
      }

      if (toggle.isOn())
      {
        // A pending action is launched only when turning on. A null pending action launches
        // nothing.
        final PendingAction pa = this.toggle.getPending();
        if (pa != null)
        {
          Coroutines.launch(
              this.scope,
              null,
              new SyncCoroutine(
                  this.dispatcher,
                  this.source,
                  this.toggle,
                  pa,
                  this.config,
                  null,
                  (byte) 2
              ),
              3
          );
        }
      }
      if (!toggle.isOn())
      {
        // Turning off always reports a null result, after stopSync has run.
        this.resultCallback.onResult(null);
      }
    }

    // run has no real result, so the action returns Unit.INSTANCE.
    return Unit.INSTANCE;
  }
}
