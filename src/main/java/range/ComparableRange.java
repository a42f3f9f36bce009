/*
 * Closed range over Comparable values with containment, emptiness and ordering tests.
 */
package range;

import kotlin.ranges.ClosedRange;

public interface ComparableRange extends ClosedRange {

    boolean contains(Comparable value);

    @Override
    boolean isEmpty();

    boolean lessThanOrEqual(Comparable a, Comparable b);
}
