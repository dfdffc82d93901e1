/*
 * JPA static metamodel for EncerramentoDecursoPrazo, giving typed criteria paths to its three
 * fields. The string constants repeat those field names and must stay in step with the
 * embeddable's field names.
 */
package br.com.mivalin.admfis.client.ordemservico;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(EncerramentoDecursoPrazo.class)
public abstract class EncerramentoDecursoPrazo_ {

	public static volatile SingularAttribute<EncerramentoDecursoPrazo, String> observacaoEdp;
	public static volatile SingularAttribute<EncerramentoDecursoPrazo, Long> usuarioEdp;
	public static volatile SingularAttribute<EncerramentoDecursoPrazo, LocalDateTime> dataHoraEdp;

	public static final String OBSERVACAO_EDP = "observacaoEdp";
	public static final String USUARIO_EDP = "usuarioEdp";
	public static final String DATA_HORA_EDP = "dataHoraEdp";

}
