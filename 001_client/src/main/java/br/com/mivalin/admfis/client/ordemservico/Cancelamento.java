/*
 * Embeddable value recording who cancelled, when, and with what note, mapped onto columns of the
 * embedding entity's table. Callers fill it through plain getters and setters, and toString prints
 * all three values for logging.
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
public class Cancelamento implements Serializable {

	@Column(name = "id_usuariocancelamento")
	private Long usuarioCancelamentoId;
	
	/**
	 * Only this column is declared non-nullable, so schema generation makes dh_cancelamento NOT
	 * NULL while the user id and note columns accept nulls.
	 */
	@Column(name = "dh_cancelamento", nullable = false, precision = 8)
	@Convert(converter = LocalDateTimeJpaConverter.class)
	private LocalDateTime dataCancelamento;
	
	@Column(name = "mm_obscancelamento", length = 4000)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String observacaoCancelamento;

	public Long getUsuarioCancelamentoId() {
		return usuarioCancelamentoId;
	}

	public void setUsuarioCancelamentoId(Long usuarioCancelamentoId) {
		this.usuarioCancelamentoId = usuarioCancelamentoId;
	}

	public LocalDateTime getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(LocalDateTime dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	public String getObservacaoCancelamento() {
		return observacaoCancelamento;
	}

	public void setObservacaoCancelamento(String observacaoCancelamento) {
		this.observacaoCancelamento = observacaoCancelamento;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Cancelamento [usuarioCancelamentoId=");
		builder.append(usuarioCancelamentoId);
		builder.append(", dataCancelamento=");
		builder.append(dataCancelamento);
		builder.append(", observacaoCancelamento=");
		builder.append(observacaoCancelamento);
		builder.append("]");
		return builder.toString();
	}
	
}
