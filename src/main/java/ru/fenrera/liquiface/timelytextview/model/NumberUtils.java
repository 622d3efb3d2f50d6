package ru.fenrera.liquiface.timelytextview.model;

/**
 * The digit shapes that the face draws and morphs. Each digit is one stroke: a pen start and then
 * four cubic segments of three points (two controls, one end), so that every digit has 13 points
 * and any digit can morph into any other. Points are {x, y} in unit coordinates: y runs from 0
 * (top) to 1 (bottom), and the strokes stay about 0.55 wide, so two digits of a row sit side by
 * side.
 */
public class NumberUtils {
    private static final float[][][] CONTROL_POINTS = {
            // 0
            {{0.275f, 0.0f},
                    {0.427f, 0.0f}, {0.55f, 0.224f}, {0.55f, 0.5f},
                    {0.55f, 0.776f}, {0.427f, 1.0f}, {0.275f, 1.0f},
                    {0.123f, 1.0f}, {0.0f, 0.776f}, {0.0f, 0.5f},
                    {0.0f, 0.224f}, {0.123f, 0.0f}, {0.275f, 0.0f}},
            // 1
            {{0.1f, 0.2f},
                    {0.183f, 0.133f}, {0.267f, 0.067f}, {0.35f, 0.0f},
                    {0.35f, 0.333f}, {0.35f, 0.667f}, {0.35f, 1.0f},
                    {0.267f, 1.0f}, {0.183f, 1.0f}, {0.1f, 1.0f},
                    {0.25f, 1.0f}, {0.4f, 1.0f}, {0.55f, 1.0f}},
            // 2
            {{0.02f, 0.25f},
                    {0.02f, 0.1f}, {0.14f, 0.0f}, {0.275f, 0.0f},
                    {0.42f, 0.0f}, {0.53f, 0.1f}, {0.53f, 0.27f},
                    {0.53f, 0.5f}, {0.1f, 0.75f}, {0.0f, 1.0f},
                    {0.183f, 1.0f}, {0.367f, 1.0f}, {0.55f, 1.0f}},
            // 3
            {{0.03f, 0.12f},
                    {0.08f, 0.03f}, {0.17f, 0.0f}, {0.27f, 0.0f},
                    {0.52f, 0.0f}, {0.52f, 0.47f}, {0.2f, 0.47f},
                    {0.58f, 0.47f}, {0.58f, 1.0f}, {0.25f, 1.0f},
                    {0.12f, 1.0f}, {0.04f, 0.95f}, {0.02f, 0.88f}},
            // 4
            {{0.42f, 1.0f},
                    {0.42f, 0.667f}, {0.42f, 0.333f}, {0.42f, 0.0f},
                    {0.28f, 0.227f}, {0.14f, 0.453f}, {0.0f, 0.68f},
                    {0.183f, 0.68f}, {0.367f, 0.68f}, {0.55f, 0.68f},
                    {0.55f, 0.68f}, {0.55f, 0.68f}, {0.55f, 0.68f}},
            // 5
            {{0.5f, 0.0f},
                    {0.36f, 0.0f}, {0.22f, 0.0f}, {0.08f, 0.0f},
                    {0.067f, 0.15f}, {0.053f, 0.3f}, {0.04f, 0.45f},
                    {0.25f, 0.35f}, {0.53f, 0.45f}, {0.53f, 0.7f},
                    {0.53f, 0.95f}, {0.2f, 1.05f}, {0.02f, 0.9f}},
            // 6
            {{0.48f, 0.05f},
                    {0.2f, 0.0f}, {0.02f, 0.3f}, {0.02f, 0.65f},
                    {0.02f, 0.85f}, {0.13f, 1.0f}, {0.275f, 1.0f},
                    {0.43f, 1.0f}, {0.55f, 0.87f}, {0.55f, 0.7f},
                    {0.55f, 0.45f}, {0.1f, 0.4f}, {0.02f, 0.65f}},
            // 7
            {{0.0f, 0.0f},
                    {0.183f, 0.0f}, {0.367f, 0.0f}, {0.55f, 0.0f},
                    {0.4f, 0.3f}, {0.25f, 0.6f}, {0.18f, 1.0f},
                    {0.18f, 1.0f}, {0.18f, 1.0f}, {0.18f, 1.0f},
                    {0.18f, 1.0f}, {0.18f, 1.0f}, {0.18f, 1.0f}},
            // 8
            {{0.275f, 0.0f},
                    {0.0f, 0.0f}, {0.0f, 0.42f}, {0.275f, 0.47f},
                    {0.58f, 0.52f}, {0.58f, 1.0f}, {0.275f, 1.0f},
                    {-0.03f, 1.0f}, {-0.03f, 0.52f}, {0.275f, 0.47f},
                    {0.55f, 0.42f}, {0.55f, 0.0f}, {0.275f, 0.0f}},
            // 9
            {{0.07f, 0.95f},
                    {0.35f, 1.0f}, {0.53f, 0.7f}, {0.53f, 0.35f},
                    {0.53f, 0.15f}, {0.42f, 0.0f}, {0.275f, 0.0f},
                    {0.12f, 0.0f}, {0.0f, 0.13f}, {0.0f, 0.3f},
                    {0.0f, 0.55f}, {0.45f, 0.6f}, {0.53f, 0.35f}},
    };

    /**
     * Returns a new copy of the points of the digit, 0 to 9, which the caller may change.
     */
    public static float[][] getControlPointsFor(int digit) {
        float[][] points = new float[CONTROL_POINTS[digit].length][];
        for (int i = 0; i < points.length; i++) {
            points[i] = CONTROL_POINTS[digit][i].clone();
        }
        return points;
    }
}
