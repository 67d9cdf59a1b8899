/*
 * TextControl built directly from an encoded short array, with no behavior of its own.
 */
package sama.framework.controls.transparent;

public class ArrayControl extends TextControl {

    public ArrayControl(short[] value) {
        super(value);
    }
}
