/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlUtils {

    private static final Pattern PARAMETRO = Pattern.compile(":(\\d+)");

    /** When true, every statement run is logged with its parameters. */
    public static boolean SHOWLOG = true;

    private SqlUtils() {
    }

    /** Runs an update whose parameters are written :1, :2... (numbered from 1 in the order of params). */
    public static int executar(Connection connection, String sql, Object... params) throws SQLException {
        List<Object> valores = new ArrayList<>();
        Matcher matcher = PARAMETRO.matcher(sql);
        StringBuilder sqlJdbc = new StringBuilder();
        while (matcher.find()) {
            valores.add(params[Integer.parseInt(matcher.group(1)) - 1]);
            matcher.appendReplacement(sqlJdbc, "?");
        }
        matcher.appendTail(sqlJdbc);
        if (SHOWLOG) {
            LogUtils.generate(sql + " " + valores);
        }
        try (PreparedStatement statement = connection.prepareStatement(sqlJdbc.toString())) {
            for (int i = 0; i < valores.size(); i++) {
                statement.setObject(i + 1, valores.get(i));
            }
            return statement.executeUpdate();
        }
    }
}
