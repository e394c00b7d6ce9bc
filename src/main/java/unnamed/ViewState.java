/*
 * Holds a count, a limit, an attribute map and a callback, and hands them back unchanged through
 * the ViewStateSource getters. Nothing is copied or validated.
 */
package unnamed;

import java.util.Map;

public final class ViewState implements ViewStateSource
{

  public final int count;

  public final int limit;

  public final Map attributes;

  public final ActionHandler callback;

  public ViewState(
      final int count,
      final int limit,
      final Map attributes,
      final ActionHandler callback
  )
  {
    this.attributes = attributes;

    {
      this.callback = callback;
    } {
      this.count = count;
      this.limit = limit;
    }
  }

  @Override
  public Map getAttributes()
  {
    // Returns the same Map instance given to the constructor, so changes made through it are
    // shared.
    return this.attributes;
  }
  @Override
  public void flush()
  {}
  @Override
  public int getLimit()
  {
    return this.limit;
  }
  @Override
  public ActionFunction getCallback()
  {
    // The stored ActionHandler is returned as an ActionFunction, which only compiles if
    // ActionHandler is a subtype of it.
    return this.callback;
  }
  @Override
  public int getCount()
  {
    return this.count;
  }
}
