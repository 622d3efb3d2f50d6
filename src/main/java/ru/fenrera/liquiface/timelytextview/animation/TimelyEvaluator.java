package ru.fenrera.liquiface.timelytextview.animation;

import android.animation.TypeEvaluator;

/**
 * Morphs one digit shape into another: each coordinate of each point moves in a straight line
 * from the start shape (fraction 0) to the end shape (fraction 1), which both ends give exactly.
 * Both shapes have the same number of points.
 */
public class TimelyEvaluator implements TypeEvaluator<float[][]> {
    @Override
    public float[][] evaluate(float fraction, float[][] startValue, float[][] endValue) {
        float[][] points = new float[startValue.length][];
        for (int i = 0; i < points.length; i++) {
            points[i] = new float[startValue[i].length];
            for (int j = 0; j < points[i].length; j++) {
                points[i][j] = (1 - fraction) * startValue[i][j] + fraction * endValue[i][j];
            }
        }
        return points;
    }
}
