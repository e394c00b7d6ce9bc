/*
 * Wraps BaseObserver, resetting the config's state right after the base constructor runs. Setup is
 * a no-op and events pass straight to the base class.
 */
package unnamed;

public class TrackingObserver extends BaseObserver
{
  public TrackingObserver(final ObserverConfig config)
  {
    super(config);
    // Runs after super, so it resets whatever state the base constructor left behind.
    config.state.reset();
  }
  @Override
  public void onSetup(final ObserverConfig config)
  {}
  @Override
  public void onEvent(
    final int flags,
    final ObserverEvent event
  )
  {
    super.onEvent(flags, event);
  }

  /**
   * The no-argument form skips the reset, because there is no config to reset.
   */
  public TrackingObserver()
  {}
}
