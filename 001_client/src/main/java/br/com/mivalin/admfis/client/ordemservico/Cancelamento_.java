/*
 * JPA static metamodel for the Cancelamento embeddable, giving typed criteria paths to its three
 * fields. The string constants repeat those field names and must stay in step with Cancelamento's
 * field names.
 */
package br.com.mivalin.admfis.client.ordemservico;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Cancelamento.class)
public abstract class Cancelamento_ {

	public static volatile SingularAttribute<Cancelamento, Long> usuarioCancelamentoId;
	public static volatile SingularAttribute<Cancelamento, String> observacaoCancelamento;
	public static volatile SingularAttribute<Cancelamento, LocalDateTime> dataCancelamento;

	public static final String USUARIO_CANCELAMENTO_ID = "usuarioCancelamentoId";
	public static final String OBSERVACAO_CANCELAMENTO = "observacaoCancelamento";
	public static final String DATA_CANCELAMENTO = "dataCancelamento";

}
