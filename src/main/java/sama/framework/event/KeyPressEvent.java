/*
 * Immutable wrapper around one integer key code, which is read back through getCode and never
 * changes after construction.
 */
package sama.framework.event;

/**
 * A key press handed to a page's onKeyPressed hook; the code is the pressed key's code.
 */
public class KeyPressEvent {
    private final int code;

    public KeyPressEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
