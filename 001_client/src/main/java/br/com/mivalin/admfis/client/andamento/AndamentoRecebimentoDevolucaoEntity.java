/*
 * Links an andamento to another andamento recorded as its receipt or return, stored in
 * admfis.tb_andamento_recdev with Envers auditing. Both associations target AndamentoEntity, so
 * both sides of the link are the same type. The JArchConfiguration turns off generation of search,
 * filter selection and data detail for this entity.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchJsonReferenceId;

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

@Table(schema = "admfis", name = "tb_andamento_recdev")
@Entity
@JArchConfiguration(generateSearch = false, generateFilterSelection = false, generateDataDetail = false)
@Audited
public class AndamentoRecebimentoDevolucaoEntity extends UsuarioMultiTenantEntity {

    /**
     * allocationSize = 1 uses one sequence value per insert, matching a sequence that increments
     * by 1.
     */
    @SequenceGenerator(name = "AndamentoRecebimentoDevolucaoSequence", sequenceName = "sq_idandamentorecdev", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoRecebimentoDevolucaoSequence")
    @Column(name = "id_andamentorecdev")
    private Long id;

    /**
     * Many rows may point at the same andamento, tenant-filtered and annotated for JArch JSON
     * reference handling.
     */
    @ManyToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoEntity andamento;

    @OneToOne
    @JoinColumn(name = "id_recebimentodevolucao")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoEntity recebimentoDevolucao;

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

    public AndamentoEntity getRecebimentoDevolucao() {
        return recebimentoDevolucao;
    }

    public void setRecebimentoDevolucao(AndamentoEntity recebimentoDevolucao) {
        this.recebimentoDevolucao = recebimentoDevolucao;
    }

}
