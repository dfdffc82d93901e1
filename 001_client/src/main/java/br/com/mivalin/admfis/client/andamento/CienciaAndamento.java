/*
 * Immutable holder of a date-time, a name and a CPF or CNPJ string, each set once by the
 * constructor without validation or null checks.
 */
package br.com.mivalin.admfis.client.andamento;

import java.time.LocalDateTime;

public class CienciaAndamento {

	private final LocalDateTime dataHora;
	private final String nome;
	private final String cpfCnpj;

	public CienciaAndamento(LocalDateTime dataHora, String nome, String cpfCnpj) {
		this.dataHora = dataHora;
		this.nome = nome;
		this.cpfCnpj = cpfCnpj;
	}

	public LocalDateTime getDataHora() {
		return dataHora;
	}

	public String getNome() {
		return nome;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}
}
