/*
 * JPA static metamodel for SolicitacaoEntity, giving type-safe attribute references, such as those
 * SolicitacaoJpaRepository uses, plus matching string names. The JPA provider fills the volatile
 * attribute fields at startup.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SolicitacaoEntity.class)
public abstract class SolicitacaoEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * These string names mirror the attributes for APIs that take property paths as text. Each
     * must equal the entity's property name.
     */
    public static final String TIPO = "tipo";
    public static final String ANDAMENTO = "andamento";
    public static final String STATUS_EMISSAO_DOCUMENTO = "statusEmissaoDocumento";
    public static final String ID = "id";
    public static final String ORDEM_SERVICO = "ordemServico";
    public static final String DESCRICAO = "descricao";

    public static volatile SingularAttribute<SolicitacaoEntity, SolicitacaoType> tipo;
    public static volatile SingularAttribute<SolicitacaoEntity, AndamentoEntity> andamento;
    public static volatile SingularAttribute<SolicitacaoEntity, StatusEmissaoDocumentoType> statusEmissaoDocumento;
    public static volatile SingularAttribute<SolicitacaoEntity, Long> id;
    public static volatile SingularAttribute<SolicitacaoEntity, OrdemServicoEntity> ordemServico;
    public static volatile SingularAttribute<SolicitacaoEntity, String> descricao;
}
