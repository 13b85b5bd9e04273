package ru.oblavan.i18n;

public final class I18n {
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
                result.append("|!|").append('(').append(string).append(')');
            else
                result.append("|!|").append(string);
        }

        return result.toString();
    }
}
