/*
 * Value holder for a text and its substitution, with a flag for which one is shown and an optional
 * layout cache. Equality and hashing cover all four fields, but toString shows only the flag and
 * the cache.
 */
package unnamed;

public final class TextSubstitution {
    public final String originalText;
    /**
     * The substitution text, the flag and the cache are mutable, so the equality and hash of an
     * instance change after it has been stored in a hash-based collection.
     */
    public String substitutionText;
    public boolean isShowingSubstitution;
    public LayoutCache layoutCache;

    public TextSubstitution(String originalText, String substitutionText) {
        this.originalText = originalText;
        this.substitutionText = substitutionText;
        this.isShowingSubstitution = false;
        this.layoutCache = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextSubstitution)) {
            return false;
        } else {
            TextSubstitution that = (TextSubstitution)other;
            // Fields are compared in declaration order, and the first mismatch returns false.
            if (!ComposeUtils3.equalsNullable(this.originalText, that.originalText)) {
                return false;
            } else if (!ComposeUtils3.equalsNullable(this.substitutionText, that.substitutionText)) {
                return false;
            } else if (this.isShowingSubstitution != that.isShowingSubstitution) {
                return false;
            } else {
                return ComposeUtils3.equalsNullable(this.layoutCache, that.layoutCache);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines originalText times 31 with substitutionText, then with the flag, and adds the
        // cache hash, or 0 when there is none. originalText is dereferenced directly, so it must
        // be non-null here.
        int hash = HashUtils.combineBoolean(HashUtils.combineString(this.originalText.hashCode() * 31, 31, this.substitutionText), 31, this.isShowingSubstitution);
        LayoutCache cache = this.layoutCache;
        int cacheHash;
        if (cache == null) {
            cacheHash = 0;
        } else {
            cacheHash = cache.hashCode();
        }

        return hash + cacheHash;
    }

    @Override
    public String toString() {
        LayoutCache cache = this.layoutCache;
        boolean showing = this.isShowingSubstitution;
        // Both texts are left out of this output.
        return "TextSubstitution(layoutCache=" + cache + ", isShowingSubstitution=" + showing + ")";
    }
}
