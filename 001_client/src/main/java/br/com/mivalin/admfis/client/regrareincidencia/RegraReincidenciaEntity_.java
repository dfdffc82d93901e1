/*
 * Static JPA metamodel for the recidivism rule, used to build type-checked criteria queries and to
 * refer to attribute names without typing string literals. The persistence provider fills in the
 * volatile attribute fields when it starts up. The string constants give the same names as plain
 * text for APIs that take property names.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RegraReincidenciaEntity.class)
public abstract class RegraReincidenciaEntity_ extends UsuarioMultiTenantEntity_ {

    /**
     * Stays null until the persistence unit starts up, so it can't be used in static initializers
     * that run earlier.
     */
    public static volatile SetAttribute<RegraReincidenciaEntity, RegraReincidenciaItemEntity> listaRegraReincidenciaItem;
    public static volatile SingularAttribute<RegraReincidenciaEntity, MultaReincidenciaType> tipoMulta;
    public static volatile SingularAttribute<RegraReincidenciaEntity, BigDecimal> valorMulta;
    public static volatile SingularAttribute<RegraReincidenciaEntity, Long> id;
    public static volatile SingularAttribute<RegraReincidenciaEntity, DispositivoObrigacaoEntity> dispositivoObrigacao;
    public static volatile SingularAttribute<RegraReincidenciaEntity, UnidadeMultaReincidenciaType> unidadeMulta;
    public static volatile SingularAttribute<RegraReincidenciaEntity, String> descricao;

    /**
     * Each constant must match its field name in RegraReincidenciaEntity exactly, or lookups by
     * name break.
     */
    public static final String LISTA_REGRA_REINCIDENCIA_ITEM = "listaRegraReincidenciaItem";
    public static final String TIPO_MULTA = "tipoMulta";
    public static final String VALOR_MULTA = "valorMulta";
    public static final String ID = "id";
    public static final String DISPOSITIVO_OBRIGACAO = "dispositivoObrigacao";
    public static final String UNIDADE_MULTA = "unidadeMulta";
    public static final String DESCRICAO = "descricao";

}
