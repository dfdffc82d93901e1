/*
 * Lists the two vigência filters. Each one pairs a message-bundle key with a JPQL condition on the
 * entity alias dispositivoObrigacao.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum VigenciaDispositivoObrigacaoType {
	

	EM_VIGENCIA("label.emVigencia", "dispositivoObrigacao.fimVigencia IS NULL"),
	SEM_VIGENGIA("label.semVigencia", "dispositivoObrigacao.fimVigencia IS NOT NULL");

	
	private final String descricao;
	private final String filtroJpa;
	
	VigenciaDispositivoObrigacaoType(String descricao, String filtroJpa) {
		this.descricao = descricao;
		this.filtroJpa = filtroJpa;
	}
	
	/**
	 * Only the key is stored, and the bundle text is looked up again on every call.
	 */
	public String getDescricao() {
		return BundleUtils.messageBundle(descricao);
	}

	public String getFiltroJpa() {
		return filtroJpa;
	}

	/**
	 * Builds a new ArrayList on each call, in declaration order, so one caller can change its list
	 * without affecting others.
	 */
	public static Collection<VigenciaDispositivoObrigacaoType> getCollection() {
		return Arrays.stream(VigenciaDispositivoObrigacaoType.values()).collect(Collectors
				.toCollection(ArrayList::new));
	}

}
