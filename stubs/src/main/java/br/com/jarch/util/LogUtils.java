/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogUtils {

    private static final ThreadLocal<Deque<Long>> INICIOS = ThreadLocal.withInitial(ArrayDeque::new);
    private static final StackWalker WALKER = StackWalker.getInstance();

    private LogUtils() {
    }

    /** Logs the name of the calling method. */
    public static void generate() {
        StackWalker.StackFrame chamador = chamador();
        log(chamador, Level.INFO, chamador.getClassName() + "." + chamador.getMethodName(), null);
    }

    public static void generate(String mensagem) {
        log(chamador(), Level.INFO, mensagem, null);
    }

    public static void generate(Throwable erro) {
        log(chamador(), Level.SEVERE, erro.getMessage(), erro);
    }

    /** Logs the error below the default level, so that it is kept only when asked for. */
    public static void generateSilent(Throwable erro) {
        log(chamador(), Level.FINE, erro.getClass().getName() + ": " + erro.getMessage(), erro);
    }

    public static void warning(String mensagem) {
        log(chamador(), Level.WARNING, mensagem, null);
    }

    /** Marks the start of the calling method; end() logs the time since. */
    public static void start() {
        StackWalker.StackFrame chamador = chamador();
        INICIOS.get().push(System.currentTimeMillis());
        log(chamador, Level.INFO, "INICIO", null);
    }

    public static void end() {
        StackWalker.StackFrame chamador = chamador();
        Long inicio = INICIOS.get().poll();
        log(chamador, Level.INFO, "FIM" + (inicio == null ? "" : " (" + (System.currentTimeMillis() - inicio) + " ms)"), null);
        if (INICIOS.get().isEmpty()) {
            INICIOS.remove();
        }
    }

    private static void log(StackWalker.StackFrame chamador, Level nivel, String mensagem, Throwable erro) {
        Logger.getLogger(chamador.getClassName()).logp(nivel, chamador.getClassName(), chamador.getMethodName(), mensagem, erro);
    }

    private static StackWalker.StackFrame chamador() {
        return WALKER.walk(frames -> frames.filter(f -> !f.getClassName().equals(LogUtils.class.getName())).findFirst().orElseThrow());
    }
}
