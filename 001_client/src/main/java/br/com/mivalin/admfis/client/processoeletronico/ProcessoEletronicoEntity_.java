/*
 * Typed attribute handles for ProcessoEletronicoEntity, for criteria queries. Under the JPA static
 * metamodel contract, the persistence provider fills the volatile fields when it starts. The
 * string constants hold the same attribute names for APIs that take names, such as
 * searchAllBy("processoEletronico", …).
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProcessoEletronicoEntity.class)
public abstract class ProcessoEletronicoEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * Each field stays null until the persistence unit has started, so these fields must not be
     * read earlier.
     */
    public static volatile SingularAttribute<ProcessoEletronicoEntity, String> codigo;
    public static volatile SetAttribute<ProcessoEletronicoEntity, ProcessoEletronicoItemArquivoEntity> listaProcessoEletronicoItemArquivo;
    public static volatile SetAttribute<ProcessoEletronicoEntity, ProcessoEletronicoItemEntity> listaProcessoEletronicoItem;
    public static volatile SingularAttribute<ProcessoEletronicoEntity, Long> id;
    public static volatile SingularAttribute<ProcessoEletronicoEntity, OrdemServicoEntity> ordemServico;

    public static final String CODIGO = "codigo";
    public static final String LISTA_PROCESSO_ELETRONICO_ITEM_ARQUIVO = "listaProcessoEletronicoItemArquivo";
    public static final String LISTA_PROCESSO_ELETRONICO_ITEM = "listaProcessoEletronicoItem";
    public static final String ID = "id";
    public static final String ORDEM_SERVICO = "ordemServico";

}
