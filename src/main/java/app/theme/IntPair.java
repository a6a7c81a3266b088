/*
 * An immutable holder for a width and a height, with no range checks.
 */
package app.theme;

public final class IntPair {
    
    public final int width;
    public final int height;
    
    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
