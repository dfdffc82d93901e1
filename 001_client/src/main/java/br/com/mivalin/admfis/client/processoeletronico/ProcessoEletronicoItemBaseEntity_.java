/*
 * Static JPA metamodel for the mapped base of electronic-process items. The persistence provider
 * fills each SingularAttribute field when the persistence unit starts, so the fields are null
 * before then; once filled, they let queries name an attribute with its Java type checked at
 * compile time. The String constants hold the same attribute names for code that addresses
 * attributes by name. Subclass metamodels inherit these fields, which is how the item repository
 * can refer to ProcessoEletronicoItemEntity_.tipo or
 * ProcessoEletronicoItemEntity_.processoEletronico.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The persister JPA metamodel class for the {@link ProcessoEletronicoItemBaseEntity} entity.
 */
@StaticMetamodel(value = ProcessoEletronicoItemBaseEntity.class)
public abstract class ProcessoEletronicoItemBaseEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * Attributes are typed on the base entity, so every concrete subclass shares them; volatile
     * makes the values the provider writes at startup visible to other threads.
     */
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, String> codigoDocumento;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, String> realizadoPor;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, Boolean> podeEnviarDec;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, ProcessoEletronicoType> tipo;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, String> observacao;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, LocalDateTime> dataHoraEnviadoDec;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, String> nomeDocumento;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, Boolean> enviadoDec;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, ProcessoEletronicoEntity> processoEletronico;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, LocalDateTime> dataHoraRecebidoDec;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, Long> idOrigem;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, LocalDateTime> dataHoraCiencia;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, Long> id;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, CienciaType> tipoCiencia;
    public static volatile SingularAttribute<ProcessoEletronicoItemBaseEntity, LocalDateTime> dataHora;

    /**
     * Each constant must match its attribute's field name above exactly, so renaming an entity
     * field means changing both the attribute and its constant.
     */
    public static final String CODIGO_DOCUMENTO = "codigoDocumento";
    public static final String REALIZADO_POR = "realizadoPor";
    public static final String PODE_ENVIAR_DEC = "podeEnviarDec";
    public static final String TIPO = "tipo";
    public static final String OBSERVACAO = "observacao";
    public static final String DATA_HORA_ENVIADO_DEC = "dataHoraEnviadoDec";
    public static final String NOME_DOCUMENTO = "nomeDocumento";
    public static final String ENVIADO_DEC = "enviadoDec";
    public static final String PROCESSO_ELETRONICO = "processoEletronico";
    public static final String DATA_HORA_RECEBIDO_DEC = "dataHoraRecebidoDec";
    public static final String ID_ORIGEM = "idOrigem";
    public static final String DATA_HORA_CIENCIA = "dataHoraCiencia";
    public static final String ID = "id";
    public static final String TIPO_CIENCIA = "tipoCiencia";
    public static final String DATA_HORA = "dataHora";
}
