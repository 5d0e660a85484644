/*
 * Checks Configuration's SMS regexes: the status pattern accepts the bare word in any case with
 * surrounding whitespace but rejects extra words, and the cancel pattern is case-sensitive when
 * matched whole.
 */
package pl.miberen.miberen.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The SMS commands ReceivedSmsManager answers: "miberen" for the status, and the cancel command. */
class SmsCommandPatternTest {
    @Test
    fun statusAndCancelCommands() {
        val status = Configuration.RECEIVED_SMS_PATTERN.toRegex()
        assertTrue(" MiBeReN \n".matches(status))
        assertFalse("miberen status".matches(status))
        val cancel = Configuration.RECEIVED_SMS_STOP_PATTERN.toRegex()
        // find searches anywhere in the text; group 1 holds the phone number.
        assertEquals("+48600100200", cancel.find("miberen cancel notification +48600100200")!!.groupValues[1])
        assertFalse("Miberen cancel notification +48600100200".matches(cancel))
    }
}
