/*
 * Audited JPA entity that links one project to one taxpayer in tb_projeto_economico, with its id
 * taken from a database sequence. ProjetoService.criaProjeto creates these links, and order
 * generation reads each one to make one service order per taxpayer. Both references take part in
 * equals and hashCode, so they must be set before the entity is stored in a hash-based set.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.util.Objects;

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
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Table(schema = "admfis", name = "tb_projeto_economico")
@Entity
public class ProjetoSujeitoPassivoEntity extends UsuarioMultiTenantEntity {

    private static final long serialVersionUID = 8507161656257313871L;

    /**
     * allocationSize 1 makes each new row fetch the next sequence value, with no block of ids
     * reserved in memory.
     */
    @SequenceGenerator(name = "ProjetoEconomicoIdSequence", sequenceName = "sq_idprojetoeconomico", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProjetoEconomicoIdSequence")
    @Column(name = "id_projetoeconomico")
    private Long id;

    /**
     * The owning project, stored in id_projeto. The Hibernate filter named tenant restricts the
     * join while that filter is enabled.
     */
    @ManyToOne
    @JoinColumn(name = "id_projeto")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ProjetoEntity projeto;

    /**
     * Envers records changes to this link but does not audit the taxpayer entity it points to. The
     * taxpayer is required and is stored in id_cadastroeconomico.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchValidRequired("label.sujeitoPassivo")
    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private SujeitoPassivoEntity sujeitoPassivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProjetoEntity getProjeto() {
        return projeto;
    }

    public void setProjeto(ProjetoEntity ordemServico) {
        this.projeto = ordemServico;
    }

    public SujeitoPassivoEntity getSujeitoPassivo() {
        return sujeitoPassivo;
    }

    public void setSujeitoPassivo(SujeitoPassivoEntity sujeitoPassivo) {
        this.sujeitoPassivo = sujeitoPassivo;
    }

    /**
     * Builds the label "inscription - formatted CPF/CNPJ - name", so sujeitoPassivo must already
     * be set.
     */
    @Override
    public String getDescriptionCollection() {
        return sujeitoPassivo.getInscricaoMunicipal() + " - " + sujeitoPassivo.getCpfCnpjFormatado() + " - " + sujeitoPassivo.getNomeRazaoSocial();
    }

    @Override
    public String toString() {
        return "ProjetoSujeitoPassivoEntity{" +
                "id=" + id +
                ", projeto=" + projeto +
                ", sujeitoPassivo=" + sujeitoPassivo +
                '}';
    }

    /**
     * Equality needs the superclass to be equal as well as id, project and taxpayer. Because id is
     * assigned on insert and the references are mutable, equality and hash can change over the
     * entity's lifetime.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjetoSujeitoPassivoEntity)) return false;
        if (!super.equals(o)) return false;
        ProjetoSujeitoPassivoEntity that = (ProjetoSujeitoPassivoEntity) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(projeto, that.projeto) &&
                Objects.equals(sujeitoPassivo, that.sujeitoPassivo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), id, projeto, sujeitoPassivo);
    }
}
