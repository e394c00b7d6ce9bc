/*
 * Value type wrapping a single horizontal bias, equal to another instance exactly when the two
 * floats compare equal.
 */
package unnamed;

public final class HorizontalBias implements BiasType {
   public final float bias;

   public HorizontalBias(float bias) {
      this.bias = bias;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof HorizontalBias)) {
         return false;
      }
      HorizontalBias that = (HorizontalBias) other;
      // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which agrees
      // with Float.hashCode below.
      return Float.compare(this.bias, that.bias) == 0;
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(this.bias);
   }

   @Override
   public final String toString() {
      return "Horizontal(bias=" + this.bias + ")";
   }
}
