/*
 * Immutable value pairing whether text was committed by the input method with whether a suggestion
 * was selected, with equality by value.
 */
package unnamed;

public final class SuggestionState {
    public final boolean committedByIme;
    public final boolean suggestionSelected;

    public SuggestionState(boolean committedByIme, boolean suggestionSelected) {
        this.committedByIme = committedByIme;
        this.suggestionSelected = suggestionSelected;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.committedByIme);
        // Standard 31-multiplier combination: both true gives 1231 * 31 + 1231 = 39392, and the
        // two mixed cases give 39398 and 39578, so swapped flags hash differently.
        return Boolean.hashCode(this.suggestionSelected) + (result * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuggestionState)) {
            return false;
        }
        SuggestionState state = (SuggestionState) other;
        // Equal only when both flags match, which keeps equals consistent with hashCode.
        if (this.committedByIme != state.committedByIme) {
            return false;
        }
        if (this.suggestionSelected != state.suggestionSelected) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "InputTextSuggestionState(isCommittedByInputMethodEditor=" + this.committedByIme + ", suggestionSelected=" + this.suggestionSelected + ")";
    }
}
