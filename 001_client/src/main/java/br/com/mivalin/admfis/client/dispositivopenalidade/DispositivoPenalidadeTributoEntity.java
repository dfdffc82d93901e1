/*
 * Maps the link between a penalty device and a tax record to an audited table in the admfis
 * schema, with a tenant filter declared on both associations. Each row refers to one penalty
 * device through a many-to-one key and to one tax through a one-to-one key, and the tax is marked
 * required. The code and description accessors read through the linked tax and return an empty
 * string while no tax is set, so display code can use them without a null check.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_penalidade_tributo")
@Entity
public class DispositivoPenalidadeTributoEntity extends UsuarioMultiTenantEntity {

    /**
     * An allocation size of 1 makes each insert draw exactly one value from the database sequence,
     * so stored ids follow the sequence values directly.
     */
    @SequenceGenerator(name = "DispositivoPenalidadeTributoIdSequence", sequenceName = "sq_idpenalidadetributo", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DispositivoPenalidadeTributoIdSequence")
    @Column(name = "id_penalidadetributo")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_penalidade")
    @Filter(name = "tenant")
    private DispositivoPenalidadeEntity dispositivoPenalidade;

    @JArchValidRequired(value = "label.tributo")
    @OneToOne
    @JoinColumn(name = "id_tributofiscal")
    @Filter(name = "tenant")
    private TributoFiscalEntity tributo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DispositivoPenalidadeEntity getDispositivoPenalidade() {
        return dispositivoPenalidade;
    }

    public void setDispositivoPenalidade(DispositivoPenalidadeEntity dispositivoPenalidade) {
        this.dispositivoPenalidade = dispositivoPenalidade;
    }

    public TributoFiscalEntity getTributo() {
        return tributo;
    }

    public void setTributo(TributoFiscalEntity tributo) {
        this.tributo = tributo;
    }

    /**
     * Returns an empty string rather than null when no tax is linked; for example, a new row whose
     * tax has not been chosen yet shows a blank code.
     */
    public String getCodigoTributo() {
        if (tributo == null) {
            return "";
        }
        return tributo.getCodigo();
    }

    public String getDescricaoTributo() {
        if (tributo == null) {
            return "";
        }
        return tributo.getDescricao();
    }

}
