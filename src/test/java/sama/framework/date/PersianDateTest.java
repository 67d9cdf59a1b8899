/*
 * Checks DateFactory's Gregorian-to-Persian conversion on the days around the Persian new year. It
 * also checks PersianDate's parsing of a slash-separated date into year, month and day, and its
 * zero-padded printing.
 */
package sama.framework.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianDateTest {
    @Test
    public void convertsGregorianDatesAcrossNowruzAndLeapYears() {
        assertEquals("1403/12/30", DateFactory.fromGregorian(2025, 3, 20).toString());
        assertEquals("1404/01/01", DateFactory.fromGregorian(2025, 3, 21).toString());
        assertEquals("1404/07/01", DateFactory.fromGregorian(2025, 9, 23).toString());
        // The last day of 1402 is 12/29, while 1403 reaches 12/30.
        assertEquals("1402/12/29", DateFactory.fromGregorian(2024, 3, 19).toString());
    }

    @Test
    public void parsesAndPrintsTheSlashForm() {
        PersianDate date = new PersianDate("1403/6/31");
        assertEquals(1403, date.year);
        assertEquals(6, date.month);
        assertEquals(31, date.day);
        assertEquals("1403/06/31", date.toString());
    }
}
