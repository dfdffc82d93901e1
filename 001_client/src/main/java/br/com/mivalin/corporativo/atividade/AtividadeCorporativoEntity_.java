/*
 * JPA static metamodel for AtividadeCorporativoEntity: the persistence provider fills the volatile
 * attribute fields when it starts, so criteria queries can name the id, CNAE code, names and the
 * two set associations with checked types. The String constants give the same names to
 * string-based JPQL and framework annotations.
 */
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe responsável por mapear os atributos da entidade através do mecanismo do JPA MetaModel.
 */
@StaticMetamodel(AtividadeCorporativoEntity.class)
public abstract class AtividadeCorporativoEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<AtividadeCorporativoEntity, Long> id;
    public static volatile SingularAttribute<AtividadeCorporativoEntity, String> codigoCnae;
    public static volatile SingularAttribute<AtividadeCorporativoEntity, String> nomeResumido;
    public static volatile SingularAttribute<AtividadeCorporativoEntity, String> nomeCompleto;
    /**
     * Owning side of the service link; ServicoCorporativoEntity.atividades points here through
     * mappedBy.
     */
    public static volatile SetAttribute<AtividadeCorporativoEntity, ServicoCorporativoEntity> servicos;
    /**
     * Joined by buscaIdsAtividades to filter activities by the start date of their alíquota.
     */
    public static volatile SetAttribute<AtividadeCorporativoEntity, AtividadeAliquotaCorporativoEntity> listaAliquota;
    public static final String ID = "id";
    public static final String CODIGO_CNAE = "codigoCnae";
    public static final String NOME_RESUMIDO = "nomeResumido";
    public static final String NOME_COMPLETO = "nomeCompleto";
    public static final String SERVICOS = "servicos";
    public static final String LISTA_ALIQUOTA = "listaAliquota";
}
