/* Stand-in for the Oracle database the code was written for, which cannot be had: H2 (this machine's database) reads a table function straight in the FROM, without Oracle's TABLE(...) around the call. */
package br.com.mivalin.core.banco;

import java.util.regex.Pattern;

import org.hibernate.resource.jdbc.spi.StatementInspector;

/**
 * Troca, no SQL enviado ao banco, {@code FROM TABLE(esquema.funcao(...))} (Oracle) por {@code FROM esquema.funcao(...)} (H2),
 * que lê do mesmo jeito a função de tabela criada com CREATE ALIAS; e o valor lido de uma sequence
 * ({@code SELECT esquema.sequence.NEXTVAL FROM DUAL}) vem como NUMBER, como no Oracle (BigDecimal, não o BIGINT do H2).
 * O resto do SQL passa sem mudança.
 */
public class FuncaoTabelaOracleInspector implements StatementInspector {

    private static final long serialVersionUID = 1L;

    private static final Pattern TABLE_FUNCAO = Pattern.compile(
            "(?i)\\b(FROM|JOIN)\\s+TABLE\\s*\\(\\s*([\\w$.\"]+\\s*\\((?:[^()']|'[^']*'|\\([^()]*\\))*\\))\\s*\\)");

    private static final Pattern SELECT_NEXTVAL = Pattern.compile("(?i)^\\s*SELECT\\s+([\\w$\".]+\\.NEXTVAL)\\s+FROM\\s+DUAL\\s*$");

    @Override
    public String inspect(String sql) {
        if (sql == null) {
            return null;
        }
        String h2 = TABLE_FUNCAO.matcher(sql).replaceAll("$1 $2");
        return SELECT_NEXTVAL.matcher(h2).replaceAll("SELECT CAST($1 AS NUMBER) FROM DUAL");
    }
}
