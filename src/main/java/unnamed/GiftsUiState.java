/*
 * Immutable snapshot of the gifts screen: loading and hidden flags, the list to thank, the groups
 * and a details map. The constructor takes a bit mask that picks defaults in place of arguments,
 * and equals, hashCode and toString cover all five fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GiftsUiState {
    public final boolean isLoading;
    public final boolean hidden;
    public final List toThank;
    public final List groups;
    public final Map details;

    public GiftsUiState(ArrayList toThank, List groups, Map details, int mask) {
        List toThankDefault = toThank;
        boolean hiddenDefault = false;
        // Hidden is true exactly when bit 2 is clear, so no argument can set it directly.
        if ((mask & 2) == 0) {
            hiddenDefault = true;
        }
        EmptyLists empty = EmptyLists.INSTANCE;
        // Bits 4, 8 and 16 replace toThank, groups and details with shared empty collections. For
        // example, mask 5 gives isLoading true, hidden true and an empty toThank, and keeps the
        // given groups and details.
        if ((mask & 4) != 0) {
            toThankDefault = empty;
        }
        if ((mask & 8) != 0) {
            groups = empty;
        }
        if ((mask & 16) != 0) {
            details = EmptyMaps.INSTANCE;
        }
        // details must be non-null once defaults are applied, or this throws before any field is
        // set.
        details.getClass();
        // isLoading comes only from bit 1 of the mask.
        this.isLoading = (mask & 1) != 0;
        this.hidden = hiddenDefault;
        this.toThank = toThankDefault;
        this.groups = groups;
        this.details = details;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GiftsUiState)) return false;
        GiftsUiState that = (GiftsUiState) other;
        if (this.isLoading != that.isLoading) return false;
        if (this.hidden != that.hidden) return false;
        if (!this.toThank.equals(that.toThank)) return false;
        if (!this.groups.equals(that.groups)) return false;
        return this.details.equals(that.details);
    }

    @Override
    public final int hashCode() {
        int h = Boolean.hashCode(isLoading);
        h = h * 31;
        h = HashUtils.mixBoolean(h, 31, hidden);
        h = HashUtils.mixObject(h, 31, toThank);
        h = HashUtils.mixObject(h, 31, groups);
        return h + details.hashCode();
    }

    @Override
    public final String toString() {
        return "GiftsUiState(isLoading=" + isLoading + ", hidden=" + hidden + ", toThank=" + toThank
                + ", groups=" + groups + ", details=" + details + ")";
    }
}
