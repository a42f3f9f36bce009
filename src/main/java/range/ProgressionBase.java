/*
 * Abstract Progression subtype that adds no members of its own.
 */
package range;

public abstract class ProgressionBase extends Progression {
}
