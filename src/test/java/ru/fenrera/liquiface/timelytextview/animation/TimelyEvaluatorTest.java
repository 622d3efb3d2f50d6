/*
 * For each of the 100 ordered pairs of digits, checks that TimelyEvaluator returns exactly the
 * start shape at fraction 0 and the end shape at 1. At 0.5 each coordinate must equal the mean of
 * the two within 1e-6. The start array must also be left unchanged.
 */
package ru.fenrera.liquiface.timelytextview.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.fenrera.liquiface.timelytextview.model.NumberUtils;

public class TimelyEvaluatorTest {
    @Test
    public void everyDigitMorphsIntoEveryOtherFromItsShapeToTheOther() {
        TimelyEvaluator evaluator = new TimelyEvaluator();
        for (int from = 0; from <= 9; from++) {
            float[][] start = NumberUtils.getControlPointsFor(from);
            // 13 points leave remainder 1 when divided by 3: one pen start and four whole cubic
            // segments.
            assertEquals("a pen start and whole cubic segments", 1, start.length % 3);
            for (int to = 0; to <= 9; to++) {
                float[][] end = NumberUtils.getControlPointsFor(to);
                assertArrayEquals(start, evaluator.evaluate(0, start, end));
                assertArrayEquals(end, evaluator.evaluate(1, start, end));
                float[][] half = evaluator.evaluate(0.5f, start, end);
                for (int i = 0; i < start.length; i++) {
                    for (int j = 0; j < 2; j++) {
                        assertEquals((start[i][j] + end[i][j]) / 2, half[i][j], 1e-6);
                    }
                }
                // Compared with a fresh copy of the digit, so any write by evaluate into start
                // would fail here.
                assertArrayEquals("the start shape stays", NumberUtils.getControlPointsFor(from), start);
            }
        }
    }
}
