/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

public final class EnviromentUtils {

    private EnviromentUtils() {
    }

    /** Development when the system property jarch.environment (or env JARCH_ENVIRONMENT) is development/desenvolvimento. */
    public static boolean isDevelopment() {
        String ambiente = System.getProperty("jarch.environment", System.getenv("JARCH_ENVIRONMENT"));
        return "development".equalsIgnoreCase(ambiente) || "desenvolvimento".equalsIgnoreCase(ambiente);
    }
}
