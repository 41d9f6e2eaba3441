/*
 * Builds a token as the class comment describes: ten lowercase alphanumerics, a fixed auth key and
 * the checksum, joined by pipes. Encryptor encrypts and Base64-encodes it, then decrypts it back,
 * and the test splits the result into its three parts.
 */
package com.telmelia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-request auth token: "random|authKey|checksum", encrypted and Base64-encoded. */
@RunWith(RobolectricTestRunner.class)
public class AuthTokenTest {

    @Test
    public void tokenPartsSurviveTheEncodingAndTheChecksumIsTheAsciiSum() {
        String random = new RandomStringGenerator(10).generate();
        assertTrue(random.matches("[0-9a-z]{10}"));
        // The checksum is the plain sum of the character codes. For "ab" that is 97 + 98 = 195,
        // and both method names must give the same sum.
        int sum = 0;
        for (char c : random.toCharArray()) sum += c;
        assertEquals(sum, RandomStringGenerator.checksum(random));
        assertEquals(sum, RandomStringGenerator.getSumAsciiValues(random));

        String token = random + "|AUTHKEY42|" + RandomStringGenerator.checksum(random);
        Encryptor encryptor = new Encryptor();
        String encoded = Encryptor.encode(encryptor.encrypt(token));
        assertTrue(encoded.matches("[A-Za-z0-9+/=]+"));

        // The pipe is escaped because split takes a regular expression.
        String[] parts = new String(encryptor.decrypt(encoded), StandardCharsets.UTF_8).split("\\|");
        assertEquals(3, parts.length);
        assertEquals(random, parts[0]);
        assertEquals("AUTHKEY42", parts[1]);
        assertEquals(String.valueOf(sum), parts[2]);

        // Empty and null input must both come back as null rather than throw.
        assertNull(encryptor.decrypt(""));
        assertNull(encryptor.decrypt(null));
    }
}
