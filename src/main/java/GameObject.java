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
     * From 0 with fps=3, successive calls give 1,2,3,0, so each cycle is fps+1 calls.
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
     * State codes are idle 1, jumping 2, moving 3 and dead 4. The value stays 0 until one is set.
     */
    public final void setStateIdle() {
        state = 1;
    }

    public final void setStateMoving() {
        state = 3;
    }

    public final void setStateJumping() {
        state = 2;
    }

    public final void setStateDead() {
        state = 4;
    }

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
