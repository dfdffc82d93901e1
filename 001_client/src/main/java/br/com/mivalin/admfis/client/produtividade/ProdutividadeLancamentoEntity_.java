/*
 * JPA static metamodel for ProdutividadeLancamentoEntity. The persistence provider fills each
 * SingularAttribute at startup, which lets query code such as the JPA repository refer to entity
 * fields with their types checked. The String constants give the same attribute names for APIs
 * that take field names as text. Every name here must match a field of the entity exactly, so
 * adding or renaming a field there needs the matching attribute and constant here. Attributes
 * inherited from the base entity come from UsuarioMultiTenantEntity_.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ProdutividadeLancamentoEntity.class)
public abstract class ProdutividadeLancamentoEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * These fields stay null until the provider initializes the metamodel. They are volatile so
     * that the values set during that initialization are visible to every thread.
     */
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, LocalDateTime> dataHoraPontuacao;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, BigDecimal> pontos;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, AuditorEntity> auditor;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, RegraProdutividadeItemEntity> regraProdutividadeItem;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, Long> id;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, BigDecimal> quantidade;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, LocalDateTime> dataHoraLancamento;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, String> descricao;
    public static volatile SingularAttribute<ProdutividadeLancamentoEntity, StatusLancamentoProdutividadeType> status;

    /**
     * These names must stay equal to the attribute names above and to the entity's field names.
     */
    public static final String DATA_HORA_PONTUACAO = "dataHoraPontuacao";
    public static final String PONTOS = "pontos";
    public static final String AUDITOR = "auditor";
    public static final String REGRA_PRODUTIVIDADE_ITEM = "regraProdutividadeItem";
    public static final String ID = "id";
    public static final String QUANTIDADE = "quantidade";
    public static final String DATA_HORA_LANCAMENTO = "dataHoraLancamento";
    public static final String DESCRICAO = "descricao";
    public static final String STATUS = "status";

}
