package com.lorvatix.mobile.sipcryptor;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds what was typed on a secure keyboard, out of every String, and gives it out only
 * encrypted, together with the random value the encryption used ("input*random" on the wire),
 * or as the character-class attributes that screens check a password against.
 */
public class SipCryptor {
    /** Output type (SipEditText.OUTPUT_VALUE_ORIGINAL): the input itself, AES-encrypted. */
    private static final int OUTPUT_VALUE_ORIGINAL = 2;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final SecureRandom secureRandom = new SecureRandom();
    /**
     * The array starts at 16 and doubles when full; length, not the array size, marks where the
     * input ends.
     */
    private char[] characters = new char[16];
    private int length = 0;
    /**
     * Lowercase hex of 16 random bytes, 32 characters, unless a server value has replaced it.
     */
    private String random;
    private boolean serverRandom = false;
    /** SipEditText.CIPHER_TYPE_SM2 (0) or CIPHER_TYPE_RSA (1), as the field was set. */
    private int cipherType;

    private SipCryptor() {
        random = newRandom();
    }

    public static SipCryptor createInstance() {
        return new SipCryptor();
    }

    private String newRandom() {
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return toHex(bytes);
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first; & 0xf drops the sign bits, so byte 0xAB becomes "ab".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * A key label is one character; anything else encodes to 0, which insertCharacter refuses.
     */
    public char encodeCharacter(String label) {
        // Null, empty or multi-character labels give 0.
        return label != null && label.length() == 1 ? label.charAt(0) : 0;
    }

    public boolean insertCharacter(char character) {
        if (character == 0) {
            return false;
        }
        if (length == characters.length) {
            // Doubling turns 16 slots into 32. The old array is zeroed so that no second copy of
            // the input stays behind.
            char[] grown = Arrays.copyOf(characters, length * 2);
            Arrays.fill(characters, '\0');
            characters = grown;
        }
        characters[length++] = character;
        return true;
    }

    public boolean deleteCharacter() {
        if (length == 0) {
            return false;
        }
        // The removed character is overwritten as well as dropped from the length.
        characters[--length] = '\0';
        return true;
    }

    /**
     * Wipes the input. Without a server random, the next input gets a new random value.
     */
    public void clearCharacters() {
        Arrays.fill(characters, '\0');
        length = 0;
        // A server random survives clears, so later input is encrypted under it until
        // setInitialValue changes it.
        if (!serverRandom) {
            random = newRandom();
        }
    }

    /**
     * The server's random value, used instead of one made here; empty goes back to our own.
     */
    public void setInitialValue(String value) {
        // Null and empty both count as no server value and bring back a fresh local random.
        serverRandom = !TextUtils.isEmpty(value);
        random = serverRandom ? value : newRandom();
    }

    public void setDeleteCount(int cipherType) {
        this.cipherType = cipherType;
    }

    /**
     * Same typed characters as the other cryptor (random values may differ).
     */
    public boolean isSameCipher(SipCryptor other) {
        // Only the length can end the check early. Every character is then compared with no early
        // exit, so the time taken does not depend on where the inputs differ.
        if (other == null || other.length != length) {
            return false;
        }
        int diff = 0;
        for (int i = 0; i < length; i++) {
            diff |= characters[i] ^ other.characters[i];
        }
        return diff == 0;
    }

    private byte[] inputBytes() {
        // This encodes straight from the char array, so no String of the input is made. The
        // buffer's backing array is zeroed once copied.
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(characters, 0, length));
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }

    /**
     * OUTPUT_VALUE_ORIGINAL: Base64 of the input AES-encrypted under the first 16 bytes of
     * SHA-256(random). Any other type (OUTPUT_VALUE_HASH): hex SHA-256 of random then input.
     */
    public String getEncryptedValue(int outputType) {
        // input is zeroed in finally, whether encryption succeeds or throws.
        byte[] input = inputBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] randomBytes = random.getBytes(StandardCharsets.UTF_8);
            if (outputType == OUTPUT_VALUE_ORIGINAL) {
                // The key is the first 16 bytes of SHA-256 over the UTF-8 random, which makes it
                // AES-128.
                byte[] key = Arrays.copyOf(digest.digest(randomBytes), 16);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
            }
            // Random bytes go in first, then the input; 32 digest bytes give 64 hex characters.
            digest.update(randomBytes);
            return toHex(digest.digest(input));
        } catch (GeneralSecurityException e) {
            // A missing SHA-256 or AES provider surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        } finally {
            Arrays.fill(input, (byte) 0);
        }
    }

    public String getEncryptedRandom() {
        // This is the same random that getEncryptedValue used, so the two values must be read as a
        // pair.
        return random;
    }

    /**
     * Six flags, 1 for yes: [0] has a digit, [1] a lower-case letter, [2] an upper-case letter,
     * [3] another character; [4] all digits counting up or down by one (123456, 987654),
     * [5] one digit repeated (111111). [4] and [5] need at least two characters.
     */
    public int[] getCipherAttributes() {
        int[] attributes = new int[6];
        // With 0 or 1 characters allDigits starts false, so flags 4 and 5 stay 0.
        boolean allDigits = length > 1;
        boolean up = true;
        boolean down = true;
        boolean same = true;
        for (int i = 0; i < length; i++) {
            char c = characters[i];
            if (c >= '0' && c <= '9') {
                attributes[0] = 1;
            } else if (c >= 'a' && c <= 'z') {
                attributes[1] = 1;
            } else if (c >= 'A' && c <= 'Z') {
                attributes[2] = 1;
            } else {
                // Anything outside ASCII digits and letters counts as other, including accented
                // letters.
                attributes[3] = 1;
            }
            allDigits &= c >= '0' && c <= '9';
            if (i > 0) {
                // Each character is compared with the one before it. 1234 counts up, 4321 down and
                // 1111 same; 9012 is none of these, since 0 is not 9 + 1.
                up &= c == characters[i - 1] + 1;
                down &= c == characters[i - 1] - 1;
                same &= c == characters[i - 1];
            }
        }
        attributes[4] = allDigits && (up || down) ? 1 : 0;
        attributes[5] = allDigits && same ? 1 : 0;
        return attributes;
    }
}
