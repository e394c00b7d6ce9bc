/*
 * Chooses one of thirty bodies for f from a byte fixed at construction, so one class serves many
 * content slots. Every branch follows the same steps. It casts both arguments, then asks eo0.O
 * whether to proceed. If so, it calls dm2.b, ss0.b or, once, hd.b with ids from R; if not, it
 * calls composer.R(). Every branch returns the same iu2.a value, so callers cannot tell from
 * the result which path ran.
 */
package unnamed;

import app.friends.R;

/**
 * Instances differ only in selector, so two instances built with the same byte always run the same
 * branch of f.
 */
public final class ComposableSwitch implements ln0 {
   /**
    * Set once and never changed. Values 0 to 28 pick the matching case; every other byte,
    * including negatives such as -1, goes to default.
    */
   public final byte selector;

   /**
    * No range check is made: any out-of-range selector is accepted here and only shows up later as
    * the default branch.
    */
   public ComposableSwitch(byte selector) {
      this.selector = selector;
   }

   // Each selector value renders one slot's content, or skips it when the composer allows skipping.
   @Override
   public final Object f(Object composerArg, Object changedArg) {
      // Selectors are positional: inserting or removing a case shifts what every existing byte
      // value produces, so callers that pass fixed numbers must be updated in step.
      byte index = this.selector;
      // Read only by cases 4 and 27, which pass it to m82.j together with 18.0F.
      za1 modifier = za1.e;
      // Returned unchanged by every case, whether the branch made its call or skipped it.
      iu2 result = iu2.a;
      // Each case pairs with fixed resource ids. For example, selector 24 uses R.drawable.ic_add
      // with R.string.tags_add, and selector 26 uses R.string.talk_text.
      switch(index) {
      case 0:
         // composerArg must be an eo0 and changedArg a non-null Integer. Otherwise the cast throws
         // ClassCastException or the unboxing throws NullPointerException.
         eo0 composer = (eo0)composerArg;
         int changed = (Integer)changedArg;
         // The first argument is bit 0 of changed; the second is whether its low two bits differ
         // from 2. For example, changed 2 gives 0 and false, changed 3 gives 1 and true, and
         // changed 6 also gives 0 and false because 6 & 3 is 2.
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // The string id goes through ib1.O with the composer, then to dm2.b. Every other
            // position holds a zero, null or false value, plus the constant 262142, and the
            // text-only cases repeat this exact shape.
            dm2.b(ib1.O(R.string.settings_health, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            // Reached only when O returns false; the branch then returns result without calling
            // dm2.b.
            composer.R();
         }
         return result;
      case 1:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Identical to cases 7, 9 and 23 (ic_arrow_back with action_back); editing one of
            // these four does not change the others.
            ss0.b(sa1.D(R.drawable.ic_arrow_back, composer), ib1.O(R.string.action_back, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }
         return result;
      case 2:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.settings_quiet_days, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 3:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.memory_text, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 4:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Unlike the back-arrow cases, the second argument is null and m82.j of modifier fills
            // the third. The trailing constants are 440 and 8 instead of 8 and 12.
            ss0.b(sa1.D(R.drawable.ic_calendar, composer), null, m82.j(modifier, 18.0F), 0L, composer, 440, 8);
         } else {
            composer.R();
         }
         return result;
      case 5:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.notes_text, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 6:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.preview_title, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 7:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            ss0.b(sa1.D(R.drawable.ic_arrow_back, composer), ib1.O(R.string.action_back, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }
         return result;
      case 8:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.progress_title, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 9:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            ss0.b(sa1.D(R.drawable.ic_arrow_back, composer), ib1.O(R.string.action_back, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }
         return result;
      case 10:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         // Cases 10 to 13 and 19 make no call when O returns true; only the false path calls
         // composer.R().
         if (!composer.O(changed & 1, (changed & 3) != 2)) {
            composer.R();
         }
         return result;
      case 11:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (!composer.O(changed & 1, (changed & 3) != 2)) {
            composer.R();
         }
         return result;
      case 12:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (!composer.O(changed & 1, (changed & 3) != 2)) {
            composer.R();
         }
         return result;
      case 13:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (!composer.O(changed & 1, (changed & 3) != 2)) {
            composer.R();
         }
         return result;
      case 14:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.tab_settings, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 15:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // The only branch that calls hd.b. It passes q02.l and no resource id, with constants
            // 6 and 510.
            hd.b(q02.l, null, null, null, 0.0F, null, null, null, composer, 6, 510);
         } else {
            composer.R();
         }
         return result;
      case 16:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Cases 16 and 17 differ only in date_label versus date_label_hint, so swapping their
            // numbers swaps the two texts everywhere they are used.
            dm2.b(ib1.O(R.string.date_label, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 17:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.date_label_hint, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 18:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.edit_year, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 19:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (!composer.O(changed & 1, (changed & 3) != 2)) {
            composer.R();
         }
         return result;
      case 20:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.tags_name_taken, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 21:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.tags_name, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 22:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.tags_title, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 23:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            ss0.b(sa1.D(R.drawable.ic_arrow_back, composer), ib1.O(R.string.action_back, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }
         return result;
      case 24:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            ss0.b(sa1.D(R.drawable.ic_add, composer), ib1.O(R.string.tags_add, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }
         return result;
      case 25:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.tags_delete_body, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 26:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.talk_text, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      case 27:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Same call shape as case 4, with R.drawable.ic_alarm in place of ic_calendar.
            ss0.b(sa1.D(R.drawable.ic_alarm, composer), null, m82.j(modifier, 18.0F), 0L, composer, 440, 8);
         } else {
            composer.R();
         }
         return result;
      case 28:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            dm2.b(ib1.O(R.string.talk_add_hint, composer), null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
         } else {
            composer.R();
         }
         return result;
      // Also catches every byte outside 0 to 28, so a mistyped selector such as 29 or -5 quietly
      // runs this branch instead of failing.
      default:
         composer = (eo0)composerArg;
         changed = (Integer)changedArg;
         if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Same drawable as case 27, but the talk_set_reminder string replaces the null second
            // argument, and the constants are 8 and 12 instead of 440 and 8.
            ss0.b(sa1.D(R.drawable.ic_alarm, composer), ib1.O(R.string.talk_set_reminder, composer), null, 0L, composer, 8, 12);
         } else {
            composer.R();
         }

         return result;
      }
   }
}
