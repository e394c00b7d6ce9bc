/*
 * Formats an int with at least two digits, or one when flag bit 1 is set, with no grouping and at
 * most 40 digits. The format uses the given locale, or the default locale when the locale is null
 * or flag bit 8 is set, and one NumberFormat is kept per setting and locale.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.WeakHashMap;

// Class: NumberFormatCache
public abstract class NumberFormatCache {
   public static final WeakHashMap CACHE = new WeakHashMap<>();

   // flag 1 allows a single minimum digit, flag 8 ignores the given locale
   public static String formatInteger(int value, Locale locale, int flags) {
      int minimumIntegerDigits = 2;
      if ((flags & 1) != 0) {
         minimumIntegerDigits = 1;
      }

      Locale key = (flags & 8) != 0 ? null : locale;
      if (key == null) {
         key = Locale.getDefault();
      }

      // For two digits under en-US the key is "2.40.false.en-US", and formatInteger(5, Locale.US,
      // 0) returns "05".
      String cacheKey = minimumIntegerDigits + "." + 40 + "." + false + "." + key.toLanguageTag();
      NumberFormat format = (NumberFormat)CACHE.get(cacheKey);
      if (format == null) {
         format = NumberFormat.getIntegerInstance(key);
         format.setGroupingUsed(false);
         format.setMinimumIntegerDigits(minimumIntegerDigits);
         format.setMaximumIntegerDigits(40);
         CACHE.put(cacheKey, format);
      }

      return format.format(Integer.valueOf(value));
   }
}
