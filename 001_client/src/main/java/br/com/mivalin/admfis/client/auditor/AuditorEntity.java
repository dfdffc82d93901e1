/*
 * Maps an auditor to admfis.tb_auditor as a one-to-one link to a corporate user plus the service
 * orders assigned to it, and classifies each auditor by comparing the user's cargo against two
 * configured parameters. isGestor and isPlanejamento share isCargoPreenchido, and isAuditor is
 * whatever remains, so a user without a cargo counts as an auditor. JArch reads the class
 * annotations to look auditors up by CPF/CNPJ and name, to order them by name and to declare two
 * named JPQL filters. The derived getters expose user data to screens and return null when no user
 * is set.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioPlanejamento;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoClone;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Table(schema = "admfis", name = "tb_auditor")
@Entity(name = "auditor")
@JArchLookup(codeAttribute = "usuario.cpfCnpj", descriptionAttribute = "usuario.nome")
@JArchOrderBy(fields = @JArchOrderByField(value = "usuario.nome"))
@JArchSearchWhereJpa.List({
        // The gestor filter is active by default and needs :cargoGestor bound; the auditor filter
        // is declared inactive and binds :cargo inside a NOT IN list.
        @JArchSearchWhereJpa(id = AuditorEntity.FILTRO_SOMENTE_GESTOR, conditionWhereJpa = "auditor.usuario.cargo = :cargoGestor"),
        @JArchSearchWhereJpa(id = AuditorEntity.FILTRO_SOMENTE_AUDITOR, conditionWhereJpa = "auditor.usuario.cargo NOT IN (:cargo)", active = false)

})
@JArchConfiguration(generateFilterSelection = false)
public class AuditorEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    public static final String FILTRO_SOMENTE_GESTOR = "AuditorEntity.filtroGestor";
    public static final String FILTRO_SOMENTE_AUDITOR = "AuditorEntity.filtroAuditor";

    @SequenceGenerator(
            name = "AuditorIdSequence",
            sequenceName = "sq_idauditor",
            allocationSize = 1
    )
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AuditorIdSequence")
    @Column(name = "id_auditor")
    private Long id;

    // Each user may back at most one auditor, because JArchValidExclusive rejects a duplicate with
    // message.jaExisteEsseAuditor. The user entity itself is not audited, so Envers records only
    // the reference.
    @OneToOne(optional = false)
    @JoinColumn(name = "id_usuario", referencedColumnName = "id_usuario", nullable = false)
    @JArchValidExclusive(message = "message.jaExisteEsseAuditor")
    @JArchValidRequired
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Filter(name = "tenant")
    private UsuarioCorporativoEntity usuario;

    // The order links own the foreign key through mappedBy auditor, and every operation cascades
    // from the auditor to them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "auditor")
    @JArchNoClone
    @Filter(name = "tenant")
    private Set<OrdemServicoAuditorEntity> listaOrdemServico;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // These three getters match the cpfCnpj, matricula and nome data-table columns. They return
    // null instead of failing when no user is set.
    @SuppressWarnings("unused")
    public String getCpfCnpj() {
        if (usuario == null) {
            return null;
        }
        return usuario.getCpfCnpj();
    }

    @SuppressWarnings("unused")
    public String getMatricula() {
        if (usuario == null) {
            return null;
        }
        return usuario.getMatricula();
    }

    @SuppressWarnings("unused")
    public String getNome() {
        if (usuario == null) {
            return null;
        }
        return usuario.getNome();
    }

    public UsuarioCorporativoEntity getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioCorporativoEntity usuario) {
        this.usuario = usuario;
    }

    public Set<OrdemServicoAuditorEntity> getListaOrdemServico() {
        return listaOrdemServico;
    }

    public void setListaOrdemServico(Set<OrdemServicoAuditorEntity> listaOrdemServico) {
        this.listaOrdemServico = listaOrdemServico;
    }

    // Counts the assigned orders whose status is not isEncerradaCancelada. For example, three
    // links with one of them encerrada give 2, and a null set gives 0.
    public long getQuantidadeOrdemServicoEmAberto() {
        if (listaOrdemServico == null) {
            return 0L;
        }

        return listaOrdemServico.stream()
                .filter(a -> !a.getOrdemServico().getStatus().isEncerradaCancelada())
                .count();
    }

    // Reads the parameter value on every call; equals is called on the non-null cargo, so a null
    // parameter value simply yields false.
    public boolean isGestor() {
        return isCargoPreenchido() && usuario.getCargo().equals(ParametroCargoUsuarioGestor.getInstance().getValue());
    }

    public boolean isPlanejamento() {
        return isCargoPreenchido() && usuario.getCargo().equals(ParametroCargoUsuarioPlanejamento.getInstance().getValue());
    }

    // True for every auditor that is neither gestor nor planejamento, including one with no user
    // or no cargo.
    public boolean isAuditor() {
        return !isGestor() && !isPlanejamento();
    }

    private boolean isCargoPreenchido() {
        return usuario != null && usuario.getCargo() != null;
    }

    // Yields "matricula - nome", or "null - null" when no user is set.
    @Override
    public String toString() {
        return getMatricula() + " - " + getNome();
    }
}
