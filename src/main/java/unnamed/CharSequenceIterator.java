package unnamed;

import java.text.CharacterIterator;

public final class CharSequenceIterator implements CharacterIterator {
    public final CharSequence text;
    public final int end;
    public int index;

    public CharSequenceIterator(CharSequence text, int end) {
        this.text = text;
        this.end = end;
        index = 0;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public final char current() {
        int index = this.index;
        if (index == end) {
            return '\uffff';
        }
        return text.charAt(index);
    }

    @Override
    public final char first() {
        index = 0;
        return current();
    }

    @Override
    public final int getBeginIndex() {
        return 0;
    }

    @Override
    public final int getEndIndex() {
        return end;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final char last() {
        int end = this.end;
        // For empty text the index stays 0 and DONE is returned; otherwise the index moves to end
        // minus 1.
        if (end == 0) {
            index = end;
            return '\uffff';
        }
        end--;
        index = end;
        return text.charAt(end);
    }

    @Override
    public final char next() {
        int next = index + 1;
        index = next;
        int end = this.end;
        // Stepping past the last character clamps the index to end, so repeated calls keep
        // returning DONE. For example, with end 3 and index 2, next sets the index to 3 and
        // returns DONE.
        if (next >= end) {
            index = end;
            return '\uffff';
        }
        return text.charAt(next);
    }

    @Override
    public final char previous() {
        int index = this.index;
        // At position 0, DONE is returned and the index is left unchanged.
        if (index <= 0) {
            return '\uffff';
        }
        index--;
        this.index = index;
        return text.charAt(index);
    }

    @Override
    public final char setIndex(int position) {
        // end itself is accepted as a position, and current then returns DONE.
        if (position <= end && position >= 0) {
            this.index = position;
            return current();
        }
        Platform.illegalArgument("invalid position");
        return '\0';
    }
}
