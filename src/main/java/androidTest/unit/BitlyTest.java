/*
 * Declares two empty JUnit test methods that pass without checking anything.
 */
package androidTest.unit;

import junit.framework.TestCase;

public class BitlyTest extends TestCase {

    public void testGetBitlyShortUrl() throws Exception {}

    public void testGetBzfditShortUrl() throws Exception {}
}
