/*
 * StepperBase configuration with a shared DEFAULT built from the values 1, 0 and 2.
 */
package unnamed;

public final class RowSpec extends StepperBase {
   public static final RowSpec DEFAULT = new RowSpec(1, 0, 2);

   public RowSpec(int first, int second, int third) {
      super(first, second, third);
   }
}
