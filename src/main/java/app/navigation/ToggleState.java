/*
 * Read-only view of three boolean flags for a toggleable control.
 */
package app.navigation;

public interface ToggleState {

    boolean isEnabled();

    boolean isSelected();

    boolean isChecked();

}
