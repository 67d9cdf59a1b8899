/*
 * Abstract base whose default matches returns false for every start and end pair.
 */
package sama.framework.controls.model;

public abstract class RangeMatcher {

    public boolean matches(int start, int end) {
        return false;
    }
}
