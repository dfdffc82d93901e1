/*
 * Persists one quality evaluation of an andamento, holding whether it was approved and a free-text
 * observation, in admfis.tb_andamentoqualidade with Envers auditing. The named entity graph lets a
 * single load pull in the andamento, its ordemServico and three collections of that ordemServico.
 * AndamentoQualidadeObserver reads these fields: it validates aprovado and observacao before
 * saving and forwards them to the BPM flow afterwards.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedEntityGraphs;
import javax.persistence.NamedSubgraph;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * The JPA entity name is "andamentoQualidade", so JPQL written against this type must use that
 * name, not the class name.
 */
@Table(schema = "admfis", name = "tb_andamentoqualidade")
@Entity(name = "andamentoQualidade")
@NamedEntityGraphs(
        @NamedEntityGraph(
                name = AndamentoQualidadeEntity.GRAPH_CARREGA_PELO_ID,
                attributeNodes = @NamedAttributeNode(value = "andamento", subgraph = "graphAndamento"),
                subgraphs = {
                        @NamedSubgraph(
                                name = "graphAndamento",
                                attributeNodes = @NamedAttributeNode(value = "ordemServico", subgraph = "graphOrdemServico")
                        ),
                        @NamedSubgraph(
                                name = "graphOrdemServico",
                                attributeNodes = {
                                        @NamedAttributeNode(value = "listaAuditor"),
                                        @NamedAttributeNode(value = "listaSuspensao"),
                                        @NamedAttributeNode(value = "listaOrdemServicoTributo")
                                }
                        )
                }
        )
)
@Audited
public class AndamentoQualidadeEntity extends UsuarioMultiTenantEntity {

    // Graph name kept as a constant because the @NamedEntityGraph annotation above refers to it,
    // so lookups by this constant always match the declared graph.
    public static final String GRAPH_CARREGA_PELO_ID = "graphAndamentoQualidade";

    // allocationSize = 1 takes one sequence value per insert, which only works if
    // sq_idandamentoqualidade increments by 1.
    @SequenceGenerator(name = "AndamentoQualidadeIdSequence", sequenceName = "sq_idandamentoqualidade", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoQualidadeIdSequence")
    @Column(name = "id_andamentoqualidade")
    private Long id;

    // A @ManyToOne defaults to eager fetching in JPA; in JSON the andamento is written only as its
    // id, because alwaysAsId is true.
    @ManyToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private AndamentoEntity andamento;

    // Stored through BooleanSNJpaConverter rather than as a database boolean. It may be null, and
    // the observer rejects null when a task is being finalized.
    @Column(name = "sn_aprovado")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean aprovado;

    // Capped at 4000 characters. It becomes mandatory when aprovado is false during task
    // finalization.
    @Column(name = "mm_observacao", length = 4000)
    private String observacao;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public Boolean getAprovado() {
        return aprovado;
    }

    public void setAprovado(Boolean aprovado) {
        this.aprovado = aprovado;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
