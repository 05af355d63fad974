/*
 * Checks how DBConnectionSpec keeps a password: it is stored encoded, shown masked, and decoded
 * back by Utilities.decodePassword, which rejects stored text that is no such encoding.
 */
package com.ibm.db.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DBConnectionSpecTest {

    @Test
    public void keepsThePasswordEncryptedAndMasked() throws Exception {
        DBConnectionSpec spec = new DBConnectionSpec();
        // With true, the given text is stored encoded, as the asserts below show.
        spec.setPassword("s3cret", true);
        String stored = (String) spec.getInternalUseObject(DBConnectionSpec.PASSWORD);
        assertNotEquals("s3cret", stored);
        assertEquals("s3cret", Utilities.decodePassword(stored, null));
        assertTrue(spec.getPassword().matches("\\*+"));
        // Setting the mask back must leave the stored value unchanged.
        spec.setPassword(spec.getPassword());
        assertEquals(stored, spec.getInternalUseObject(DBConnectionSpec.PASSWORD));
    }

    @Test
    public void aStoredValueThatIsNoEncodingFailsToDecode() throws Exception {
        DBConnectionSpec spec = new DBConnectionSpec();
        // The one-argument form is expected to store the text as given, so decoding it fails.
        spec.setPassword("not base64!");
        try {
            Utilities.decodePassword((String) spec.getInternalUseObject(DBConnectionSpec.PASSWORD), null);
            fail("expected DBException");
        } catch (DBException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to decode password not base64!"));
        }
    }
}
