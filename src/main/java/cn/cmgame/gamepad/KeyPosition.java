/*
 * Mutable record of one key: its key code id, centre x and y, and scale. toString gives the text
 * that GamepadView stores and later parses back.
 */
package cn.cmgame.gamepad;

/**
 * <b>Description: </b>按键布局属性<br>
 */
public final class KeyPosition {

    private int id;
    private int x;
    private int y;
    private float scale;

    public final int getId() {
        return id;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final float getScale() {
        return scale;
    }

    /**
     * For example, id 96 at (120, 300) with scale 1.2 gives '96-120-300-1.2'.
     */
    public final String toString() {
        return id + "-" + x + "-" + y + "-" + scale;
    }
}
