/*
 * Runs one navigation action on a router, chosen by the action byte. Most values navigate to a
 * fixed route, one pops the back stack down to the friends route, and any other value recomputes
 * whether back navigation is enabled. The pop walks the controller's back stack from the top and
 * collects each entry that does not match. It then hands the collected destinations and the first
 * matching destination to popTo. If no entry matches, it logs and pops nothing.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Set;

public final class NavigationActionRunner implements Launchable {
   public final byte action;
   public final Router router;

   public NavigationActionRunner(Router router, byte action) {
      this.action = action;
      this.router = router;
   }

   @Override
   public final Object invoke() {
      boolean enable = true;
      boolean popped = false;
      Unit unit = Unit.INSTANCE;
      Router router = this.router;
      switch (this.action) {
      // Values 0 and 1 both open the friend editor with friendId 0.
      case 0:
      case 1:
         Router.navigate(router, "edit-friend?friendId=0");
         return unit;
      case 2:
         Router.navigate(router, "progress");
         return unit;
      case 3: {
         // Pop the back stack down to the "friends" route
         router.getClass();
         NavController controller = router.controller;
         controller.getClass();
         BackStack backStack = controller.backStack;
         if (!backStack.isEmpty()) {
            ArrayList poppedDestinations = new ArrayList<>();
            // The iterator starts at the stack size, so previous() yields the top entry first and
            // then walks toward the bottom.
            ListIterator iterator = backStack.listIterator(backStack.getSize());
            NavDestination target;
            Object current;
            int found;
            do {
               boolean hasPrevious = iterator.hasPrevious();
               target = null;
               if (!hasPrevious) {
                  current = null;
                  break;
               }
               current = iterator.previous();
               BackStackEntry entry = (BackStackEntry) current;
               NavDestination destination = entry.destination;
               Bundle arguments = entry.getArguments();
               destination.getClass();
               ArgumentMap argumentMap = destination.arguments;
               argumentMap.getClass();
               decided: {
                  matched: {
                     // An entry whose route equals friends matches at once. Otherwise it matches
                     // only if its destination equals the one found for friends, both argument
                     // bundles exist, and every default key is present in the entry's arguments
                     // with a value equal under that key's NavType.
                     if (!Objects2.equalsNullable((String) argumentMap.route, "friends")) {
                        ArgumentInfo info = argumentMap.findArgument("friends");
                        if (((NavDestination) argumentMap.destination).equals(info != null ? info.destination : null)) {
                           Bundle defaults = info.defaults;
                           if (arguments != null && defaults != null) {
                              Set<String> keys = defaults.keySet();
                              keys.getClass();
                              Iterator keyIterator = ((Iterable) keys).iterator();
                              NavType type;
                              Object argumentValue;
                              Object defaultValue;
                              do {
                                 // Running out of keys means every key agreed, which counts as a
                                 // match.
                                 if (!keyIterator.hasNext()) {
                                    break matched;
                                 }
                                 String key = (String) keyIterator.next();
                                 key.getClass();
                                 // A missing key leaves the key loop early, and the entry then
                                 // counts as non-matching.
                                 if (!arguments.containsKey(key)) {
                                    break;
                                 }
                                 ArgumentSpec spec = (ArgumentSpec) MapUtils.toMutableMap((LinkedHashMap) info.destination.arguments.map).get(key);
                                 if (spec != null) {
                                    type = spec.type;
                                 } else {
                                    type = null;
                                 }
                                 if (type != null) {
                                    defaultValue = type.get(key, defaults);
                                    argumentValue = type.get(key, arguments);
                                 } else {
                                    defaultValue = null;
                                    argumentValue = null;
                                 }
                              } while (type == null || type.equals(defaultValue, argumentValue));
                           }
                        }
                        found = 0;
                        break decided;
                     }
                  }
                  found = 1;
               }
               if (found == 0) {
                  // Each non-matching entry above the target is recorded as the graph's
                  // destination for its id before the walk moves down.
                  poppedDestinations.add(controller.graph.findDestination(entry.destination.id));
               }
            } while (found == 0);
            // After the loop, current is the matching entry, or null when the stack was exhausted,
            // and null leads to the log branch instead of popTo.
            BackStackEntry last = (BackStackEntry) current;
            if (last != null) {
               target = last.destination;
            }
            if (target == null) {
               Log.i("NavController",
                     new StringBuilder("Ignoring popBackStack to route ").append("friends")
                     .append(" as it was not found on the current back stack").toString());
            } else {
               popped = controller.popTo(poppedDestinations, target, false, false);
            }
         }
         // onPopped runs only when popTo reported a pop. An empty back stack leaves popped false.
         if (popped) {
            controller.onPopped();
         }
         return unit;
      }
      case 4:
         Router.navigate(router, "settings/tags");
         return unit;
      case 5:
         Router.navigate(router, "settings/nudge-preview");
         return unit;
      case 6:
         Router.navigate(router, "settings/health");
         return unit;
      case 7:
         Router.navigate(router, "todo/gifts");
         return unit;
      default:
         // Back is reported as enabled only when backEnabled is set and more than one entry is on
         // the stack. For example, a stack of size 1 always reports false.
         router.flow.update(!router.backEnabled || router.backStackSize() <= 1 ? false : enable);
         return unit;
      }
   }
}
