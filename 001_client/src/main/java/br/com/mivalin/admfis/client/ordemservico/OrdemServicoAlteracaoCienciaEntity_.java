/*
 * Exposes the persistent attributes of the alteration acknowledgement entity in two forms: typed
 * SingularAttribute fields for JPA Criteria queries, and plain string names for queries assembled
 * from text. The JPA provider fills each volatile SingularAttribute field when the persistence
 * unit starts, so those fields are null before then, while the string constants exist as soon as
 * the class loads. Attributes inherited from the base entity live in UsuarioMultiTenantEntity_, so
 * only the fields declared on the acknowledgement entity itself appear here.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OrdemServicoAlteracaoCienciaEntity.class)
public abstract class OrdemServicoAlteracaoCienciaEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * The second type argument of each attribute must match the Java type of the entity field with
     * the same name, or criteria expressions built from it will not line up with the entity.
     */
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> numeroAr;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> rg;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> orgaoEmissor;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, LocalDateTime> dataHoraCiencia;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> cpf;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> nome;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, Long> id;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, QualificacaoType> tipoQualificacao;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, String> numeroEdital;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, CienciaType> tipoCiencia;
    public static volatile SingularAttribute<OrdemServicoAlteracaoCienciaEntity, OrdemServicoAlteracaoEntity> ordemServicoAlteracao;

    /**
     * Each constant must equal the entity's field name exactly, because a mismatch only surfaces
     * when a string-based path lookup runs, not at compile time.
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
    public static final String TIPO_CIENCIA = "tipoCiencia";
    public static final String ORDEM_SERVICO_ALTERACAO = "ordemServicoAlteracao";

}
