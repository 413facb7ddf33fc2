// Stand-in for catnip's LerpedFloat: a value eased toward a target, one step a tick.
package net.createmod.catnip.animation;

public class LerpedFloat {
    private float value;
    private float target;
    private float speed;

    public void chase(double target, double speed, Chaser chaser) {
        this.target = (float) target;
        this.speed = (float) speed;
    }

    /** Exponential easing: each tick covers the speed's share of the distance left. */
    public void tickChaser() { value += (target - value) * speed; }
    public float getValue() { return value; }

    public enum Chaser {
        EXP
    }
}
