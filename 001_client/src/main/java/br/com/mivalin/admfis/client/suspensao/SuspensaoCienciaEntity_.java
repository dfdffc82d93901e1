/*
 * JPA static metamodel for SuspensaoCienciaEntity, giving typed attribute handles for queries in
 * the same way SuspensaoJpaRepository uses SuspensaoEntity_. The transient file fields have no
 * entry because they are not persistent.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SuspensaoCienciaEntity.class)
public abstract class SuspensaoCienciaEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * These fields are never assigned here; the JPA provider fills them when the persistence unit
     * starts, so reading them earlier gives null.
     */
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> numeroAr;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> rg;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> orgaoEmissor;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, LocalDateTime> dataHoraCiencia;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> cpf;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> nome;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, Long> id;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, QualificacaoType> tipoQualificacao;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, String> numeroEdital;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, SuspensaoEntity> suspensao;
    public static volatile SingularAttribute<SuspensaoCienciaEntity, CienciaType> tipoCiencia;

    /**
     * Plain attribute names for string-based APIs. Each must match a field name in
     * SuspensaoCienciaEntity, so renaming a field means updating its constant too.
     */
    public static final String NUMERO_AR = "numeroAr";
    public static final String RG = "rg";
    public static final String ORGAO_EMISSOR = "orgaoEmissor";
    public static final String DATA_HORA_CIENCIA = "dataHoraCiencia";
    public static final String CPF = "cpf";
    public static final String NOME = "nome";
    public static final String ID = "id";
    public static final String TIPO_QUALIFICACAO = "tipoQualificacao";
    public static final String NUMERO_EDITAL = "numeroEdital";
    public static final String SUSPENSAO = "suspensao";
    public static final String TIPO_CIENCIA = "tipoCiencia";

}
