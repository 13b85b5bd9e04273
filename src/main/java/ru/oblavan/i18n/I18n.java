package ru.oblavan.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Pattern;

public final class I18n {
    private static final String SEPARATOR = "|!|";
    // The mod's language file, read once; without the file nothing is translated.
    private static final Properties ENTRIES = load();

    // Builds "i18n.<key>" followed by "|!|<arg>" per argument; nested keys are wrapped in parentheses
    public static String of(String path, Object... values) {
        StringBuilder result = new StringBuilder(32);

        // An existing prefix is kept, so "i18n.a" and "a" both give "i18n.a".
        if (path.startsWith("i18n."))
            result.append(path);
        else
            result.append("i18n.").append(path);

        for (Object value : values) {
            // A null argument becomes "null". of("x", 3, "i18n.y") gives "i18n.x|!|3|!|(i18n.y)".
            String string = String.valueOf(value);

            if (string.startsWith("i18n."))
                result.append(SEPARATOR).append('(').append(string).append(')');
            else
                result.append(SEPARATOR).append(string);
        }

        return result.toString();
    }

    /**
     * Resolves a key, or the "key|!|arg|!|(nested)" form that of builds, through the language
     * file: the entry of the key is the pattern, and each "%s" in it takes the next argument.
     * Arguments in parentheses are translated first. Anything whose key has no entry, plain text
     * included, is returned as it is. With an entry "i18n.x=%s items", "i18n.x|!|3" gives
     * "3 items".
     */
    public static String translate(String raw) {
        int cut = raw.indexOf(SEPARATOR);
        String pattern = ENTRIES.getProperty(cut < 0 ? raw : raw.substring(0, cut));
        if (pattern == null) return raw;
        if (cut < 0) return pattern;

        String[] args = raw.substring(cut + SEPARATOR.length()).split(Pattern.quote(SEPARATOR), -1);
        for (int i = 0; i < args.length; i++)
            if (args[i].startsWith("(i18n.") && args[i].endsWith(")"))
                args[i] = translate(args[i].substring(1, args[i].length() - 1));
        return String.format(pattern, (Object[]) args);
    }

    private static Properties load() {
        Properties entries = new Properties();
        try (InputStream in = I18n.class.getResourceAsStream("/lang/en_us.properties")) {
            if (in != null) entries.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
