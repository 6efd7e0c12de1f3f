/**
 * 游戏对象的公共基类
 */
public abstract class GameObject {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean active;
    public int tickCount;
    public int type;
    public int state;

    /**
     * Each call either adds one to tickCount or, once it has reached fps, sets it back to 0; with
     * fps 3 the count runs 0,1,2,3,0, so one cycle takes four calls.
     */
    public final void checkTimer(int fps) {
        if (tickCount >= fps) {
            resetTick();
        } else {
            tick();
        }
    }

    public void tick() {
        tickCount += 1;
    }

    public final void resetTick() {
        tickCount = 0;
    }

    /**
     * state is the facing: right 1, down 2, left 3 and up 4. The value stays 0 until one is set.
     */
    public final void setStateRight() {
        state = 1;
    }

    public final void setStateLeft() {
        state = 3;
    }

    public final void setStateDown() {
        state = 2;
    }

    public final void setStateUp() {
        state = 4;
    }

    /**
     * Shifts only the vertical position; posX is left as it is.
     */
    public void moveBy(int dy) {
        posY += dy;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }
}
