/*
 * Bundles several navigation callbacks into one class, with the id picking the behaviour on each
 * invoke. Some ids build route strings such as the friend detail and edit routes and navigate to
 * them. Id 0 configures the options for a navigation, and id 8 registers every screen route on a
 * graph builder. The default branch navigates to a request's route and passes a fresh id 0
 * instance as the options, so each such navigation pops back to the graph's start.
 */
package unnamed;

import java.util.List;

// Class: FriendNavLambda
public final class FriendNavLambda implements ActionFunction {
   /**
    * Chooses the branch in invoke. The same values are also used by other instances created here,
    * such as 0 for the options callback.
    */
   public final byte id;
   public final Router navigator;

   public FriendNavLambda(Router navigator, byte id) {
      this.id = id;
      this.navigator = navigator;
   }

   @Override
   public final Object invoke(Object argument) {
      byte id = this.id;
      Unit it = Unit.INSTANCE;
      final Router navigator = this.navigator;
      switch(id) {
         case 0:{
            NavigateOptions options = (NavigateOptions)argument;
            options.getClass();
            int index = DestinationIndex.INDEX;
            // Pops back to the start destination of the current graph and keeps it, while
            // keeping a single top copy and restoring saved state.
            options.popUpToId = GraphSearch.startOf(navigator.controller.graph()).destination.id;
            options.popUpInclusive = false;
            options.singleTop = true;
            options.restoreState = true;
            return it;
         }
         case 1: {
            long friendId = ((Long)argument).longValue();
            // For friendId 42 this navigates to "edit-friend?friendId=42", which matches the edit
            // pattern registered by case 8.
            Router.navigate(navigator, "edit-friend?friendId=" + friendId);
            return it;
         }
         case 2: {
            long friendId = ((Long)argument).longValue();
            // For friendId 42 this builds "friend/42?snooze=0", filling both placeholders of the
            // detail pattern registered by case 8.
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 3: {
            long friendId = ((Long)argument).longValue();
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 4: {
            long friendId = ((Long)argument).longValue();
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 5: {
            long friendId = ((Long)argument).longValue();
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 6: {
            long friendId = ((Long)argument).longValue();
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 7: {
            long friendId = ((Long)argument).longValue();
            Router.navigate(navigator, "friend/" + friendId + "?snooze=0");
            return it;
         }
         case 8: {
            RouteBuilder builder = (RouteBuilder)argument;
            builder.getClass();
            // Each screen route gets its own FriendScreenLambda id, and every screen content
            // receives the same navigator.
            StateFactories.addDestination(builder, "friends", null, new Content(-1597746893, true, new FriendScreenLambda(navigator, (byte)8)), 254);
            StateFactories.addDestination(builder, "birthdays", null, new Content(-676106006, true, new FriendScreenLambda(navigator, (byte)0)), 254);
            StateFactories.addDestination(builder, "todo", null, new Content(-1741073237, true, new FriendScreenLambda(navigator, (byte)1)), 254);
            StateFactories.addDestination(builder, "todo/gifts", null, new Content(1488926828, true, new FriendScreenLambda(navigator, (byte)2)), 254);
            StateFactories.addDestination(builder, "settings", null, new Content(423959597, true, new FriendScreenLambda(navigator, (byte)3)), 254);
            StateFactories.addDestination(builder, "settings/nudge-preview", null, new Content(-641007634, true, new FriendScreenLambda(navigator, (byte)4)), 254);
            StateFactories.addDestination(builder, "settings/health", null, new Content(-1705974865, true, new FriendScreenLambda(navigator, (byte)5)), 254);
            StateFactories.addDestination(builder, "progress", null, new Content(1524025200, true, new FriendScreenLambda(navigator, (byte)6)), 254);
            StateFactories.addDestination(builder, "settings/tags", null, new Content(459057969, true, new FriendScreenLambda(navigator, (byte)7)), 254);
            // The detail route declares its friendId and snooze arguments, each set up by its own
            // ArgumentSetupLambda.
            List arguments = ComposeRuntime.listOfItems(new NamedArgument[]{SqlExecutor.argument("friendId", new ArgumentSetupLambda((byte)9)),
                  SqlExecutor.argument("snooze", new ArgumentSetupLambda((byte)10))});
            StateFactories.addDestination(builder, "friend/{friendId}?snooze={snooze}", arguments, new Content(-605909262, true, new FriendScreenLambda(navigator, (byte)9)), 252);
            // The edit route declares only friendId, matching the single query parameter built in
            // case 1.
            List editArguments = ComposeRuntime.singletonListOf(SqlExecutor.argument("friendId", new ArgumentSetupLambda((byte)11)));
            StateFactories.addDestination(builder, "edit-friend?friendId={friendId}", editArguments, new Content(1247503326, true, new FriendScreenLambda(navigator, (byte)10)), 252);
            return it;
         }
         default: {
            RouteRequest request = (RouteRequest)argument;
            request.getClass();
            // The route is taken as given, and the navigation options come from case 0.
            navigator.navigateWith(request.route, new FriendNavLambda(navigator, (byte)0));
            return it;
         }
      }
   }
}
