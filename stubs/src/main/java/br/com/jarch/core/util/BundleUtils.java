/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleUtils {

    private static final String BASE_NAME = "messages";
    private static final Locale LOCALE = new Locale("pt", "BR");

    private BundleUtils() {
    }

    public static String messageBundle(String key) {
        if (key == null) {
            return null;
        }
        ResourceBundle bundle = bundle();
        if (bundle == null || !bundle.containsKey(key)) {
            return key;
        }
        return bundle.getString(key);
    }

    /**
     * Fills the {0}, {1}... placeholders of the text of the key. A parameter that starts with "#" is taken
     * literally (without the "#"); any other text parameter is a bundle key (or itself when it is no key).
     */
    public static String messageBundleParam(String key, Object... params) {
        String texto = messageBundle(key);
        if (texto == null || params == null) {
            return texto;
        }
        for (int i = 0; i < params.length; i++) {
            texto = texto.replace("{" + i + "}", valorParametro(params[i]));
        }
        return texto;
    }

    private static String valorParametro(Object param) {
        if (param == null) {
            return "";
        }
        if (param instanceof String) {
            String texto = (String) param;
            return texto.startsWith("#") ? texto.substring(1) : messageBundle(texto);
        }
        return String.valueOf(param);
    }

    private static ResourceBundle bundle() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            return ResourceBundle.getBundle(BASE_NAME, LOCALE, loader != null ? loader : BundleUtils.class.getClassLoader());
        } catch (MissingResourceException ex) {
            try {
                return ResourceBundle.getBundle(BASE_NAME, LOCALE, BundleUtils.class.getClassLoader());
            } catch (MissingResourceException ex2) {
                return null;
            }
        }
    }
}
