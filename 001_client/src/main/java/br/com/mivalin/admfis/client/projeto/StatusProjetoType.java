/*
 * Project status with a stored code and a message-bundle key for each constant. The code is what
 * StatusProjetoJpaConverter persists, while getDescricao resolves the key to localized text on
 * each call.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum StatusProjetoType {

	ABERTO("ABE", "label.aberto"),
	PROCESSADO("PRO", "label.processado");

	private final String sigla;
	private final String descricao;

	StatusProjetoType(String sigla, String descricao) {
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
	 * Scans the constants in order; a code that matches none, including null, returns null.
	 * Example: "PRO" gives PROCESSADO.
	 */
	public static StatusProjetoType siglaParaEnumerado(String sigla) {
		return Arrays.stream(values())
				.filter(m -> m.getSigla().equals(sigla))
				.findAny()
				.orElse(null);
	}			

	/**
	 * Returns a new ArrayList in declaration order, so callers may change it freely.
	 */
	public static Collection<StatusProjetoType> getCollection() {
		return Arrays.stream(values())
				.collect(Collectors.toCollection(ArrayList::new));
	}

}
