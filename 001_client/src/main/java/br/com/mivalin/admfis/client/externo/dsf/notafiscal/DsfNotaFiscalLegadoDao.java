/*
 * Reads legacy invoice data through native SQL for a QuadroDemonstrativoCreditoEntity and returns
 * either raw aggregate rows or NotaFiscalBean lists. Each read takes its filters from the entity:
 * the municipal registration, the passive subject's economic registry id, the CPF/CNPJ and the
 * start and end dates of the service-order tax, plus the current tenant where IDMULTITENANT is
 * bound. Own-issued amounts are grouped per competence month and activity. Professional-society
 * amounts are computed per reference month from quantities and unit values in a parameter table,
 * and invoice listings cover a single month. One write path records a naoRetifica row, and only
 * when the prefecture check passes.
 */
package br.com.mivalin.admfis.client.externo.dsf.notafiscal;

import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Stateless container bean. The injected EntityManager runs every native query and the single
 * insert.
 */
@Stateless
public class DsfNotaFiscalLegadoDao implements DsfNotaFiscalLegadoRepository {

    /**
     * Positions of the columns in the two invoice-listing queries. Both SELECT lists must keep
     * this order, or the bean mapping reads the wrong values or fails on a cast.
     */
    private static final int NOTA_ID = 0;
    private static final int NOTA_TIPO = 1;
    private static final int NOTA_COMPETENCIA = 2;
    private static final int NOTA_DATA_HORA_EMISSAO = 3;
    private static final int NOTA_NUMERO = 4;
    private static final int NOTA_VALOR = 5;
    private static final int NOTA_VALOR_ISS = 6;
    private static final int NOTA_ATIVIDADE = 7;
    private static final int NOTA_COD_VERIFICACAO = 8;

    /**
     * Same value that buscaTudoSociedadeProfissionalPor writes into the SQL text for
     * :codigoCidade.
     */
    public static final int codigoCidade = 1219;

    @Inject
    private EntityManager entityManager;

    @Override
    public List<Object[]> buscaTudoProprioLegadoPor(final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        // Rows come back untyped, so the column order of geraSqlConsultaProprio is the row layout:
        // month, activity, the note, deduction, service and ISS totals, benefit, launched, paid,
        // non-taxable service and rate.
        Query query = entityManager.createNativeQuery(geraSqlConsultaProprio());

        query.setParameter("IDMULTITENANT", MultiTenant.getInstance().get());
        query.setParameter("IM", quadroDemonstrativoCredito.getInscricaoMunicipal());
        query.setParameter("IDSUJEITOPASSIVO", quadroDemonstrativoCredito.getOrdemServico().getSujeitoPassivo().getIdCadastroEconomico());
        // Only entries with TIPOISS 'P' in the launch and payment staging tables count toward
        // VALOR_LANCADO and VALOR_PAGO.
        query.setParameter("TIPOISS", "P");

        // MMyyyy matches the stored MES_COMPETENCIA, which the SQL parses with TO_DATE 'MMYYYY'. A
        // start date in month 3 becomes "03" followed by the four-digit year. Both ends compare as
        // the first day of the month and are inclusive, so any date in the end month includes that
        // whole month.
        final SimpleDateFormat sdf = new SimpleDateFormat("MMyyyy");

        query.setParameter("competenciaInicio", sdf.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateInicio()));
        query.setParameter("competenciaFim", sdf.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateFim()));

        // No matching invoice gives an empty list rather than a row of zeros, because the query
        // groups by month and activity.
        final List<Object[]> listaCompetencia = (List<Object[]>) query.getResultList();

        return listaCompetencia;
    }

    private String geraSqlConsultaProprio() {
        // Groups valid invoices (SITUACAO_NF = 1) of this provider and issuer by month and
        // activity. Service amounts with TRIBUTACAO_PRESTACAO T or H go to VALOR_SERVICO and the
        // rest go to VALOR_SERVICO_NAO_TRIBUTAVEL. ISS is split into retained (R with T/H), due (A
        // with T/H) and non-incident (A otherwise), while TOTAL_HISTORICO sums all of it. The
        // launched and paid subqueries turn MMYYYY into YYYYMM to match PERIODO and depend only on
        // the month. A month with two activities therefore repeats the same launched and paid
        // totals on both rows.
        String sql = "SELECT " +
                "       NF.MES_COMPETENCIA, " +
                "       NF.COD_ATV as ATIVIDADE, " +
                "       SUM(NF.VALOR_NOTA) AS TOTAL_NOTA, " +
                "       SUM(NF.VALOR_DEDUCAO) AS TOTAL_DEDUCAO, " +
                "		SUM(CASE WHEN TRIBUTACAO_PRESTACAO IN ('T', 'H') THEN VALOR_SERVICO ELSE 0 END) as VALOR_SERVICO, " +
                "       SUM(NF.VALOR_ISS) AS TOTAL_HISTORICO, " +
                "       SUM(CASE WHEN NF.TIPO_RECOLHIMENTO = 'R' AND TRIBUTACAO_PRESTACAO IN ('T', 'H') THEN NF.VALOR_ISS ELSE 0 END) AS TOTAL_RETIDO, " +
                "       SUM(CASE WHEN NF.TIPO_RECOLHIMENTO = 'A' AND NF.TRIBUTACAO_PRESTACAO IN ('T', 'H') THEN NF.VALOR_ISS ELSE 0 END) AS TOTAL_DEVIDO, " +
                "       SUM(CASE WHEN NF.TIPO_RECOLHIMENTO = 'A' AND NF.TRIBUTACAO_PRESTACAO NOT IN ('T', 'H') THEN NF.VALOR_ISS ELSE 0 END) AS TOTAL_NAO_INCIDENTE, " +
                "       0 AS VALOR_BENEFICIO, " +
                "       COALESCE((SELECT SUM(L.VALORLANCAMENTO) " +
                "                 FROM ADMFIS.STGLANCAMENTOCOMPENSACAO L " +
                "                 WHERE L.TIPOISS = :TIPOISS AND " +
                "                       L.PERIODO = SUBSTR(NF.MES_COMPETENCIA, 3, 4) || SUBSTR(NF.MES_COMPETENCIA, 1, 2) AND " +
                "                       L.TIPO = 'L' AND " +
                "						L.INSMUN = :IM " +
                "						"+ geraSqlSituacaoLancamento() +" " +
                "), 0) AS VALOR_LANCADO, " +
                "       COALESCE((SELECT SUM(P.VALPGTOPRINC) " +
                "                 FROM ADMFIS.STGPAGAMENTO P " +
                "                 WHERE P.TIPOISS = :TIPOISS AND " +
                "                       P.PERIODO = SUBSTR(NF.MES_COMPETENCIA, 3, 4) || SUBSTR(NF.MES_COMPETENCIA, 1, 2) AND " +
                "                       P.INSMUN = :IM), 0) AS VALOR_PAGO, " +
                "		SUM(CASE WHEN TRIBUTACAO_PRESTACAO IN ('T', 'H') THEN 0 ELSE VALOR_SERVICO END) AS VALOR_SERVICO_NAO_TRIBUTAVEL, " +
                "       MAX(COALESCE(NF.ALIQUOTA, 0 )) AS ALIQUOTA " +
                "FROM ADMFIS.NOTA_FISCAL NF " +
                "INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON NF.COD_CID = MT.CD_TENANT " +
                "WHERE MT.ID_MULTITENANT = :IDMULTITENANT AND " +
                "	   NF.SITUACAO_NF = 1 AND " +
                "      NF.PREST_INSCRICAO_MUNICIPAL = :IM AND " +
                "      NF.ID_EMISSOR = :IDSUJEITOPASSIVO AND " +
                "      TO_DATE(NF.MES_COMPETENCIA, 'MMYYYY') >= TO_DATE(:competenciaInicio, 'MMYYYY') AND " +
                "      TO_DATE(NF.MES_COMPETENCIA, 'MMYYYY') <= TO_DATE(:competenciaFim, 'MMYYYY') " +
                "GROUP BY NF.MES_COMPETENCIA, NF.COD_ATV " +
                "ORDER BY NF.MES_COMPETENCIA ";
        return sql;
    }

    /**
     * Spliced inside the launch subquery after its last condition, so only launches with situacao
     * ABER or PEND enter VALOR_LANCADO. The leading AND depends on that placement.
     */
    private String geraSqlSituacaoLancamento() {
        return " AND L.situacao in ('ABER', 'PEND')";
    }

    @Override
    public List<Object[]> buscaTudoSociedadeProfissionalPor(final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        // Two formats are needed because the SQL compares reference months as YYYYMM strings and
        // checks the TBLECOTRB validity columns as DD/MM/YYYY dates.
        final SimpleDateFormat formatAnoMes = new SimpleDateFormat("yyyyMM");
        final SimpleDateFormat formatDiaMesAno = new SimpleDateFormat("dd/MM/yyyy");

        // Each value is wrapped in single quotes because it is spliced into the SQL text as a
        // string literal instead of being bound.
        String mesAnoInicio = "'" + formatAnoMes.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateInicio()) + "'";
        String mesAnoFim = "'" + formatAnoMes.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateFim()) + "'";
        String dataInicio = "'" + formatDiaMesAno.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateInicio()) + "'";
        String dataFim = "'" + formatDiaMesAno.format(quadroDemonstrativoCredito.getOrdemServicoTributo().getDateFim()) + "'";

        String sqlConsultaSociedadeProfissional = geraSqlConsultaSociedadeProfissional();
        // After these five replacements the only named parameter left for binding is
        // :inscricaoMunicipal.
        sqlConsultaSociedadeProfissional = sqlConsultaSociedadeProfissional.replace(":mesAnoInicio", mesAnoInicio);
        sqlConsultaSociedadeProfissional = sqlConsultaSociedadeProfissional.replace(":mesAnoFim", mesAnoFim);
        sqlConsultaSociedadeProfissional = sqlConsultaSociedadeProfissional.replace(":dataInicio", dataInicio);
        sqlConsultaSociedadeProfissional = sqlConsultaSociedadeProfissional.replace(":dataFim", dataFim);
        // The city code written into both unit-value lookups is the literal 1219.
        sqlConsultaSociedadeProfissional = sqlConsultaSociedadeProfissional.replace(":codigoCidade", String.valueOf(1219));

        LogUtils.generate(sqlConsultaSociedadeProfissional);

        Query query = entityManager.createNativeQuery(sqlConsultaSociedadeProfissional);
        query.setParameter("inscricaoMunicipal", quadroDemonstrativoCredito.getInscricaoMunicipal());

        final List<Object[]> resultList = (List<Object[]>) query.getResultList();

        return resultList;
    }

    /**
     * Builds the professional-society query and leaves :mesAnoInicio, :mesAnoFim, :dataInicio,
     * :dataFim and :codigoCidade as text for the caller to substitute. Each TBLSOCPROF row of the
     * registration inside the YYYYMM range is joined to its TBLECOTRB rows. The NOT EXISTS drops
     * an ENQ row when a later-starting row of the same registration starts by dataInicio and
     * either ends on or after dataFim or has no end. With no ENQ match the row still appears, with
     * null TIPOENQ and zero unit values. Output is ordered with the newest AM_COMPETENCIA first.
     */
    private String geraSqlConsultaSociedadeProfissional() {
        // Markers searched inside par.sel_dados. The SOCPROSN pair is matched when TIPOENQ is 6
        // and the SOCP pair when TIPOENQ is 5. The MEDIO and SUPERIOR names select the two unit
        // values.
        final String SOCIEDADE_PRO_VLRMEDIO = "SOCPROSNMED";
        // Reads the unit value from sel_dados at position 46 for TIPOENQ 6 or position 41 for
        // TIPOENQ 5 and divides it by 100, so stored digits 15000 give 150.00. Any other TIPOENQ
        // gives NULL. The same CASE serves both the medio and the superior lookup.
        final String CASE_SOCIEDADE_PRO_VLRMEDIO = "CASE ENQ.TIPOENQ\n" +
                "                                   WHEN '6' THEN TO_NUMBER(SUBSTR(\"sel_dados\", 46, 50)) / 100\n" +
                "                                   WHEN '5' THEN TO_NUMBER(SUBSTR(\"sel_dados\", 41, 50)) / 100 END AS VALOR_MEDIO";
        final String SOCIEDADE_PRO_VLRSUPERIOR = "SOCPROSNSUP";
        final String SOCIEDADE_ME_VLRMEDIO = "SOCPME";
        final String SOCIEDADE_ME_VLRSUPERIOR = "SOCPSU";
        // VL_TOTAL adds quantity times unit value for both levels: QTD_MEDIO 2 at 100.00 plus
        // QTD_SUPERIOR 1 at 150.00 gives 350.00. A lookup matches a parameter row of the city
        // whose marker is followed by the reference year, in the 4 characters right after the 11-
        // or 6-character marker, and by the 2-digit month starting 7 characters after it.
        // MES_REFERENCIA is MMYYYY, so SUBSTR 3,4 gives its year and SUBSTR 1,2 its month. When no
        // row matches, COALESCE gives 0.
        return "SELECT X.*, ((X.QTD_MEDIO * X.VL_UNITARIO_MEDIO) + (X.QTD_SUPERIOR * X.VL_UNITARIO_SUPERIOR)) AS VL_TOTAL\n" +
                "FROM (SELECT SOC.INSMUN,\n" +
                "              SOC.MES_REFERENCIA,\n" +
                "              SOC.QTD_MEDIO,\n" +
                "              COALESCE((SELECT " + CASE_SOCIEDADE_PRO_VLRMEDIO+"\n"+
                "                        FROM spdnet.\"sel_parametro\" par\n" +
                "                        WHERE par.\"cfg_codcid\" = :codigoCidade\n" +
                "                          and (par.\"sel_dados\" LIKE '%" + SOCIEDADE_PRO_VLRMEDIO + "%' AND ENQ.TIPOENQ = '6' OR\n" +
                "                               par.\"sel_dados\" LIKE '%" + SOCIEDADE_ME_VLRMEDIO + "%' AND ENQ.TIPOENQ = '5')\n" +
                "                          AND ((ENQ.TIPOENQ = '6' and\n" +
                "                                SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_PRO_VLRMEDIO + "') + 11, 4) =\n" +
                "                                SUBSTR(SOC.MES_REFERENCIA, 3, 4) and\n" +
                "                                SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_PRO_VLRMEDIO + "') + 18, 2) =\n" +
                "                                SUBSTR(SOC.MES_REFERENCIA, 1, 2)) or (ENQ.TIPOENQ = '5' and\n" +
                "                                                                      SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_ME_VLRMEDIO + "') + 6, 4) =\n" +
                "                                                                      SUBSTR(SOC.MES_REFERENCIA, 3, 4) and\n" +
                "                                                                      SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_ME_VLRMEDIO + "') + 13, 2) =\n" +
                "                                                                      SUBSTR(SOC.MES_REFERENCIA, 1, 2)))),\n" +
                "                       0)                                                                                     AS VL_UNITARIO_MEDIO,\n" +
                "              SOC.QTD_SUPERIOR,\n" +
                "              COALESCE((SELECT " + CASE_SOCIEDADE_PRO_VLRMEDIO + "\n" +
                "                        FROM spdnet.\"sel_parametro\" par\n" +
                "                        WHERE par.\"cfg_codcid\" = :codigoCidade\n" +
                "                          and (par.\"sel_dados\" LIKE '%" + SOCIEDADE_PRO_VLRSUPERIOR + "%' AND ENQ.TIPOENQ = '6' OR\n" +
                "                               par.\"sel_dados\" LIKE '%" + SOCIEDADE_ME_VLRSUPERIOR + "%' AND ENQ.TIPOENQ = '5')\n" +
                "                          AND ((ENQ.TIPOENQ = '6' and\n" +
                "                                SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_PRO_VLRSUPERIOR + "') + 11, 4) =\n" +
                "                                SUBSTR(SOC.MES_REFERENCIA, 3, 4) and\n" +
                "                                SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_PRO_VLRSUPERIOR + "') + 18, 2) =\n" +
                "                                SUBSTR(SOC.MES_REFERENCIA, 1, 2)) or (ENQ.TIPOENQ = '5' and\n" +
                "                                                                      SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_ME_VLRSUPERIOR + "') + 6, 4) =\n" +
                "                                                                      SUBSTR(SOC.MES_REFERENCIA, 3, 4) and\n" +
                "                                                                      SUBSTR(par.\"sel_dados\", instr(par.\"sel_dados\", '" + SOCIEDADE_ME_VLRSUPERIOR + "') + 13, 2) =\n" +
                "                                                                      SUBSTR(SOC.MES_REFERENCIA, 1, 2)))),\n" +
                "                       0)                                                                                     AS VL_UNITARIO_SUPERIOR,\n" +
                "              SOC.CODCID,\n" +
                "              COALESCE((SELECT SUM(L.VALORLANCAMENTO)\n" +
                "                        FROM ADMFIS.STGLANCAMENTOCOMPENSACAO L\n" +
                "                        WHERE L.TIPOISS = 'P'\n" +
                "                          AND L.PERIODO = SUBSTR(SOC.MES_REFERENCIA, 3, 4) || SUBSTR(SOC.MES_REFERENCIA, 1, 2)\n" +
                "                          AND L.TIPO = 'L'\n" +
                "                          AND L.INSMUN = :inscricaoMunicipal),\n" +
                "                       0)                                                                                     AS VALOR_LANCADO,\n" +
                "              COALESCE((SELECT SUM(P.VALPGTOPRINC)\n" +
                "                        FROM ADMFIS.STGPAGAMENTO P\n" +
                "                        WHERE P.TIPOISS = 'P'\n" +
                "                          AND P.PERIODO = SUBSTR(SOC.MES_REFERENCIA, 3, 4) || SUBSTR(SOC.MES_REFERENCIA, 1, 2)\n" +
                "                          AND P.INSMUN = :inscricaoMunicipal),\n" +
                "                       0)                                                                                     AS VALOR_PAGO,\n" +
                "              (SUBSTR(SOC.MES_REFERENCIA, 3, 4) || SUBSTR(SOC.MES_REFERENCIA, 1, 2))                          AS AM_COMPETENCIA,\n" +
                "              ENQ.TIPOENQ\n" +
                "       FROM ADMFIS.TBLSOCPROF SOC\n" +
                "                LEFT JOIN SPDNET.TBLECOTRB ENQ ON ENQ.INSMUN = SOC.INSMUN\n" +
                "       WHERE SUBSTR(SOC.MES_REFERENCIA, 3, 4) || SUBSTR(SOC.MES_REFERENCIA, 1, 2) >= :mesAnoInicio\n" +
                "         AND SUBSTR(SOC.MES_REFERENCIA, 3, 4) || SUBSTR(SOC.MES_REFERENCIA, 1, 2) <= :mesAnoFim\n" +
                "         AND SOC.INSMUN = :inscricaoMunicipal\n" +
                "         AND (NOT EXISTS\n" +
                "               (SELECT 0\n" +
                "                from SPDNET.TBLECOTRB ENQAUX\n" +
                "                where ENQAUX.INSMUN = ENQ.INSMUN\n" +
                "                  and ENQAUX.MESREFINI <= TO_date(:dataInicio, 'DD/MM/YYYY')\n" +
                "                  and (ENQAUX.MESREFFIM >= TO_date(:dataFim, 'DD/MM/YYYY') OR\n" +
                "                       ENQAUX.MESREFFIM IS NULL)\n" +
                "                  and ENQAUX.MESREFINI > ENQ.MESREFINI)) ) X ORDER BY X.AM_COMPETENCIA DESC";

    }

    @Override
    public void suspendeExigibilidadeSpdnet(String codigoCidade, String inscricao, String competencia, String tipoRecolhimento) {

        // Does nothing unless the prefecture check passes. Otherwise it inserts a naoRetifica row
        // for the four values, unless such a row already exists.
        if (PrefeituraUtils.isTeresina()) {

            // Looks for a row with the same city, registration, competence and collection type.
            String script = "SELECT * FROM spdnet.\"naoRetifica\" WHERE CFG_CODCID = :codigoCidade AND " +
                    "      CAD_INSCRICAO = :inscricao AND " +
                    "      MES_COMPETENCIA = :competencia AND " +
                    "      TIPO_RECOLHIMENTO = :tipoRecolhimento";
            Query query = entityManager.createNativeQuery(script);

            query.setParameter("codigoCidade", codigoCidade);
            query.setParameter("inscricao", inscricao);
            query.setParameter("competencia", competencia);
            query.setParameter("tipoRecolhimento", tipoRecolhimento);

            List<Object[]> list = query.getResultList();

            // An existing match ends the call, so a later call with the same four values adds no
            // second row.
            if (!list.isEmpty()) {
                return;
            }

            // The ID comes from the naoRetifica_ID_SEQ sequence. The four parameters are bound
            // again because this is a new Query object.
            script = "INSERT INTO spdnet.\"naoRetifica\"(ID, CFG_CODCID, CAD_INSCRICAO, MES_COMPETENCIA, TIPO_RECOLHIMENTO)\n" +
                    "  VALUES (spdnet.\"naoRetifica_ID_SEQ\".nextval, :codigoCidade, :inscricao, :competencia, :tipoRecolhimento)";

            query = entityManager.createNativeQuery(script);

            query.setParameter("codigoCidade", codigoCidade);
            query.setParameter("inscricao", inscricao);
            query.setParameter("competencia", competencia);
            query.setParameter("tipoRecolhimento", tipoRecolhimento);

            query.executeUpdate();
        }

    }

    @Override
    public Collection<NotaFiscalBean> buscaTudoNotaFiscalProprioLegado(final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, final YearMonth competencia) {
        // Lists the valid invoices of one competence month that the passive subject issued under
        // the registration, limited to TRIBUTACAO_PRESTACAO T or H and ordered by id. The select
        // order matches NOTA_ID through NOTA_COD_VERIFICACAO, and TIPO is always the literal NFSE
        // here.
        final String sqlProprio = "SELECT NF.ID_NOTA_FISCAL, " +
                "		'NFSE' AS TIPO, " +
                "       NF.MES_COMPETENCIA, " +
                "       NF.DATA_HORA_EMISSAO, " +
                "       NF.NUM_NOTA, " +
                "       NF.VALOR_NOTA, " +
                "       NF.VALOR_ISS, " +
                "       NF.COD_ATV AS ATIVIDADE, " +
                "       NF.COD_VERIFICACAO " +
                "FROM ADMFIS.NOTA_FISCAL NF " +
                "INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON NF.COD_CID = MT.CD_TENANT " +
                "WHERE MT.ID_MULTITENANT = :IDMULTITENANT AND " +
                "       NF.SITUACAO_NF = 1 AND " +
                "       NF.PREST_INSCRICAO_MUNICIPAL = :IM AND " +
                "       NF.MES_COMPETENCIA = :COMPETENCIA AND " +
                "	   NF.TRIBUTACAO_PRESTACAO IN ('T', 'H') AND " +
                "       NF.ID_EMISSOR = :IDEMISSOR " +
                " ORDER BY NF.ID_NOTA_FISCAL ";
        final Query query = entityManager.createNativeQuery(sqlProprio);

        query.setParameter("IDMULTITENANT", MultiTenant.getInstance().get());
        query.setParameter("IM", quadroDemonstrativoCredito.getInscricaoMunicipal());
        // Builds MMYYYY by hand to match the stored MES_COMPETENCIA. Month 7 gives "07" and month
        // 11 gives "11", each followed by the year.
        query.setParameter("COMPETENCIA", (competencia.getMonthValue() < 10 ? "0" : "") + competencia.getMonthValue() + competencia.getYear());
        query.setParameter("IDEMISSOR", quadroDemonstrativoCredito.getOrdemServico().getSujeitoPassivo().getIdCadastroEconomico());

        List<Object[]> listaCompetencia = (List<Object[]>) query.getResultList();

        final List<NotaFiscalBean> listaNotaFiscal = new ArrayList<>();

        NotaFiscalBean notaFiscalBean;
        // Each row is copied by position into a new bean. The casts expect numeric columns as
        // BigDecimal and the emission column as a Date; any other type throws ClassCastException.
        // An empty result gives an empty list.
        for (final Object[] valoresResultSet : listaCompetencia) {
            notaFiscalBean = new NotaFiscalBean();
            notaFiscalBean.setId((BigDecimal) valoresResultSet[NOTA_ID]);
            notaFiscalBean.setTipo((String) valoresResultSet[NOTA_TIPO]);
            notaFiscalBean.setCompetencia((String) valoresResultSet[NOTA_COMPETENCIA]);
            notaFiscalBean.setDataHoraEmissao((Date) valoresResultSet[NOTA_DATA_HORA_EMISSAO]);
            notaFiscalBean.setNumero((BigDecimal) valoresResultSet[NOTA_NUMERO]);
            notaFiscalBean.setValor((BigDecimal) valoresResultSet[NOTA_VALOR]);
            notaFiscalBean.setValorIss((BigDecimal) valoresResultSet[NOTA_VALOR_ISS]);
            notaFiscalBean.setCodigoAtividade((String) valoresResultSet[NOTA_ATIVIDADE]);
            notaFiscalBean.setCodigoVerificacao((String) valoresResultSet[NOTA_COD_VERIFICACAO]);

            listaNotaFiscal.add(notaFiscalBean);
        }

        return listaNotaFiscal;
    }

    @Override
    public Collection<NotaFiscalBean> buscaTudoNotaFiscalRetidoLegado(final QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, final YearMonth competencia) {
        // Combines two sources for one month in which the entity's CPF/CNPJ is the service taker.
        // The first part takes valid NF rows with TIPO_RECOLHIMENTO R and T or H, tagged NFSE. The
        // second takes SERVICOS_TOMADOS rows with ISSQN above 0, tagged ESCRITURADO, with ID 0 and
        // null note or tax values turned into 0. UNION ALL keeps duplicates across both parts, and
        // the outer select fixes the column order to the NOTA_* indices.
        final String sqlRetido = "SELECT " +
                "    ID, " +
                "    TIPO, " +
                "    COMPETENCIA, " +
                "    DATA_HORA_EMISSAO, " +
                "    NUMERO, " +
                "    VALOR_NOTA, " +
                "    VALOR_ISS, " +
                "	 ATIVIDADE, " +
                "    COD_VERIFICACAO " +
                "FROM ( " +
                "    SELECT NF.ID_NOTA_FISCAL AS ID, " +
                "           'NFSE' AS TIPO, " +
                "           NF.MES_COMPETENCIA AS COMPETENCIA, " +
                "           NF.DATA_HORA_EMISSAO AS DATA_HORA_EMISSAO, " +
                "           NF.NUM_NOTA AS NUMERO, " +
                "           NF.VALOR_NOTA AS VALOR_NOTA, " +
                "           NF.VALOR_ISS AS VALOR_ISS, " +
                "		    NF.COD_ATV AS ATIVIDADE, " +
                "		    NF.COD_VERIFICACAO " +
                "    FROM ADMFIS.NOTA_FISCAL NF " +
                "         INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON NF.COD_CID = MT.CD_TENANT " +
                "    WHERE  MT.ID_MULTITENANT = :IDMULTITENANT AND " +
                "           NF.SITUACAO_NF = 1 AND " +
                "           NF.TOM_CPF_CNPJ = :CPFCNPJ AND " +
                "           NF.MES_COMPETENCIA = :COMPETENCIA AND " +
                "           NF.TRIBUTACAO_PRESTACAO IN ('T', 'H') AND " +
                "           NF.TIPO_RECOLHIMENTO = 'R' " +
                "    UNION ALL " +
                "    SELECT 0 AS ID, " +
                "           'ESCRITURADO' AS TIPO, " +
                "           SUBSTR(ST.COMPETENCIA, 1, 6) AS COMPETENCIA, " +
                "           ST.DATA AS DATA_HORA_EMISSAO, " +
                "           ST.NUMERO_NOTA AS NUMERO, " +
                "           COALESCE(ST.VALOR_NF, 0) AS VALOR_NOTA, " +
                "           COALESCE(ST.IMPOSTO_SUBSTITUTO, 0) AS VALOR_ISS, " +
                "	   	    ST.COD_SERVICO AS ATIVIDADE, " +
                "		    '' AS COD_VERIFICACAO " +
                "    FROM ADMFIS.SERVICOS_TOMADOS ST " +
                "         INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON ST.COD_CID = MT.CD_TENANT " +
                "    WHERE MT.ID_MULTITENANT = :IDMULTITENANT AND " +
                "          ST.TOM_CPF_CNPJ = :CPFCNPJ AND " +
                "          ST.ISSQN > 0 AND " +
                "          ST.COMPETENCIA = :COMPETENCIA ) " +
                "ORDER BY COMPETENCIA";
        final Query query = entityManager.createNativeQuery(sqlRetido);

        query.setParameter("IDMULTITENANT", MultiTenant.getInstance().get());
        query.setParameter("CPFCNPJ", quadroDemonstrativoCredito.getCpfCnpj());
        // Same MMYYYY construction as the own-invoice listing. It is compared with both
        // NF.MES_COMPETENCIA and ST.COMPETENCIA.
        query.setParameter("COMPETENCIA", (competencia.getMonthValue() < 10 ? "0" : "") + competencia.getMonthValue() + competencia.getYear());

        final List<Object[]> listaCompetencia = (List<Object[]>) query.getResultList();
        final List<NotaFiscalBean> listaNotaFiscal = new ArrayList<>();
        NotaFiscalBean notaFiscalBean;
        // Mapping mirrors the own-invoice loop. ESCRITURADO rows all carry ID 0, so the id does
        // not tell those rows apart.
        for (final Object[] valoresResultSet : listaCompetencia) {
            notaFiscalBean = new NotaFiscalBean();
            notaFiscalBean.setId((BigDecimal) valoresResultSet[NOTA_ID]);
            notaFiscalBean.setTipo((String) valoresResultSet[NOTA_TIPO]);
            notaFiscalBean.setCompetencia((String) valoresResultSet[NOTA_COMPETENCIA]);
            notaFiscalBean.setDataHoraEmissao((Date) valoresResultSet[NOTA_DATA_HORA_EMISSAO]);
            notaFiscalBean.setNumero((BigDecimal) valoresResultSet[NOTA_NUMERO]);
            notaFiscalBean.setValor((BigDecimal) valoresResultSet[NOTA_VALOR]);
            notaFiscalBean.setValorIss((BigDecimal) valoresResultSet[NOTA_VALOR_ISS]);
            notaFiscalBean.setCodigoAtividade((String) valoresResultSet[NOTA_ATIVIDADE]);
            notaFiscalBean.setCodigoVerificacao((String) valoresResultSet[NOTA_COD_VERIFICACAO]);

            listaNotaFiscal.add(notaFiscalBean);
        }

        return listaNotaFiscal;
    }

    /**
     * Sets the tenant and marks the current user as the system user on their shared instances. The
     * queries that bind IDMULTITENANT read MultiTenant.getInstance().get(), so the tenant set here
     * decides which rows they match.
     */
    private static void configuraAmbienteAssincrono(final Long idMultitenant) {
        MultiTenant.getInstance().set(idMultitenant);
        UserInformation.getInstance().setUserSystem();
    }
}
