/*
 * Lists the CircleButton attribute ids and the index of each attribute in that array.
 */
package app.ui.attrs;

public final class CircleButtonIds {
    public static final int[] CircleButton={0x7f040075, 0x7f040076};
    public static final int CircleButton_cb_color=0;
    public static final int CircleButton_cb_pressedRingWidth=1;
}
