/*
 * A ChoiceControl built with null options and selection style -1, so it carries only an icon and a
 * label.
 */
package sama.framework.controls.transparent;

public class EmptyChoiceControl
        extends ChoiceControl {

    public EmptyChoiceControl(final String _iconPath, final short[] _encoded) {
        super(_iconPath, _encoded, null, -1);
    }
}
