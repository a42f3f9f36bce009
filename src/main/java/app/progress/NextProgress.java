/*
 * Immutable value holder that pairs an index with an offset percentage and a progress value, and
 * gives them value-based equality, hashing and a readable string form.
 */
package app.progress;

public final class NextProgress {
    private final int currentIndex;
    private final double offsetPercentage;
    private final double progress;

    public NextProgress(int currentIndex, double offsetPercentage, double progress) {
        this.currentIndex = currentIndex;
        this.offsetPercentage = offsetPercentage;
        this.progress = progress;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final double getOffsetPercentage() {
        return this.offsetPercentage;
    }

    public final double getProgress() {
        return this.progress;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NextProgress)) {
            return false;
        }
        NextProgress nextProgress = (NextProgress) obj;
        // The doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0, which matches the Double hash codes used in hashCode.
        return this.currentIndex == nextProgress.currentIndex && Double.compare(this.offsetPercentage, nextProgress.offsetPercentage) == 0 && Double.compare(this.progress, nextProgress.progress) == 0;
    }

    public int hashCode() {
        int iAsInt = Integer.valueOf(this.currentIndex).hashCode();
        // This is the usual 31-multiplier mix of the three field hashes; for index 1 the running
        // value is 31 plus the offset hash, then it is multiplied by 31 and the progress hash is
        // added.
        return (((iAsInt * 31) + Double.valueOf(this.offsetPercentage).hashCode()) * 31) + Double.valueOf(this.progress).hashCode();
    }

    public String toString() {
        return "NextProgress(currentIndex=" + this.currentIndex + ", offsetPercentage=" + this.offsetPercentage + ", progress=" + this.progress + ')';
    }
}
