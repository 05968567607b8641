/*
 * Elastic easing for Android animations: maps progress t in [0,1] to a value that oscillates
 * around its start or end before settling. getInterpolation picks the in, out or in-out formula by
 * the type given at construction; any other type, including null, gives 0. Each formula returns
 * exactly 0 at t == 0 and 1 at t >= 1. Each applies default period and amplitude per call without
 * changing the fields.
 */
package com.lormerel.cheguansuo.utils;

import android.view.animation.Interpolator;

import com.lormerel.cheguansuo.enums.EasingType;
import com.lormerel.cheguansuo.enums.EasingType.Type;

/**
 * The class represents an interpolator with
 * elastic easing. The easing type, amplitude
 * and period are given on construction.
 */
public class ElasticInterpolator implements Interpolator {

    private EasingType.Type type;

    /**
     * The bouncing amplitude
     */
    private float amplitude;
    /**
     * The bouncing period
     */
    private float period;

    /**
     * Creates the new interpolator
     *
     * @param type       the easing type
     * @param amplitude  the bouncing amplitude
     * @param period     the bouncing period
     */
    public ElasticInterpolator(Type type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    public float getInterpolation(float input) {
        return ((type == Type.IN) ? in(input, amplitude, period) :
                (type == Type.OUT) ? out(input, amplitude, period) :
                        (type == Type.INOUT) ? inout(input, amplitude, period) : 0);
    }

    private float in(float t, float a, float p) {
        float s = 0.0f;
        float ret = 0.0f;
        if (t == 0.0f) {
            ret = 0.0f;
        } else if (t >= 1.0f) {
            ret = 1.0f;
        } else {
            // Period 0 falls back to 0.3. Amplitudes below 1 become 1 with s = p/4; otherwise s =
            // p/(2π)·asin(1/a). Either way a·sin(-s·2π/p) = -1, so the formula reaches exactly 1
            // as t reaches 1.
            if (p == 0.0) {
                p = 0.3f;
            }
            if (a == 0.0f || a < 1.0f) {
                a = 1.0f;
                s = p / 4.0f;
            } else {
                s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
            }
            // t becomes t-1, so the envelope 2^(10(t-1)) grows from about 0.001 to 1.
            ret = (float) -(a * Math.pow(2.0f, 10 * (t -= 1.0f)) * Math.sin((t - s) * (2 * Math.PI) / p));
        }

        return ret;
    }

    private float out(float t, float a, float p) {
        float s = 0.0f;
        float ret = 0.0f;

        if (t == 0.0f) {
            ret = 0.0f;
        } else if (t >= 1.0f) {
            ret = 1.0f;
        } else {
            if (p == 0.0f) {
                p = 0.3f;
            }

            if (a == 0.0f || a < 1.0f) {
                a = 1.0f;
                s = p / 4.0f;
            } else {
                s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
            }

            // Example with a = 1, p = 0.3, s = 0.075, t = 0.5: 2^-5 · sin(8.90) + 1 = 0.03125 ·
            // 0.5 + 1 ≈ 1.016, an overshoot above 1.
            ret = (float) (a * Math.pow(2.0f, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1.0f);
        }
        return ret;
    }

    private float inout(float t, float a, float p) {
        float s = 0.0f;
        float ret = 0.0f;

        if (t == 0.0f) {
            ret = 0.0f;
        } else if (t >= 1.0f) {
            ret = 1.0f;
        } else {
            if (p == 0.0f) {
                // The in-out default period is 0.3 × 1.5 = 0.45.
                p = 0.3f * 1.5f;
            }

            if (a == 0.0f || a < 1.0f) {
                a = 1.0f;
                s = p / 4.0f;
            } else {
                s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
            }

            // t is doubled. The first half is the in-curve scaled by 0.5, the second the out-curve
            // scaled by 0.5 plus 1, and both give 0.5 at the midpoint.
            if ((t = t * 2.0f) < 1.0f) {
                ret = (float) (-0.5f * (a * Math.pow(2.0, 10.0f * (t -= 1.0f)) *
                        Math.sin((t - s) * (2.0f * Math.PI) / p)));
            } else {
                ret = (float) (a * Math.pow(2.0f, -10.0f * (t -= 1.0f)) *
                        Math.sin((t - s) * (2.0f * Math.PI) / p) * 0.5f + 1.0f);
            }

        }

        return ret;
    }
}
