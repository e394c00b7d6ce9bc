/*
 * Holds thirty ym2 text styles: fifteen base roles from display down to label, plus an emphasized
 * twin for each, all in final fields. equals, hashCode and toString work field by field over all
 * thirty. The no-argument constructor builds the fifteen base styles in defaultStyles. The private
 * array constructor then spreads them by index into the public thirty-argument constructor. That
 * public constructor takes arguments in role order, display through label, not in the alphabetical
 * order the fields are declared in.
 */
package unnamed;

/**
 * Two instances from the no-argument constructor each call defaultStyles, so their styles are
 * separate objects. Whether such instances compare equal rests on yw0.p and ym2.
 */
public final class Typography {
   /**
    * Fields are declared alphabetically; nothing reads them by position, so this order need not
    * match the constructor's parameter order.
    */
   public final ym2 bodyLarge;
   public final ym2 bodyLargeEmphasized;
   public final ym2 bodyMedium;
   public final ym2 bodyMediumEmphasized;
   public final ym2 bodySmall;
   public final ym2 bodySmallEmphasized;
   public final ym2 displayLarge;
   public final ym2 displayLargeEmphasized;
   public final ym2 displayMedium;
   public final ym2 displayMediumEmphasized;
   public final ym2 displaySmall;
   public final ym2 displaySmallEmphasized;
   public final ym2 headlineLarge;
   public final ym2 headlineLargeEmphasized;
   public final ym2 headlineMedium;
   public final ym2 headlineMediumEmphasized;
   public final ym2 headlineSmall;
   public final ym2 headlineSmallEmphasized;
   public final ym2 labelLarge;
   public final ym2 labelLargeEmphasized;
   public final ym2 labelMedium;
   public final ym2 labelMediumEmphasized;
   public final ym2 labelSmall;
   public final ym2 labelSmallEmphasized;
   public final ym2 titleLarge;
   public final ym2 titleLargeEmphasized;
   public final ym2 titleMedium;
   public final ym2 titleMediumEmphasized;
   public final ym2 titleSmall;
   public final ym2 titleSmallEmphasized;

   /**
    * Positional callers must follow this order: display, headline, title, body, label, each large
    * to small, then the same fifteen emphasized. Nulls are not rejected here, but hashCode calls
    * displayLarge.hashCode() and labelSmallEmphasized.hashCode() directly, so those two must be
    * non-null.
    */
   public Typography(ym2 displayLarge, ym2 displayMedium, ym2 displaySmall, ym2 headlineLarge, ym2 headlineMedium, ym2 headlineSmall, ym2 titleLarge, ym2 titleMedium, ym2 titleSmall, ym2 bodyLarge, ym2 bodyMedium, ym2 bodySmall, ym2 labelLarge, ym2 labelMedium, ym2 labelSmall, ym2 displayLargeEmphasized, ym2 displayMediumEmphasized, ym2 displaySmallEmphasized, ym2 headlineLargeEmphasized, ym2 headlineMediumEmphasized, ym2 headlineSmallEmphasized, ym2 titleLargeEmphasized, ym2 titleMediumEmphasized, ym2 titleSmallEmphasized, ym2 bodyLargeEmphasized, ym2 bodyMediumEmphasized, ym2 bodySmallEmphasized, ym2 labelLargeEmphasized, ym2 labelMediumEmphasized, ym2 labelSmallEmphasized) {
      this.displayLarge = displayLarge;
      this.displayMedium = displayMedium;
      this.displaySmall = displaySmall;
      this.headlineLarge = headlineLarge;
      this.headlineMedium = headlineMedium;
      this.headlineSmall = headlineSmall;
      this.titleLarge = titleLarge;
      this.titleMedium = titleMedium;
      this.titleSmall = titleSmall;
      this.bodyLarge = bodyLarge;
      this.bodyMedium = bodyMedium;
      this.bodySmall = bodySmall;
      this.labelLarge = labelLarge;
      this.labelMedium = labelMedium;
      this.labelSmall = labelSmall;
      this.displayLargeEmphasized = displayLargeEmphasized;
      this.displayMediumEmphasized = displayMediumEmphasized;
      this.displaySmallEmphasized = displaySmallEmphasized;
      this.headlineLargeEmphasized = headlineLargeEmphasized;
      this.headlineMediumEmphasized = headlineMediumEmphasized;
      this.headlineSmallEmphasized = headlineSmallEmphasized;
      this.titleLargeEmphasized = titleLargeEmphasized;
      this.titleMediumEmphasized = titleMediumEmphasized;
      this.titleSmallEmphasized = titleSmallEmphasized;
      this.bodyLargeEmphasized = bodyLargeEmphasized;
      this.bodyMediumEmphasized = bodyMediumEmphasized;
      this.bodySmallEmphasized = bodySmallEmphasized;
      this.labelLargeEmphasized = labelLargeEmphasized;
      this.labelMediumEmphasized = labelMediumEmphasized;
      this.labelSmallEmphasized = labelSmallEmphasized;
   }

   /**
    * Each call builds a fresh set of fifteen styles; nothing is cached between instances.
    */
   public Typography() {
      this(defaultStyles());
   }

   // The emphasized styles reuse the same fifteen default styles.
   private Typography(ym2[] styles) {
      // Position k and position k plus fifteen both receive styles[k]. For example,
      // displayLargeEmphasized gets styles[0], the same reference as displayLarge. An array
      // shorter than fifteen throws ArrayIndexOutOfBoundsException.
      this(styles[0], styles[1], styles[2], styles[3], styles[4], styles[5], styles[6], styles[7], styles[8], styles[9], styles[10], styles[11], styles[12], styles[13], styles[14], styles[0], styles[1], styles[2], styles[3], styles[4], styles[5], styles[6], styles[7], styles[8], styles[9], styles[10], styles[11], styles[12], styles[13], styles[14]);
   }

   // Builds the default styles in field order from displayLarge to labelSmall.
   private static ym2[] defaultStyles() {
      // Every style comes from ym2.a with mt2.a, vi0.f, 0L, null and the trailing 16645977. Styles
      // differ only in the size, weight, spacing and height values passed.
      ym2 baseStyle = mt2.a;
      wj0 weight = wj0.i;
      // Sizes go through ib1.x with whole numbers and heights through ib1.w with doubles; for
      // displayLarge these are 57 and 64.0.
      long displayLargeSize = ib1.x(57);
      long displayLargeHeight = ib1.w(64.0);
      long spacing = ib1.w(0.2);
      // Its result is discarded; the call runs on spacing before spacing is taken apart on the
      // next line.
      ib1.g(spacing);
      // displayLarge is the only style built from a negated value. fn2.c of the 0.2 spacing is
      // negated and recombined by ib1.F with the bits of spacing kept by the mask. The other
      // display, headline and titleLarge styles pass ib1.w(0.0).
      long displayLargeSpacing = ib1.F(-fn2.c(spacing), spacing & 1095216660480L);
      lo0 fontFamily = vi0.f;
      ym2 displayLarge = ym2.a(baseStyle, 0L, displayLargeSize, weight, fontFamily, displayLargeSpacing, displayLargeHeight, null, 16645977);
      long displayMediumSize = ib1.x(45);
      long displayMediumHeight = ib1.w(52.0);
      ym2 displayMedium = ym2.a(baseStyle, 0L, displayMediumSize, weight, fontFamily, ib1.w(0.0), displayMediumHeight, null, 16645977);
      long displaySmallSize = ib1.x(36);
      long displaySmallHeight = ib1.w(44.0);
      ym2 displaySmall = ym2.a(baseStyle, 0L, displaySmallSize, weight, fontFamily, ib1.w(0.0), displaySmallHeight, null, 16645977);
      long headlineLargeSize = ib1.x(32);
      long headlineLargeHeight = ib1.w(40.0);
      ym2 headlineLarge = ym2.a(baseStyle, 0L, headlineLargeSize, weight, fontFamily, ib1.w(0.0), headlineLargeHeight, null, 16645977);
      long headlineMediumSize = ib1.x(28);
      long headlineMediumHeight = ib1.w(36.0);
      ym2 headlineMedium = ym2.a(baseStyle, 0L, headlineMediumSize, weight, fontFamily, ib1.w(0.0), headlineMediumHeight, null, 16645977);
      long headlineSmallSize = ib1.x(24);
      long headlineSmallHeight = ib1.w(32.0);
      ym2 headlineSmall = ym2.a(baseStyle, 0L, headlineSmallSize, weight, fontFamily, ib1.w(0.0), headlineSmallHeight, null, 16645977);
      long titleLargeSize = ib1.x(22);
      long titleLargeHeight = ib1.w(28.0);
      ym2 titleLarge = ym2.a(baseStyle, 0L, titleLargeSize, weight, fontFamily, ib1.w(0.0), titleLargeHeight, null, 16645977);
      // Used for titleMedium, titleSmall and the three label styles; all the rest use wj0.i.
      wj0 labelWeight = wj0.j;
      long titleMediumSize = ib1.x(16);
      long titleMediumHeight = ib1.w(24.0);
      ym2 titleMedium = ym2.a(baseStyle, 0L, titleMediumSize, labelWeight, fontFamily, ib1.w(0.2), titleMediumHeight, null, 16645977);
      long titleSmallSize = ib1.x(14);
      long titleSmallHeight = ib1.w(20.0);
      ym2 titleSmall = ym2.a(baseStyle, 0L, titleSmallSize, labelWeight, fontFamily, ib1.w(0.1), titleSmallHeight, null, 16645977);
      // bodyLarge repeats titleMedium's 16 and 24.0. It uses wj0.i with 0.5 where titleMedium uses
      // wj0.j with 0.2, so the two differ only in weight and spacing.
      long bodyLargeSize = ib1.x(16);
      long bodyLargeHeight = ib1.w(24.0);
      ym2 bodyLarge = ym2.a(baseStyle, 0L, bodyLargeSize, weight, fontFamily, ib1.w(0.5), bodyLargeHeight, null, 16645977);
      long bodyMediumSize = ib1.x(14);
      long bodyMediumHeight = ib1.w(20.0);
      ym2 bodyMedium = ym2.a(baseStyle, 0L, bodyMediumSize, weight, fontFamily, ib1.w(0.2), bodyMediumHeight, null, 16645977);
      long bodySmallSize = ib1.x(12);
      long bodySmallHeight = ib1.w(16.0);
      ym2 bodySmall = ym2.a(baseStyle, 0L, bodySmallSize, weight, fontFamily, ib1.w(0.4), bodySmallHeight, null, 16645977);
      // Same 14, 20.0, wj0.j and 0.1 as titleSmall, so labelLarge and titleSmall are built from
      // identical arguments.
      long labelLargeSize = ib1.x(14);
      long labelLargeHeight = ib1.w(20.0);
      ym2 labelLarge = ym2.a(baseStyle, 0L, labelLargeSize, labelWeight, fontFamily, ib1.w(0.1), labelLargeHeight, null, 16645977);
      long labelMediumSize = ib1.x(12);
      long labelMediumHeight = ib1.w(16.0);
      ym2 labelMedium = ym2.a(baseStyle, 0L, labelMediumSize, labelWeight, fontFamily, ib1.w(0.5), labelMediumHeight, null, 16645977);
      // Keeps labelMedium's 16.0 height and 0.5 spacing but lowers the size from 12 to 11.
      long labelSmallSize = ib1.x(11);
      long labelSmallHeight = ib1.w(16.0);
      ym2 labelSmall = ym2.a(baseStyle, 0L, labelSmallSize, labelWeight, fontFamily, ib1.w(0.5), labelSmallHeight, null, 16645977);
      // Positions 0 to 14 must stay in this order because the private constructor reads them by
      // index; swapping two entries silently swaps their roles.
      return new ym2[]{displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall};
   }

   /**
    * Compares in constructor order and stops at the first mismatch. Anything that is not a
    * Typography, including null, fails the instanceof test and returns false.
    */
   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof Typography)) {
         return false;
      } else {
         Typography other = (Typography)obj;
         // Stays true only if all thirty yw0.p checks pass; the else-if chain skips every pair
         // after the first difference.
         boolean equal = true;
         if (!yw0.p(this.displayLarge, other.displayLarge)) {
            equal = false;
         } else if (!yw0.p(this.displayMedium, other.displayMedium)) {
            equal = false;
         } else if (!yw0.p(this.displaySmall, other.displaySmall)) {
            equal = false;
         } else if (!yw0.p(this.headlineLarge, other.headlineLarge)) {
            equal = false;
         } else if (!yw0.p(this.headlineMedium, other.headlineMedium)) {
            equal = false;
         } else if (!yw0.p(this.headlineSmall, other.headlineSmall)) {
            equal = false;
         } else if (!yw0.p(this.titleLarge, other.titleLarge)) {
            equal = false;
         } else if (!yw0.p(this.titleMedium, other.titleMedium)) {
            equal = false;
         } else if (!yw0.p(this.titleSmall, other.titleSmall)) {
            equal = false;
         } else if (!yw0.p(this.bodyLarge, other.bodyLarge)) {
            equal = false;
         } else if (!yw0.p(this.bodyMedium, other.bodyMedium)) {
            equal = false;
         } else if (!yw0.p(this.bodySmall, other.bodySmall)) {
            equal = false;
         } else if (!yw0.p(this.labelLarge, other.labelLarge)) {
            equal = false;
         } else if (!yw0.p(this.labelMedium, other.labelMedium)) {
            equal = false;
         } else if (!yw0.p(this.labelSmall, other.labelSmall)) {
            equal = false;
         } else if (!yw0.p(this.displayLargeEmphasized, other.displayLargeEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.displayMediumEmphasized, other.displayMediumEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.displaySmallEmphasized, other.displaySmallEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.headlineLargeEmphasized, other.headlineLargeEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.headlineMediumEmphasized, other.headlineMediumEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.headlineSmallEmphasized, other.headlineSmallEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.titleLargeEmphasized, other.titleLargeEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.titleMediumEmphasized, other.titleMediumEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.titleSmallEmphasized, other.titleSmallEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.bodyLargeEmphasized, other.bodyLargeEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.bodyMediumEmphasized, other.bodyMediumEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.bodySmallEmphasized, other.bodySmallEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.labelLargeEmphasized, other.labelLargeEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.labelMediumEmphasized, other.labelMediumEmphasized)) {
            equal = false;
         } else if (!yw0.p(this.labelSmallEmphasized, other.labelSmallEmphasized)) {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      // Seeds the running hash with displayLarge's hash times 31. Each later field is folded in
      // through i4.f with the running value and 31.
      int hash = this.displayLarge.hashCode() * 31;
      hash = i4.f(this.displayMedium, hash, 31);
      hash = i4.f(this.displaySmall, hash, 31);
      hash = i4.f(this.headlineLarge, hash, 31);
      hash = i4.f(this.headlineMedium, hash, 31);
      hash = i4.f(this.headlineSmall, hash, 31);
      hash = i4.f(this.titleLarge, hash, 31);
      hash = i4.f(this.titleMedium, hash, 31);
      hash = i4.f(this.titleSmall, hash, 31);
      hash = i4.f(this.bodyLarge, hash, 31);
      hash = i4.f(this.bodyMedium, hash, 31);
      hash = i4.f(this.bodySmall, hash, 31);
      hash = i4.f(this.labelLarge, hash, 31);
      hash = i4.f(this.labelMedium, hash, 31);
      hash = i4.f(this.labelSmall, hash, 31);
      // Emphasized fields are hashed even when they hold the same objects as their bases, so a
      // default instance folds each base style in twice.
      hash = i4.f(this.displayLargeEmphasized, hash, 31);
      hash = i4.f(this.displayMediumEmphasized, hash, 31);
      hash = i4.f(this.displaySmallEmphasized, hash, 31);
      hash = i4.f(this.headlineLargeEmphasized, hash, 31);
      hash = i4.f(this.headlineMediumEmphasized, hash, 31);
      hash = i4.f(this.headlineSmallEmphasized, hash, 31);
      hash = i4.f(this.titleLargeEmphasized, hash, 31);
      hash = i4.f(this.titleMediumEmphasized, hash, 31);
      hash = i4.f(this.titleSmallEmphasized, hash, 31);
      hash = i4.f(this.bodyLargeEmphasized, hash, 31);
      hash = i4.f(this.bodyMediumEmphasized, hash, 31);
      hash = i4.f(this.bodySmallEmphasized, hash, 31);
      hash = i4.f(this.labelLargeEmphasized, hash, 31);
      hash = i4.f(this.labelMediumEmphasized, hash, 31);
      // The final field is added without another factor of 31, and int overflow simply wraps
      // around.
      return this.labelSmallEmphasized.hashCode() + hash;
   }

   @Override
   public final String toString() {
      // Lists all thirty fields in constructor order, each shown through its own toString.
      return "Typography(displayLarge=" + this.displayLarge + ", displayMedium=" + this.displayMedium + ",displaySmall=" + this.displaySmall + ", headlineLarge=" + this.headlineLarge + ", headlineMedium=" + this.headlineMedium + ", headlineSmall=" + this.headlineSmall + ", titleLarge=" + this.titleLarge + ", titleMedium=" + this.titleMedium + ", titleSmall=" + this.titleSmall + ", bodyLarge=" + this.bodyLarge + ", bodyMedium=" + this.bodyMedium + ", bodySmall=" + this.bodySmall + ", labelLarge=" + this.labelLarge + ", labelMedium=" + this.labelMedium + ", labelSmall=" + this.labelSmall + ", displayLargeEmphasized=" + this.displayLargeEmphasized + ", displayMediumEmphasized=" + this.displayMediumEmphasized + ", displaySmallEmphasized=" + this.displaySmallEmphasized + ", headlineLargeEmphasized=" + this.headlineLargeEmphasized + ", headlineMediumEmphasized=" + this.headlineMediumEmphasized + ", headlineSmallEmphasized=" + this.headlineSmallEmphasized + ", titleLargeEmphasized=" + this.titleLargeEmphasized + ", titleMediumEmphasized=" + this.titleMediumEmphasized + ", titleSmallEmphasized=" + this.titleSmallEmphasized + ", bodyLargeEmphasized=" + this.bodyLargeEmphasized + ", bodyMediumEmphasized=" + this.bodyMediumEmphasized + ", bodySmallEmphasized=" + this.bodySmallEmphasized + ", labelLargeEmphasized=" + this.labelLargeEmphasized + ", labelMediumEmphasized=" + this.labelMediumEmphasized + ", labelSmallEmphasized=" + this.labelSmallEmphasized + ")";
   }
}
