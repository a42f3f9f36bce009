/*
 * Closed float interval with both bounds included, exposed through ComparableRange by converting
 * Comparable arguments with Number.floatValue.
 */
package range;

final class FloatRange implements ComparableRange {

    private final float start;

    private final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public boolean lessThanOrEqualFloat(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean contains(Comparable value) {
        // A value that is not a Number throws ClassCastException; a Double 2.5 is tested as 2.5f.
        return containsFloat(((Number) value).floatValue());
    }

    @Override
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public boolean lessThanOrEqual(Comparable a, Comparable b) {
        return lessThanOrEqualFloat(((Number) a).floatValue(), ((Number) b).floatValue());
    }

    public boolean containsFloat(float f) {
        return f >= this.start && f <= this.endInclusive;
    }

    @Override
    public Float getStart() {
        return this.start;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FloatRange) {
            // All empty ranges count as equal whatever their bounds, so 3..1 equals 5..2; hashCode
            // returns -1 for every empty range to match.
            if (isEmpty() && ((FloatRange) obj).isEmpty()) {
                return true;
            }
            if (this.start != ((FloatRange) obj).start || !(this.endInclusive == ((FloatRange) obj).endInclusive)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (Float.floatToIntBits(this.start) * 31) + Float.floatToIntBits(this.endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so that a NaN bound makes the range empty, because any comparison
        // with NaN is false.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
