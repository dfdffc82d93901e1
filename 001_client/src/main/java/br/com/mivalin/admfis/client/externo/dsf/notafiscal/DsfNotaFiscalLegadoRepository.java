/*
 * Declares the legacy invoice lookups for a credit statement and adds a static accessor that
 * resolves the active implementation through CDI.
 */
package br.com.mivalin.admfis.client.externo.dsf.notafiscal;

import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;

import java.time.YearMonth;
import java.util.Collection;
import java.util.List;

import javax.enterprise.inject.spi.CDI;

public interface DsfNotaFiscalLegadoRepository {

	/**
	 * CDI's select().get() throws if no implementation of this interface, or more than one, can be
	 * resolved.
	 */
	static DsfNotaFiscalLegadoRepository getInstance() {
		return CDI.current().select(DsfNotaFiscalLegadoRepository.class).get();
	}

	void suspendeExigibilidadeSpdnet(String inscricaoMunicipal, String cpfCnpj, String competencia, String numeroProcesso);
	Collection<NotaFiscalBean> buscaTudoNotaFiscalProprioLegado(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, YearMonth competencia);
	Collection<NotaFiscalBean> buscaTudoNotaFiscalRetidoLegado(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, YearMonth competencia);
	/**
	 * The returned rows are raw Object[] arrays, so their column order is fixed by the
	 * implementing query.
	 */
	List<Object[]> buscaTudoProprioLegadoPor(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito);
	List<Object[]> buscaTudoSociedadeProfissionalPor(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito);
}
