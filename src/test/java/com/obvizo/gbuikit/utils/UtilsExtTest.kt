/*
 * Checks that areAllNull is true with no arguments or only nulls, and false once any argument is
 * non-null.
 */
package com.obvizo.gbuikit.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UtilsExtTest {

    @Test
    fun areAllNullAnswersForItsArguments() {
        assertTrue(areAllNull())
        assertTrue(areAllNull(null, null))
        assertFalse(areAllNull(null, 0))
    }
}
