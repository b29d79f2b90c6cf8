package unnamed;

/** The program's hidden strings: returned as they are, with no decoding. */
public final class StringDecryptor {
    public static String decrypt(String text) {
        return text;
    }
}
