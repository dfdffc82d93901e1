/*
 * Embeddable value with a user id, a timestamp and a note, mapped onto columns of the embedding
 * entity's table and exposed only through plain accessors.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.validation.constraints.Size;

@Embeddable
public class EncerramentoDecursoPrazo implements Serializable {

	@Column(name = "id_usuarioedp")
	private Long usuarioEdp;

	/**
	 * Unlike the cancellation date, this column has no nullable = false, so an embedding row may
	 * leave all three of these columns empty.
	 */
	@Column(name = "dh_encerramentodecursoprazo")
	@Convert(converter = LocalDateTimeJpaConverter.class)
	private LocalDateTime dataHoraEdp;

	@Column(name = "mm_observacaoedp", length = 4000)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String observacaoEdp;

	public Long getUsuarioEdp() {
		return usuarioEdp;
	}

	public void setUsuarioEdp(Long usuarioEdp) {
		this.usuarioEdp = usuarioEdp;
	}

	public LocalDateTime getDataHoraEdp() {
		return dataHoraEdp;
	}

	public void setDataHoraEdp(LocalDateTime dataHoraEdp) {
		this.dataHoraEdp = dataHoraEdp;
	}

	public String getObservacaoEdp() {
		return observacaoEdp;
	}

	public void setObservacaoEdp(String observacaoEdp) {
		this.observacaoEdp = observacaoEdp;
	}
}
