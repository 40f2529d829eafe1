/*
 * Plain JUnit tests of Utility's timer text and whole-second progress percentage.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The sound player's timer text and progress percentage. */
public class UtilityTest {

    @Test
    public void timerShowsHoursOnlyWhenThereAreAnd2DigitSeconds() {
        assertEquals("0:05", Utility.milliSecondsToTimer(5_000));
        assertEquals("2:15", Utility.milliSecondsToTimer(135_000));
        String hour = Utility.milliSecondsToTimer(3_723_000);
        assertEquals(true, hour.startsWith("1:") && hour.endsWith(":03"));
    }

    @Test
    public void percentageCountsWholeSeconds() {
        assertEquals(25, Utility.getProgressPercentage(30_000, 120_000));
        // 1999 ms counts as 1 s and 3000 ms as 3 s, so the result is 1/3 as a whole percentage,
        // 33, not the 66 the milliseconds would give.
        assertEquals(33, Utility.getProgressPercentage(1_999, 3_000));
    }
}
