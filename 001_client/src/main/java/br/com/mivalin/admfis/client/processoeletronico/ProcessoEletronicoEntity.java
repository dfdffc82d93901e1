/*
 * A service order's electronic process, stored as a JPA entity in the admfis schema and linked
 * one-to-one to an OrdemServicoEntity that it must have. The process owns two sets of child
 * records, plain items and file items; each child's processoEletronico field holds the foreign
 * key, and changes cascade from the process to its children. The two set getters run a repository
 * query when the persistent collection is not initialized. Several read-only getters pass through
 * to the service order and its taxpayer, so they need ordemServico to be set. Two search
 * conditions that match by auditor are declared but inactive by default.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.util.JpaUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedEntityGraphs;
import javax.persistence.NamedSubgraph;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_processoEletronico")
@Entity(name = "processoEletronico")
@JArchOrderBy(fields = {@JArchOrderByField(value = "id", desc = true)})
@NamedEntityGraphs({
        // Loads the service order in one fetch, together with its sujeitoPassivo, that record's
        // pessoa and paisNaturalidade, and listaOrdemServicoTributo.
        @NamedEntityGraph(name = "graphListaEDadosProcessoEletronico",
                attributeNodes = @NamedAttributeNode(value = "ordemServico", subgraph = "graphProcessoEletronicoOrdemServico"),
                subgraphs = {@NamedSubgraph(name = "graphProcessoEletronicoOrdemServico",
                        attributeNodes = {@NamedAttributeNode(value = "sujeitoPassivo", subgraph = "graphProcessoEletronicoSujeitoPassivo"),
                                @NamedAttributeNode(value = "listaOrdemServicoTributo")}),
                        @NamedSubgraph(name = "graphProcessoEletronicoSujeitoPassivo",
                                attributeNodes = {@NamedAttributeNode(value = "pessoa", subgraph = "graphProcessoEletronicoPessoa")}),
                        @NamedSubgraph(name = "graphProcessoEletronicoPessoa",
                                attributeNodes = {@NamedAttributeNode(value = "paisNaturalidade")}),
                        @NamedSubgraph(name = "graphProcessoEletronicoContestacao",
                                attributeNodes = {@NamedAttributeNode(value = "sujeitoPassivo", subgraph = "graphProcessoEletronicoSujeitoPassivo"),
                                        @NamedAttributeNode(value = "contestacaoPai")}),
                })
})
@JArchSearchWhereJpa.List({
        // Both conditions are inactive until a caller turns them on by id, and both need an
        // :auditor parameter. The first keeps processes whose own service order lists the auditor.
        // The second is wider: it keeps processes whose taxpayer has any service order listing
        // that auditor.
        @JArchSearchWhereJpa(id = ProcessoEletronicoEntity.FILTRO_ORDEMSERVICO_AUDITOR, active = false,
                conditionWhereJpa =
                        "EXISTS(FROM processoEletronico.ordemServico.listaAuditor x "
                                + "       WHERE x.auditor = :auditor)"
        ),
        @JArchSearchWhereJpa(id = ProcessoEletronicoEntity.FILTRO_ORDEMSERVICO_SUJEITO_PASSIVO_AUDITOR, active = false,
                conditionWhereJpa = "ordemServico.sujeitoPassivo IN (SELECT os.sujeitoPassivo "
                        + "                                FROM ordemServico os "
                        + "                                WHERE EXISTS(FROM os.listaAuditor la "
                        + "                                             WHERE la.auditor = :auditor)) "
        )
})
public class ProcessoEletronicoEntity extends UsuarioMultiTenantEntity {
    // These are the ids of the two search conditions declared above. A caller passes one of them
    // to turn that condition on.
    public static final String FILTRO_ORDEMSERVICO_AUDITOR = "filtroOrdemServicoAuditor";
    public static final String FILTRO_ORDEMSERVICO_SUJEITO_PASSIVO_AUDITOR = "filtroOrdemServicoSujeitoPassivoAuditor";
    // With allocationSize 1, each insert takes exactly one sequence value, and no block of ids is
    // reserved in memory.
    @Id
    @SequenceGenerator(name = "ProcessoEletronicoIdSequence", sequenceName = "sq_idprocessoEletronico", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProcessoEletronicoIdSequence")
    @Column(name = "id_processoEletronico")
    private Long id;
    // The 20-character limit is enforced twice: bean validation reports it with a message key, and
    // the column length limits it in the database, which also rejects null.
    @Column(name = "cd_processo", length = 20, nullable = false)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigo;
    // The join column id_ordemservico lives in this table. The JArch annotations require the
    // value, with label.ordemServico as its label.
    @OneToOne
    @JArchValidRequired("label.ordemServico")
    @Filter(name = "tenant")
    @JoinColumn(name = "id_ordemservico")
    @JArchValidExclusive
    private OrdemServicoEntity ordemServico;

    // mappedBy makes the item's processoEletronico field own the link. An item added to this set
    // is linked only after setProcessoEletronico(this) is also called. Through cascade ALL, the
    // item is then persisted, merged and removed together with the process.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "processoEletronico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ProcessoEletronicoItemEntity> listaProcessoEletronicoItem = new HashSet<>();

    // This uses the same ownership and cascade rules as the plain item set, but holds file items.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "processoEletronico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ProcessoEletronicoItemArquivoEntity> listaProcessoEletronicoItemArquivo = new HashSet<>();

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    // When the field is still an uninitialized persistent collection, it is replaced with a set
    // built from a repository query filtered by processoEletronico = this. That requires an active
    // CDI container. Later changes go to the replacement set, not the collection the provider
    // loaded.
    public Set<ProcessoEletronicoItemEntity> getListaProcessoEletronicoItem() {
        if (!JpaUtils.isObjectInitialize(listaProcessoEletronicoItem)) {
            listaProcessoEletronicoItem = ProcessoEletronicoItemRepository.getInstance()
                    .searchAllBy("processoEletronico", this)
                    .stream().collect(Collectors.toSet());
        }
        return listaProcessoEletronicoItem;
    }

    public void setListaProcessoEletronicoItem(Set<ProcessoEletronicoItemEntity> listaProcessoEletronicoItem) {
        this.listaProcessoEletronicoItem = listaProcessoEletronicoItem;
    }

    // This loads file items lazily in the same way as getListaProcessoEletronicoItem, using the
    // file-item repository.
    public Set<ProcessoEletronicoItemArquivoEntity> getListaProcessoEletronicoItemArquivo() {
        if (!JpaUtils.isObjectInitialize(listaProcessoEletronicoItemArquivo)) {
            listaProcessoEletronicoItemArquivo = ProcessoEletronicoItemArquivoRepository.getInstance()
                    .searchAllBy("processoEletronico", this)
                    .stream().collect(Collectors.toSet());
        }
        return listaProcessoEletronicoItemArquivo;
    }

    public void setListaProcessoEletronicoItemArquivo(Set<ProcessoEletronicoItemArquivoEntity> listaProcessoEletronicoItemArquivo) {
        this.listaProcessoEletronicoItemArquivo = listaProcessoEletronicoItemArquivo;
    }

    // Builds a new list that drops items whose type is marked somenteHistorico and sorts the rest
    // by dataHora, oldest first. For example, items at 10:00, 09:00 (history-only) and 08:00 give
    // [08:00, 10:00]. An item with a null dataHora makes the sort throw.
    public List<ProcessoEletronicoItemEntity> getListaProcessoEletronicoItemOrdemData() {
        return getListaProcessoEletronicoItem()
                .stream()
                .filter(item -> !item.getTipo().isSomenteHistorico())
                .sorted(Comparator.comparing(ProcessoEletronicoItemBaseEntity::getDataHora))
                .collect(Collectors.toList());
    }

    // This getter and the three below it read through ordemServico, and the taxpayer getters also
    // read through its sujeitoPassivo. Any null along that chain causes a NullPointerException.
    public String getCodigoProtocolo() {
        return ordemServico.getCodigoProtocolo();
    }

    public String getInscricaoMunicipalSujeitoPassivo() {
        return ordemServico.getSujeitoPassivo().getInscricaoMunicipal();
    }


    public String getCpfCnpjSujeitoPassivo() {
        return ordemServico.getSujeitoPassivo().getCpfCnpj();
    }

    public String getRazaoSocialSujeitoPassivo() {
        return ordemServico.getSujeitoPassivo().getNomeRazaoSocial();
    }

    // These three getters return the complete set of constants of each type. They never read this
    // instance's state.
    public Collection<ProcedimentoType> getTipoProcedimentos() {
        return ProcedimentoType.getCollection();
    }

    public Collection<AcaoFiscalType> getTipoAcaoFiscals() {
        return AcaoFiscalType.getCollection();
    }

    public Collection<StatusOrdemServicoType> getListaStatus() {
        return StatusOrdemServicoType.getCollection();
    }

    // Status and procedure type are not stored on the process. They are always read from the
    // linked service order.
    public StatusOrdemServicoType getStatus() {
        return ordemServico.getStatus();
    }

    public ProcedimentoType getTipoProcedimento() {
        return ordemServico.getTipoProcedimento();
    }
}
