/*
 * Checks that prettyTime replaces the T separator and drops any fraction or offset, keeping the
 * wall-clock time, and that it returns empty for empty input.
 */
package com.melveno.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class HistoryFormatTest {
    @Test
    public void prettyTime() {
        for (String zone : new String[] {".000+00:00", "+02:00", "Z"}) {
            assertEquals("2026-07-02 00:14:35", HistoryFormat.prettyTime("2026-07-02T00:14:35" + zone));
        }
        assertEquals("", HistoryFormat.prettyTime(""));
    }
}
