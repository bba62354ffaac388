/*
 * Checks that AppManager.getDomain maps country codes to site domain suffixes whatever their case,
 * with unknown, empty and null codes falling back to .com.
 */
package fenvinor.enterprises.casino

import fenvinor.enterprises.casino.managers.AppManager
import org.junit.Assert.assertEquals
import org.junit.Test

class DomainTest {
    @Test
    fun countryCodePicksTheSiteDomainIgnoringCase() {
        val domains = mapOf("ro" to ".ro", "DE" to ".de", "gb" to ".co.uk", "mx" to ".com.mx", "Ca" to ".com/ca",
            "at" to ".com/de", "gr" to ".gr", "us" to ".com", "" to ".com", null to ".com")
        // The country is the assertion message, so a failure names the code.
        for ((country, domain) in domains) assertEquals(country, domain, AppManager.getInstance().getDomain(country))
    }
}
