package sama.framework.controls.transparent.cotainer;

/**
 * An item of a drawn menu container whose children a menu page shows; null stands for the root.
 */
public class ContainerItem {
}
