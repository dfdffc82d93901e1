/*
 * Lists five options, each pairing a three-letter sigla, which the JPA converter writes to the
 * database, with a message-bundle key that getDescricao resolves to display text on each call.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import static br.com.jarch.core.util.BundleUtils.messageBundle;

public enum InfracaoObrigacaoAcessoriaType {
	
	PERCENTUAL("PER", "label.percentual"),
	VALOR_FIXO("VLF", "label.valorFixo"),
	VALOR_VARIAVEL_ENTRE_MINIMO_MAXIMO("VLV", "label.valorVariavelEntreMinimoMaximo"),
	VALOR_MINIMO_X_NUMERO_INFRACOES("VLM", "label.valorMinimoXNumeroInfracoes"),
	ACRESCIMO_POR_REPETICAO("ACR", "label.acrescimoPercentualRepeticao");
			
	private String sigla;
	private String descricao;
	
	private InfracaoObrigacaoAcessoriaType(String sigla, String descricao) {
		this.sigla = sigla;
		this.descricao = descricao; 
	}
		
	public String getSigla() {
		return sigla;
	}
	
	public String getDescricao() {
		return messageBundle(descricao);
	}
	
	/**
	 * A linear scan with exact, case-sensitive matching: "VLF" gives VALOR_FIXO, while "vlf", null
	 * or any unknown code gives null.
	 */
	public static InfracaoObrigacaoAcessoriaType siglaParaEnumerado(String sigla) {
		return Arrays.stream((InfracaoObrigacaoAcessoriaType.values()))
		  .filter(m -> m.getSigla().equals(sigla))
		  .findAny()
		  .orElse(null);
	}

	/**
	 * Returns a new list of every constant in declaration order.
	 */
	public static Collection<InfracaoObrigacaoAcessoriaType> getCollection() {
		return Arrays.stream((InfracaoObrigacaoAcessoriaType.values()))
		  .collect(Collectors.toList());
	}
}
