/*
 * Lists the four ISS kinds, each with a short sigla and a bundle key. getDescricao resolves the
 * key at each call, so the text follows the current bundle.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum TributoFiscalType {

	ISS_PROPRIO("HOM", "label.issProprio"),
	ISS_RETIDO("RET", "label.issRetido"),
	ISS_ESTIMATIVA("EST", "label.issEstimativa"),
	ISS_SOCIEDADE_PROFISSIONAL("SOC", "label.issSociedadeProfissional");

	private final String sigla;
	private final String descricao;

	TributoFiscalType(String sigla, String descricao) {
		this.sigla = sigla;
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		return BundleUtils.messageBundle(descricao);
	}

	/**
	 * Exact, case-sensitive match: "RET" gives ISS_RETIDO, while "ret", an unknown code or null
	 * gives null.
	 */
	public static TributoFiscalType siglaParaEnumerado(String sigla) {
		return Arrays.stream(values())
				.filter(m -> m.getSigla().equals(sigla))
				.findAny()
				.orElse(null);
	}

	/**
	 * Builds a new ArrayList on each call, so callers may change it without affecting the enum.
	 */
	public static Collection<TributoFiscalType> getCollection() {
		return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
	}
}
