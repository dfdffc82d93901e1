/*
 * Declares the JPA static metamodel for the penalty entity, extending UsuarioMultiTenantEntity_ so
 * that inherited attributes come from the parent metamodel. The persistence provider fills the
 * volatile static attribute fields when the persistence unit starts. Criteria queries use those
 * fields as type-checked paths, while the string constants give the same names for string-based
 * paths and JPQL. There is one entry per persistent field, so the transient correction calculator
 * has none.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.regrareincidencia.RegraReincidenciaEntity;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DispositivoPenalidadeEntity.class)
public abstract class DispositivoPenalidadeEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * These fields stay null until the provider initializes the metamodel. Reading them in static
     * initializers or before startup yields null.
     */
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, String> codigo;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, BigDecimal> valorInfracao;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, IndiceCorporativoEntity> indice;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, ObrigacaoType> tipoObrigacao;
    /**
     * A SetAttribute because the entity maps this one-to-many as a Set; criteria joins on the tax
     * links go through it.
     */
    public static volatile SetAttribute<DispositivoPenalidadeEntity, DispositivoPenalidadeTributoEntity> listaDispositivoPenalidadeTributo;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, BigDecimal> percentualInfracaoAi;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, InfracaoType> tipoInfracao;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, Boolean> reincidente;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, DispositivoObrigacaoEntity> dispositivoObrigacao;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, String> descricaoResumida;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, String> captulacaoLegal;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, BigDecimal> valorMaximo;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, BigDecimal> percentualInfracaoTcd;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, LocalDate> fimVigencia;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, LocalDate> inicioVigencia;
    /**
     * Named after the field tipoCalculo, not the accessor property
     * tipoCalculoDispositivoPenalidade.
     */
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, CalculoType> tipoCalculo;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, InfracaoObrigacaoAcessoriaType> tipoInfracaoObrigacaoAcessoria;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, RegraReincidenciaEntity> regraReincidencia;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, Long> id;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, BigDecimal> valorMinimo;
    public static volatile SingularAttribute<DispositivoPenalidadeEntity, ObrigacaoAcessoriaEntity> obrigacaoAcessoriaPenalidade;
    
    /**
     * Each constant equals its attribute's field name. Renaming an entity field means changing the
     * matching constant and attribute too, or string-based paths fail when the query runs.
     */
    public static final String CODIGO = "codigo";
    public static final String VALOR_INFRACAO = "valorInfracao";
    public static final String INDICE = "indice";
    public static final String TIPO_OBRIGACAO = "tipoObrigacao";
    public static final String LISTA_DISPOSITIVO_PENALIDADE_TRIBUTO = "listaDispositivoPenalidadeTributo";
    public static final String PERCENTUAL_INFRACAO_AI = "percentualInfracaoAi";
    public static final String TIPO_INFRACAO = "tipoInfracao";
    public static final String REINCIDENTE = "reincidente";
    public static final String DISPOSITIVO_OBRIGACAO = "dispositivoObrigacao";
    public static final String DESCRICAO_RESUMIDA = "descricaoResumida";
    public static final String CAPTULACAO_LEGAL = "captulacaoLegal";
    public static final String VALOR_MAXIMO = "valorMaximo";
    public static final String PERCENTUAL_INFRACAO_TCD = "percentualInfracaoTcd";
    public static final String FIM_VIGENCIA = "fimVigencia";
    public static final String INICIO_VIGENCIA = "inicioVigencia";
    public static final String TIPO_CALCULO = "tipoCalculo";
    public static final String TIPO_INFRACAO_OBRIGACAO_ACESSORIA = "tipoInfracaoObrigacaoAcessoria";
    public static final String REGRA_REINCIDENCIA = "regraReincidencia";
    public static final String ID = "id";
    public static final String VALOR_MINIMO = "valorMinimo";
    public static final String OBRIGACAO_ACESSORIA_PENALIDADE = "obrigacaoAcessoriaPenalidade";

}
