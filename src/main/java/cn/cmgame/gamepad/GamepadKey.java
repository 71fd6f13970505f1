package cn.cmgame.gamepad;

/**
 * One gamepad event as the gamepad service sends it; an event is an array of four: the d-pad and
 * shoulder keys, the face buttons, the left stick and the right stick.
 */
public final class GamepadKey {
    /**
     * All four values are fixed at construction; each event is a new instance.
     */
    private final int keyCode;
    private final int action;
    private final int x;
    private final int y;

    public GamepadKey(int keyCode, int action, int x, int y) {
        this.keyCode = keyCode;
        this.action = action;
        this.x = x;
        this.y = y;
    }

    /** The key code (KeyEvent), 0 for none. */
    public final int getKeyCode() {
        return keyCode;
    }

    /** The action: 0 pressed, 1 released. */
    public final int getAction() {
        return action;
    }

    /** A stick's first axis, 0..255 with 128 at rest. */
    public final int getX() {
        // A deflection is x - 128, so the range is -128 to 127 and rest is 0.
        return x;
    }

    /** A stick's second axis, 0..255 with 128 at rest. */
    public final int getY() {
        return y;
    }
}
