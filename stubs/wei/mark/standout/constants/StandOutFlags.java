/*
 * Part of the small replacement for the floating-window library that MainActivityWidget uses:
 * the window flags. This replacement acts on FLAG_DECORATION_SYSTEM and FLAG_WINDOW_HIDE_ENABLE;
 * the others are accepted and have no effect.
 */
package wei.mark.standout.constants;

public final class StandOutFlags {

	public static final int FLAG_DECORATION_SYSTEM = 1;
	public static final int FLAG_BODY_MOVE_ENABLE = 1 << 1;
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 2;
	public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 3;
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 4;
	public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 5;

	private StandOutFlags() {
	}
}
