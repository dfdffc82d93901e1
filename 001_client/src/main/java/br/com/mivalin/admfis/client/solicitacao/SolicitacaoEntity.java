/*
 * Persistent SolicitacaoEntity tied to an ordem de serviço, audited by Envers and stored in
 * admfis.tb_solicitacao on a multi-tenant base entity. Each one carries a required type and
 * description, an optional andamento and a document-emission status. The type predicates feed the
 * validation and workflow logic in SolicitacaoObserver. The two andamento lookup methods query
 * AndamentoRepository on every call, so they hit the database each time and need an active CDI
 * container.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.Column;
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
 * The named graph GRAPH_LOAD_ORDEMSERVICO fetches ordemServico together with five of its
 * associations in a single load. The subgraph attribute names must match property names on
 * OrdemServicoEntity.
 */
@NamedEntityGraphs({
        @NamedEntityGraph(
                name = SolicitacaoEntity.GRAPH_LOAD_ORDEMSERVICO,
                attributeNodes = {
                        @NamedAttributeNode(value = "ordemServico", subgraph = "graphOrdemServico")
                },
                subgraphs = {
                        @NamedSubgraph(
                                name = "graphOrdemServico",
                                attributeNodes = {
                                        @NamedAttributeNode("listaAndamento"),
                                        @NamedAttributeNode("listaAuditor"),
                                        @NamedAttributeNode("listaOrdemServicoTributo"),
                                        @NamedAttributeNode("listaSuspensao"),
                                        @NamedAttributeNode("usuarioAbertura")
                                }
                        )
                }
        ),
})
@Audited
@Entity
@Table(schema = "admfis", name = "tb_solicitacao")
public class SolicitacaoEntity extends UsuarioMultiTenantEntity {

    // Callers pass this name to request the fetch plan above. It must stay equal to the name
    // attribute of @NamedEntityGraph, which reads it from here.
    public static final String GRAPH_LOAD_ORDEMSERVICO = "graphSolicitacaoOrdemServico";

    // The primary key comes from sequence sq_idsolicitacao one value at a time (allocationSize 1),
    // so ids follow the database sequence with no client-side block.
    @Id
    @Column(name = "id_solicitacao")
    @SequenceGenerator(name = "SolicitacaoIdSequence", sequenceName = "sq_idsolicitacao", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SolicitacaoIdSequence")
    private Long id;

    // Required owning ordem de serviço. loadCrud and both andamento lookups dereference it without
    // a null check.
    @JArchValidRequired("label.ordemServico")
    @ManyToOne
    @JoinColumn(name = "id_ordemservico")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private OrdemServicoEntity ordemServico;

    // The type is stored in a three-character column, and every is... predicate below reads it.
    @Column(name = "tp_solicitacao", length = 3, nullable = false)
    @JArchValidRequired("label.tipo")
    private SolicitacaoType tipo;

    @Column(name = "mm_descricao", nullable = false)
    @JArchValidRequired("label.descricao")
    private String descricao;

    // Optional andamento. SolicitacaoObserver requires it only for exclusão de ciência requests.
    @ManyToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoEntity andamento;

    // New instances start as FINALIZADO, the status that existeSolicitacaoAndamento in the
    // repository filters on.
    @Column(name = "st_emissaodocumento", length = 3, nullable = false)
    @JArchValidRequired("label.statusEmissaoDocumento")
    private StatusEmissaoDocumentoType statusEmissaoDocumento = StatusEmissaoDocumentoType.FINALIZADO;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public SolicitacaoType getTipo() {
        return tipo;
    }

    public void setTipo(SolicitacaoType tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Returns every SolicitacaoType value and does not depend on this instance.
    public Collection<SolicitacaoType> getTipos() {
        return SolicitacaoType.getCollection();
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public StatusEmissaoDocumentoType getStatusEmissaoDocumento() {
        return statusEmissaoDocumento;
    }

    public void setStatusEmissaoDocumento(StatusEmissaoDocumentoType statusEmissaoDocumento) {
        this.statusEmissaoDocumento = statusEmissaoDocumento;
    }

    // Throws NullPointerException while tipo is still unset, unlike the predicates below.
    public String getTipoDescricao() {
        return tipo.getDescricao();
    }

    // Each predicate calls equals on the constant with tipo as the argument, so a null tipo yields
    // false instead of throwing.
    public boolean isExclusaoCiencia() {
        return SolicitacaoType.EXCLUSAO_CIENCIA.equals(this.tipo);
    }

    public boolean isProrrogacao() {
        return SolicitacaoType.PRORROGACAO.equals(this.tipo);
    }

    public boolean isCancelamentoOrdemServico() {
        return SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO.equals(this.tipo);
    }

    public boolean isRecusaOrdemServico() {
        return SolicitacaoType.RECUSA_ORDEM_SERVICO.equals(this.tipo);
    }

    public boolean isOutrasAlteracoes() {
        return SolicitacaoType.OUTRAS_ALTERACOES.equals(this.tipo);
    }

    // Lists the andamentos of the same ordem de serviço for which isPodeExcluirCiencia holds. It
    // runs a repository query on each call.
    public Collection<AndamentoEntity> getAndamentos() {
        AndamentoService andamentoService = CDI.current().select(AndamentoService.class).get();
        return AndamentoRepository.getInstance()
                .searchAllBy(ParamFieldValueBuilder.newInstance(AndamentoEntity.class)
                        .addFieldValueEqual("ordemServico", ordemServico)
                        .build()).stream()
                .filter(AndamentoEntity::isPodeExcluirCiencia)
                .collect(Collectors.toList());
    }

    // Returns the ciência andamentos a user may withdraw. Only andamentos of this ordem de serviço
    // flagged as sent to the domicílio eletrônico are considered, and TIAF entries are offered
    // only when nothing else was sent.
    public Collection<AndamentoEntity> getAndamentosRetiradaCiencia() {
        Collection<AndamentoEntity> andamentos = AndamentoRepository.getInstance()
                .searchAllBy(ParamFieldValueBuilder.newInstance(AndamentoEntity.class)
                        .addFieldValueEqual("ordemServico", ordemServico)
                        .addFieldValueEqual("enviadoParaDomicilioEletronico", true)
                        .build()).stream()
                .collect(Collectors.toList());

        // If any non-TIAF andamento was sent, the TIAF ones are dropped. For example, sent [TIAF,
        // X] becomes [X], while sent [TIAF] alone stays [TIAF]. This matches the rule
        // isNaoPodeExcluirCienciaDoTiaf enforces in SolicitacaoObserver.
        if (andamentos.stream().anyMatch(a -> !a.isTiaf())) {
            andamentos.removeIf(AndamentoEntity::isTiaf);
        }

        // Only entries whose isCiencia holds are returned, so a sent andamento without ciência is
        // never offered.
        return andamentos.stream()
                .filter(AndamentoEntity::isCiencia)
                .collect(Collectors.toList());
    }


}
