/*
 * Maps a recidivism fine rule to the admfis tb_regraReincidencia table, with Envers auditing,
 * tenant data from the superclass and the Hibernate filter named tenant on its links. Each rule is
 * tied one-to-one to a DispositivoObrigacaoEntity and carries a default fine (type, unit, value)
 * plus a set of RegraReincidenciaItemEntity rows that point back to it. Both this class and its
 * items implement ICalculoReincidencia the same way: the unit's calcula combines the infraction
 * fine with the stored value, then the type's calcula turns that into the result.
 */
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.mivalin.admfis.client.calculo.ICalculoReincidencia;
import br.com.mivalin.admfis.client.dispositivoobrigacao.DispositivoObrigacaoEntity;
import br.com.mivalin.admfis.client.type.MultaReincidenciaJpaConverter;
import br.com.mivalin.admfis.client.type.MultaReincidenciaType;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaJpaConverter;
import br.com.mivalin.admfis.client.type.UnidadeMultaReincidenciaType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Entity
@Table(schema = "admfis", name = "tb_regraReincidencia")
@JArchLookup(codeAttribute = "id", descriptionAttribute = "descricao")
public class RegraReincidenciaEntity extends UsuarioMultiTenantEntity implements ICalculoReincidencia {

    /**
     * Ids come from sq_idregraReincidencia with allocationSize 1, so every insert takes the next
     * sequence value directly instead of reserving a block of ids in memory.
     */
    @Id
    @SequenceGenerator(name = "RegraReincidenciaIdSequence", sequenceName = "sq_idregraReincidencia", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RegraReincidenciaIdSequence")
    @Column(name = "id_regrareincidencia")
    private Long id;

    /**
     * The 500-character limit matches the column length, so Bean Validation rejects longer text
     * before the insert reaches the database.
     */
    @JArchValidRequired(value = "label.descricao")
    @Column(name = "ds_regrareincidencia", length = 500, nullable = false)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String descricao;

    /**
     * One obligation per rule: the foreign key id_obrigacao lives in this table and may not be
     * null.
     */
    @JArchValidRequired(value = "label.dispositivoObrigacao")
    @OneToOne
    @JoinColumn(name = "id_obrigacao", nullable = false)
    @Filter(name = "tenant")
    private DispositivoObrigacaoEntity dispositivoObrigacao;

    @JArchValidRequired(value = "label.tipoMulta")
    @Column(name = "tp_multa", length = 2, nullable = false)
    @Convert(converter = MultaReincidenciaJpaConverter.class)
    private MultaReincidenciaType tipoMulta;

    @JArchValidRequired(value = "label.unidadeMulta")
    @Column(name = "tp_unidademulta", length = 3, nullable = false)
    @Convert(converter = UnidadeMultaReincidenciaJpaConverter.class)
    private UnidadeMultaReincidenciaType unidadeMulta;

    /**
     * Precision 12 with scale 2 allows at most ten integer digits, so 9999999999.99 is the largest
     * value that fits.
     */
    @JArchValidRequired(value = "label.valorMulta")
    @Column(name = "vl_multa", scale = 2, precision = 12, nullable = false)
    private BigDecimal valorMulta;

    /**
     * The items own the join column through mappedBy, so adding an item to this set without
     * calling setRegraReincidencia on it leaves its foreign key empty. CascadeType.ALL carries
     * persist, merge and remove from the rule down to its items.
     */
    @JArchNoCloneId
    @OneToMany(mappedBy = "regraReincidencia", cascade = CascadeType.ALL)
    @Filter(name = "tenant")
    private Set<RegraReincidenciaItemEntity> listaRegraReincidenciaItem;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public DispositivoObrigacaoEntity getDispositivoObrigacao() {
        return dispositivoObrigacao;
    }

    public void setDispositivoObrigacao(DispositivoObrigacaoEntity dispositivoObrigacao) {
        this.dispositivoObrigacao = dispositivoObrigacao;
    }

    public MultaReincidenciaType getTipoMulta() {
        return tipoMulta;
    }

    public void setTipoMulta(MultaReincidenciaType tipoMulta) {
        this.tipoMulta = tipoMulta;
    }

    public UnidadeMultaReincidenciaType getUnidadeMulta() {
        return unidadeMulta;
    }

    public void setUnidadeMulta(UnidadeMultaReincidenciaType unidadeMulta) {
        this.unidadeMulta = unidadeMulta;
    }

    public BigDecimal getValorMulta() {
        return valorMulta;
    }

    public void setValorMulta(BigDecimal valorMulta) {
        this.valorMulta = valorMulta;
    }

    /**
     * Returns the live set, not a copy; on a new instance that was never given a set this is null.
     */
    public Set<RegraReincidenciaItemEntity> getListaRegraReincidenciaItem() {
        return listaRegraReincidenciaItem;
    }

    public void setListaRegraReincidenciaItem(Set<RegraReincidenciaItemEntity> listaRegraReincidenciaItem) {
        this.listaRegraReincidenciaItem = listaRegraReincidenciaItem;
    }

    /**
     * Lists every fine type and unit regardless of this rule's own values, so it can feed choice
     * lists before any value is picked.
     */
    public Collection<MultaReincidenciaType> getMultasReincidencias() {
        return MultaReincidenciaType.getCollection();
    }

    public Collection<UnidadeMultaReincidenciaType> getUnidadesMultasReincidencias() {
        return UnidadeMultaReincidenciaType.getCollection();
    }

    /**
     * Dereferences tipoMulta (and unidadeMulta below) directly, so calling these before the fields
     * are set throws NullPointerException.
     */
    public String getDescricaoTipoMulta() {
        return tipoMulta.getDescricao();
    }

    public String getDescricaoUnidadeMulta() {
        return unidadeMulta.getDescricao();
    }

    /**
     * Order matters here: the unit step first combines the infraction fine with valorMulta, and
     * only its result goes through the type step. Swapping the calls would feed the type step the
     * raw infraction value. Both fields must be set, or a NullPointerException follows.
     */
    @Override
    public BigDecimal calculaValorRencidencia(final BigDecimal valorMultaInfracao) {
        return tipoMulta.calcula(unidadeMulta.calcula(valorMultaInfracao, valorMulta));
    }
}
