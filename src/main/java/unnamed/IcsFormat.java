/*
 * Helpers for iCalendar output: escaping free text, building a birthday entry whose year is valid
 * for the stored day, and a fixed timestamp pattern.
 */
package unnamed;

import java.time.Year;
import java.time.format.DateTimeFormatter;

public abstract class IcsFormat {
    public static final DateTimeFormatter TIMESTAMP_FORMATTER;

    public static final String escape(String text) {
        text.getClass();
        // Backslashes are escaped first so the ones added by later steps are not doubled; CRLF is
        // handled before lone LF and CR so one Windows line break becomes a single \n.
        String result = StringOps.replace(text, "\\", "\\\\");
        result = StringOps.replace(result, ";", "\\;");
        result = StringOps.replace(result, ",", "\\,");
        result = StringOps.replace(result, "\r\n", "\\n");
        result = StringOps.replace(result, "\n", "\\n");
        return StringOps.replace(result, "\r", "\\n");
    }

    public static final BirthdayEntry createDateValue(String eventId, String name, BirthdayRule rule) {
        name.getClass();
        boolean isLeapDay = (rule.month == 2 && rule.day == 29);
        Integer year = rule.year;
        // Falls back to 2000, a leap year, so 29 February stays valid; with year 2001 a leap-day
        // rule resolves to 2000, while year 2004 is kept.
        int resolvedYear = 2000;
        if (year != null) {
            int yearVal = year;
            // A leap day only keeps its year when that year is a leap year
            if (!isLeapDay || Year.isLeap((long)yearVal)) {
                resolvedYear = yearVal;
            }
        }

        return new BirthdayEntry(eventId, name, rule.month, rule.day, resolvedYear);
    }

    static {
        // T and Z are quoted literals, so no zone conversion happens; the value being formatted
        // must already be in UTC.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'");
        formatter.getClass();
        TIMESTAMP_FORMATTER = formatter;
    }
}
