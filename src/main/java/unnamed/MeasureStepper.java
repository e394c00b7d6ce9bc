/*
 * StepperBase whose placeChildren advances a ChildState along a chain of steps, keyed by the
 * group's first parent data.
 */
package unnamed;

import java.util.ArrayList;

public final class MeasureStepper extends StepperBase {
   public static final MeasureStepper DEFAULT = new MeasureStepper(0, 1, 1);

   @Override
   public final void placeChildren(GroupMeasure group, Measurable measurable, Constraint constraint, ChildState state, Placement placement) {
      ScopeUpdate scope = (ScopeUpdate) group.getParentData(0);
      ArrayMap slot = state.slot;
      Step step;
      if (slot != null) {
         step = (Step) slot.get(scope);
      } else {
         step = null;
      }

      // When a step is found, the old current is pushed onto a lazily created list and current
      // moves to step.next. A null slot map or a missing key leaves the state unchanged.
      if (step != null) {
         ArrayList list = state.list;
         if (list == null) {
            list = new ArrayList<>();
            state.list = list;
         }

         list.add(state.current);
         state.current = step.next;
      }
   }

   public MeasureStepper(int first, int second, int third) {
      super(first, second, third);
   }
}
