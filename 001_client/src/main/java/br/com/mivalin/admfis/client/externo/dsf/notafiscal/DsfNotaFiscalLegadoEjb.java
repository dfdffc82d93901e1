/*
 * Totals, on an asynchronous EJB call, the legacy invoice and taken-service rows of one taxpayer
 * for a single competence month, adding the launched and paid amounts from the staging tables. The
 * asynchronous method first sets the tenant and system user on its own thread. It then binds
 * parameters taken from the credit statement and the month, runs the native SQL built by the
 * private helpers, and returns the rows inside a CompetenciaLegado wrapped in a Future.
 */
package br.com.mivalin.admfis.client.externo.dsf.notafiscal;

import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.DateUtils;

import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.Future;

import javax.ejb.AsyncResult;
import javax.ejb.Asynchronous;
import javax.ejb.Stateless;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;

@Stateless
public class DsfNotaFiscalLegadoEjb {

	@Inject
	private EntityManager entityManager;

	/**
	 * Gives the container-managed bean to code that is not injected; only calls through the
	 * container proxy run asynchronously, so callers should not invoke the method on a plain
	 * instance.
	 */
	public static DsfNotaFiscalLegadoEjb getInstance() {
		return CDI.current().select(DsfNotaFiscalLegadoEjb.class).get();
	}

	/**
	 * Returns at once to the caller; the rows become available only through Future.get once the
	 * query finishes.
	 */
	@Asynchronous
	public Future<CompetenciaLegado> buscaTudoRetidoLegadoPor(Long idMultiTenant, QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, YearMonth competencia) {
		// Must run before the query, because the IDMULTITENANT parameter below is read back from
		// MultiTenant after this call sets it.
		configuraAmbienteAssincrono(idMultiTenant);

		Query query = entityManager.createNativeQuery(geraSqlConsultaRetido());
		query.setParameter("IDMULTITENANT", MultiTenant.getInstance().get());
		query.setParameter("IM", quadroDemonstrativoCredito.getInscricaoMunicipal());
		query.setParameter("CPFCNPJ", quadroDemonstrativoCredito.getCpfCnpj());
		// The same "S" is matched against TIPOISS in both the launched-amount and the paid-amount
		// subqueries.
		query.setParameter("TIPOISS", "S");

		// The MM/yyyy text loses its slash, giving the six-digit MMyyyy form that the SQL parses
		// with TO_DATE(..., 'MMYYYY').
		String competenciaFormatada = DateUtils.formatMMyyyy(competencia).replace("/", "");
		// Start and end are both set to this month, so the inclusive date range covers exactly one
		// competence.
		query.setParameter("competenciaInicio", competenciaFormatada);
		query.setParameter("competenciaFim", competenciaFormatada);

		// Each row holds, in order, competence, activity, the sums of note, deduction, service and
		// historical values, then the launched amount, the paid amount and the rate.
		List<Object[]> listaCompetencia = query.getResultList();

		return new AsyncResult<>(new CompetenciaLegado(competencia, listaCompetencia));
	}

	/**
	 * The inner UNION ALL maps invoices and taken services onto the same columns and uses COALESCE
	 * to turn nulls into 0, and the outer query sums them per competence, activity and rate. Both
	 * correlated subqueries turn the MMYYYY competence into the YYYYMM period by swapping its
	 * substrings, so month "MM" of year "YYYY" becomes "YYYYMM". COALESCE makes a month with no
	 * launches or payments show 0 rather than null.
	 */
	private String geraSqlConsultaRetido() {
		return "SELECT " +
				   	"COMPETENCIA, " +
				   	"ATIVIDADE, " +
				   	"SUM(VALOR_NOTA), " +
				   	"SUM(VALOR_DEDUCAO), " +
				   	"SUM(VALOR_SERVICO), " +
				   	"SUM(VALOR_HISTORICO), " +
				   	"COALESCE((SELECT SUM(L.VALORLANCAMENTO)   " +
							 "  FROM ADMFIS.STGLANCAMENTOCOMPENSACAO L " +
							 " WHERE L.TIPOISS = :TIPOISS AND " +
							       "L.TIPO = 'L' AND " +
							       "L.PERIODO = SUBSTR(COMPETENCIA, 3, 4) || SUBSTR(COMPETENCIA, 1, 2) AND " +
							       "L.INSMUN = :IM " +
						   		   geraSqlSituacaoLancamento() +
							"), 0) AS VALOR_LANCADO, " +
				   	"COALESCE((SELECT SUM(P.VALPGTOPRINC) " +
					 		" FROM ADMFIS.STGPAGAMENTO P " +
							" WHERE P.TIPOISS = :TIPOISS AND " +
							      "P.PERIODO = SUBSTR(COMPETENCIA, 3, 4) || SUBSTR(COMPETENCIA, 1, 2) AND " +
							      "P.INSMUN = :IM), 0) AS VALOR_PAGO, " +
					"ALIQUOTA " +
				"FROM (" +
							"SELECT SUBSTR(NF.MES_COMPETENCIA, 1, 6) AS COMPETENCIA, " +
								   "NF.COD_ATV AS ATIVIDADE, " +
							       "COALESCE(NF.VALOR_NOTA, 0) AS VALOR_NOTA, " +
							       "COALESCE(NF.VALOR_DEDUCAO, 0) AS VALOR_DEDUCAO, " +
							       "COALESCE(NF.VALOR_SERVICO, 0) AS VALOR_SERVICO, " +
							       "COALESCE(NF.VALOR_ISS, 0) AS VALOR_HISTORICO, " +
								   "COALESCE(NF.ALIQUOTA, 0) AS ALIQUOTA " +
							"FROM ADMFIS.NOTA_FISCAL NF INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON NF.COD_CID = MT.CD_TENANT " +
						 	"WHERE MT.ID_MULTITENANT = :IDMULTITENANT AND " +
								  "NF.SITUACAO_NF = 1 AND " +
						          "NF.TRIBUTACAO_PRESTACAO <> 'E' AND " +
						          "NF.TOM_CPF_CNPJ = :CPFCNPJ AND " +
						          "NF.TIPO_RECOLHIMENTO = 'R' AND " +
						          "TO_DATE(SUBSTR(NF.MES_COMPETENCIA, 1, 6), 'MMYYYY') >= TO_DATE(:competenciaInicio, 'MMYYYY') AND " +
						          "TO_DATE(SUBSTR(NF.MES_COMPETENCIA, 1, 6), 'MMYYYY') <= TO_DATE(:competenciaFim, 'MMYYYY') " +
						 	"UNION ALL " +
						   	"SELECT SUBSTR(ST.COMPETENCIA, 1, 6) AS COMPETENCIA, " +
							   		"LPAD(ST.COD_SERVICO || '', 4, '0') AS ATIVIDADE, " +
						         	"COALESCE(ST.VALOR_NF, 0) AS VALOR_NOTA, " +
						         	"COALESCE(ST.VALOR_DEDUCAO, 0) AS VALOR_DEDUCAO, " +
						         	"COALESCE(ST.VALOR_SERV, 0) AS VALOR_SERVICO, " +
						         	"COALESCE(ST.IMPOSTO_SUBSTITUTO, 0) AS VALOR_HISTORICO, " +
							 		"COALESCE(ST.ALIQUOTA, 0) AS ALIQUOTA " +
						    "FROM ADMFIS.SERVICOS_TOMADOS ST INNER JOIN CORPORATIVO_U.TB_MULTITENANT MT ON ST.COD_CID = MT.CD_TENANT " +
						 	"WHERE MT.ID_MULTITENANT = :IDMULTITENANT AND " +
						           	  "ST.TOM_CPF_CNPJ = :CPFCNPJ AND " +
						           	  "ST.ISSQN > 0 AND " +
						           	  "TO_DATE(SUBSTR(ST.COMPETENCIA, 1, 6), 'MMYYYY') >= TO_DATE(:competenciaInicio, 'MMYYYY') AND " +
						              "TO_DATE(SUBSTR(ST.COMPETENCIA, 1, 6), 'MMYYYY') <= TO_DATE(:competenciaFim, 'MMYYYY') " +
							")" +
				"GROUP BY COMPETENCIA, ATIVIDADE, ALIQUOTA " +
				"ORDER BY COMPETENCIA, ATIVIDADE, ALIQUOTA";
	}

    /**
     * Spliced in just before the closing parenthesis of the launched-amount subquery; the leading
     * space keeps it apart from the ":IM" bind that comes before it.
     */
    private String geraSqlSituacaoLancamento() {
		return  " AND L.situacao in ('ABER', 'PEND')";
    }

    /**
     * Static so that it can run first in the asynchronous method, before the tenant-dependent
     * parameter is read.
     */
    private static void configuraAmbienteAssincrono(Long idMultitenant) {
		MultiTenant.getInstance().set(idMultitenant);
		UserInformation.getInstance().setUserSystem();
	}
}
