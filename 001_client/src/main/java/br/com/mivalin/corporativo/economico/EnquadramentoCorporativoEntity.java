/*
 * Maps an enquadramento type in admfis.tb_enquadramento with a description and a Simples Nacional
 * flag, keyed by a sequence-generated id; registrations reference it through
 * EconomicoEnquadramentoCorporativoId.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "enquadramentoCorporativo")
@Table(schema = "admfis", name = "tb_enquadramento")
public class EnquadramentoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Because allocationSize is 1, each insert makes one sequence call.
     */
    @SequenceGenerator(name = "EnquadramentoCorporativoIdSequence", sequenceName = "sq_idenquadramento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EnquadramentoCorporativoIdSequence")
    @Column(name = "id_enquadramento")
    private Long id;

    @Column(name = "ds_enquadramento", nullable = false, length = 100)
    private String descricao;

    /**
     * The column is required; the service counts a link as Simples Nacional only when this value
     * is Boolean.TRUE, so null in memory counts as false.
     */
    @Column(name = "fl_simplesnacional", nullable = false)
    private Boolean simplesNacional;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean getSimplesNacional() {
        return simplesNacional;
    }

    public void setSimplesNacional(Boolean simplesNacional) {
        this.simplesNacional = simplesNacional;
    }
}
