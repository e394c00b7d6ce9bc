/*
 * Captures every argument of a routeHost call so that it can be replayed later with just a
 * composer. On invoke, the stored values and two change masks derived from stored ints are passed
 * to routeHost, which does the work.
 */
package unnamed;

// Class: ComposableRouteDestination
public final class ComposableRouteDestination implements Combiner {
   public final String route;
   public final ActionFunction argsConverter;
   public final Handler2 navController;
   public final boolean isInclusive;
   public final boolean isRestorable;
   public final TextStyle2 saveState;
   public final Combiner enterTransition;
   public final Combiner exitTransition;
   public final Content contentLambda;
   public final Content topBar;
   public final Content bottomBar;
   public final boolean hasSavedState;
   public final ScopeConfig scope;
   public final ColorConfig colors;
   public final ShapeConfig shape;
   public final boolean isEnabled;
   public final int maxLines;
   /**
    * Narrowed from an int in the constructor, so values outside -128 to 127 wrap, and 300 becomes
    * 44.
    */
   public final byte kind;
   public final Color modifier;
   public final StyleConfig style;
   /**
    * minWidth and minHeight are not used as sizes here. invoke turns them into the two change
    * masks passed to routeHost.
    */
   public final int minWidth;
   public final int minHeight;
   public final int flags;

   public ComposableRouteDestination(String route, ActionFunction argsConverter, Handler2 navController, boolean isInclusive, boolean isRestorable, TextStyle2 saveState, Combiner enterTransition, Combiner exitTransition, Content contentLambda, Content topBar, Content bottomBar, boolean hasSavedState, ScopeConfig scope, ColorConfig colors, ShapeConfig shape, boolean isEnabled, int maxLines, int kind, Color modifier, StyleConfig style, int minWidth, int minHeight, int flags) {
      this.route = route;
      this.argsConverter = argsConverter;
      this.navController = navController;
      this.isInclusive = isInclusive;
      this.isRestorable = isRestorable;
      this.saveState = saveState;
      this.enterTransition = enterTransition;
      this.exitTransition = exitTransition;
      this.contentLambda = contentLambda;
      this.topBar = topBar;
      this.bottomBar = bottomBar;
      this.hasSavedState = hasSavedState;
      this.scope = scope;
      this.colors = colors;
      this.shape = shape;
      this.isEnabled = isEnabled;
      this.maxLines = maxLines;
      this.kind = (byte)kind;
      this.modifier = modifier;
      this.style = style;
      this.minWidth = minWidth;
      this.minHeight = minHeight;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArgument, Object changedArgument) {
      Composer composer = (Composer)composerArgument;
      ((Integer)changedArgument).getClass();
      // Bit 1 is always forced on in the first mask before updateChangedFlags adjusts it. The
      // incoming changed argument is only null checked.
      int changed = Objects2.updateChangedFlags(this.minWidth | 1);
      int changed1 = Objects2.updateChangedFlags(this.minHeight);
      SqlExecutor.routeHost(this.route, this.argsConverter, this.navController, this.isInclusive, this.isRestorable, this.saveState, this.enterTransition, this.exitTransition, this.contentLambda, this.topBar, this.bottomBar, this.hasSavedState, this.scope, this.colors, this.shape, this.isEnabled, this.maxLines, this.kind, this.modifier, this.style, composer, changed, changed1, this.flags);
      return Unit.INSTANCE;
   }
}
