/*
 * Lists three calculation periods, each with a stored code and a label key; siglaParaEnumerado
 * maps a code back to its constant.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum PeriodicidadeApuracaoType {

	MENSAL("01M", "label.mensal"),
	BIMESTRAL("02M", "label.bimestral"),
	TRIMESTRAL("03M", "label.trimestral");

	private final String sigla;
	private final String descricao;

	private PeriodicidadeApuracaoType(String sigla, String descricao) {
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
	 * Codes are distinct, so findAny finds at most one match. An unknown or null code returns
	 * null.
	 */
	public static PeriodicidadeApuracaoType siglaParaEnumerado(String sigla) {
		return Arrays.stream(PeriodicidadeApuracaoType.values())
				.filter(m -> m.getSigla().equals(sigla))
				.findAny().orElse(null);
	}

	/**
	 * Builds a new ArrayList on each call.
	 */
	public static Collection<PeriodicidadeApuracaoType> getCollection() {
		return Arrays.stream(PeriodicidadeApuracaoType.values()).collect(Collectors.toCollection(ArrayList::new));
	}
}
