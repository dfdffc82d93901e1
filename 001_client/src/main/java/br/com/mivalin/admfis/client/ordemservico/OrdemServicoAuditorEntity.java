/*
 * Maps one auditor's assignment to a service order as a JPA entity that Hibernate Envers audits.
 * It stores the link to the order, the auditor, the moment the auditor acknowledged it and a
 * free-text note. Acknowledgement depends only on dataCiencia being non-null, and isTemCiencia and
 * isNaoTemCiencia are derived from that. The CPF/CNPJ, matricula and name getters read through to
 * the linked AuditorEntity.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(name = "tb_ordemservico_auditor", schema = "admfis")
@Entity(name = "ordemServicoAuditor")
public class OrdemServicoAuditorEntity extends UsuarioMultiTenantEntity {

    /**
     * The id comes from sequence sq_idordemservicoauditor with allocationSize 1, so each insert
     * takes the next sequence value instead of using a preallocated block.
     */
    @SequenceGenerator(name = "OrdemServicoAuditorIdSequence", sequenceName = "sq_idordemservicoauditor", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "OrdemServicoAuditorIdSequence")
    @Column(name = "id_ordemServicoAuditor")
    private Long id;
    @ManyToOne
    @JoinColumn(name = "id_ordemServico")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private OrdemServicoEntity ordemServico;
    @JArchValidRequired(value = "label.auditor")
    @ManyToOne
    @JoinColumn(name = "id_auditor")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AuditorEntity auditor;
    /**
     * Null until acknowledgement; any non-null value counts as acknowledged.
     */
    @Column(name = "dh_ciencia")
    private LocalDateTime dataCiencia;
    @Column(name = "mm_observacao")
    private String observacao;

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

    public AuditorEntity getAuditor() {
        return auditor;
    }

    public void setAuditor(AuditorEntity auditor) {
        this.auditor = auditor;
    }

    public LocalDateTime getDataCiencia() {
        return dataCiencia;
    }

    public void setDataCiencia(LocalDateTime dataCiencia) {
        this.dataCiencia = dataCiencia;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * These three getters delegate to auditor, so it must be set; with a null auditor each throws
     * NullPointerException.
     */
    public String getCpfCnpjAuditor() {
        return auditor.getCpfCnpj();
    }

    public String getMatriculaAuditor() {
        return auditor.getMatricula();
    }

    public String getNomeAuditor() {
        return auditor.getNome();
    }

    /**
     * Example: a null dataCiencia gives false here and true from isNaoTemCiencia.
     */
    public boolean isTemCiencia() {
        return dataCiencia != null;
    }

    public boolean isNaoTemCiencia() {
        return !isTemCiencia();
    }

}
