/*
 * Checks CheckNetwork.set_flag's country lookup: Pakistan gives a fixed flag image URL, and an
 * unknown country gives an empty string.
 */
package com.solmenix.fantasy.psl;

import com.solmenix.fantasy.psl.utils.CheckNetwork;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CheckNetworkTest extends AppTestBase {

    @Test
    public void theFlagLookupGivesThePakistanFlagForPakistanOnly() {
        assertEquals("https://countryflags.io/PK/shiny/64.png", CheckNetwork.set_flag("Pakistan"));
        assertEquals("", CheckNetwork.set_flag("West Indies"));
    }
}
