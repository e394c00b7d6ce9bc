/*
 * Derives initials from a name. The name is trimmed and split on runs of whitespace, empty parts
 * are dropped, and only the first and last words are kept. Each kept word goes through
 * InitialMapper, and the results are joined with no separator. A name with no words yields "?".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public abstract class Initials {
    public static final RegexPattern whitespaceRegex = new RegexPattern("\\s+");

    public static final String initialsOf(String name) {
        name.getClass();
        String trimmed = Strings.trim(name).toString();
        RegexPattern pattern = whitespaceRegex;
        pattern.getClass();

        Iterable parts;
        trimmed.getClass();
        Matcher wordMatcher = pattern.nativePattern.matcher(trimmed);
        // With no whitespace inside the trimmed name, the whole string is a single part.
        if (!wordMatcher.find()) {
            parts = ColumnNames.listOfSingle(trimmed.toString());
        } else {
            ArrayList collected = new ArrayList(10);
            int start = 0;
            do {
                int end = wordMatcher.start();
                collected.add(trimmed.subSequence(start, end).toString());
                start = wordMatcher.end();
            } while (wordMatcher.find());
            // The text after the last whitespace run is added after the loop.
            collected.add(trimmed.subSequence(start, trimmed.length()).toString());
            parts = collected;
        }

        ArrayList nonEmptyParts = new ArrayList();
        List partList = nonEmptyParts;
        for (Object word : parts) {
            String s = (String) word;
            if (s.length() > 0) {
                nonEmptyParts.add(word);
            }
        }

        // Empty or blank input ends here; for example, "   " trims to "", which becomes one empty
        // part and is then dropped.
        if (nonEmptyParts.isEmpty()) {
            return "?";
        }

        // Only the first and last words contribute an initial
        List initials;
        // For "Ann Marie Lee" the parts are Ann, Marie and Lee, and only Ann and Lee are mapped.
        if (nonEmptyParts.size() == 1) {
            initials = partList;
        } else {
            String first = (String) Iterables.first(partList);
            String last = (String) Iterables.last(partList);
            initials = ColumnNames.listOf(new String[]{first, last});
        }

        InitialMapper mapper = new InitialMapper((byte) 1);
        return Iterables.joinToString(initials, "", null, null, mapper, 30);
    }
}
