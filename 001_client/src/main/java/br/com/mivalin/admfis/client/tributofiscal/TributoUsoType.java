/*
 * Defines the two ways a tributo item can be used. The sigla is the persisted value through
 * TributoUsoJpaConverter, and the bundle key is resolved by getDescricao.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum TributoUsoType {

	MOVIMENTO_ECONOMICO("MOV", "label.movimentoEconomico"),
	MULTA_PENAL("PEN", "label.multaObrigacaoPrincipal");

	private final String sigla;
	private final String descricao;

	TributoUsoType(String sigla, String descricao) {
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
	 * Exact sigla match: "MOV" gives MOVIMENTO_ECONOMICO; an unknown value or null gives null.
	 */
	public static TributoUsoType siglaParaEnumerado(String sigla) {
		return Arrays.stream(values())
				.filter(m -> m.getSigla().equals(sigla))
				.findAny()
				.orElse(null);
	}

	public static Collection<TributoUsoType> getCollection() {
		return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
	}
}
