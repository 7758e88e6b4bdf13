/*
 * Checks that BFPoundProvider.generatePoundId stays within bounds. The private static POUND_START
 * and POUND_RANGE fields are read, and the method is called, reflectively through Utils.
 */
package androidTest.unit;

import androidTest.util.Utils;

import com.velvera.android.controller.BFPoundProvider;

import junit.framework.TestCase;

/**
 * Test for generation of client side Pound IDs.
 */
public class PoundIdGenerationTest extends TestCase {

    private long START;
    private long RANGE;

    @Override
    protected void setUp() throws Exception {
        START = (Long) Utils.getField(BFPoundProvider.class, "POUND_START", null);
        RANGE = (Long) Utils.getField(BFPoundProvider.class, "POUND_RANGE", null);
    }

    @Override
    protected void tearDown() {}

    public void testPoundIdGeneration() throws Exception {
        for (int i = 0; i < 10000; i++) {
            long poundId = (Long) Utils.callMethod(BFPoundProvider.class, "generatePoundId", null, null);
            // Both ends are inclusive: with START 100 and RANGE 50, any value from 100 through 150
            // passes.
            assertTrue(poundId >= START && poundId <= START+RANGE);
        }
    }
}
