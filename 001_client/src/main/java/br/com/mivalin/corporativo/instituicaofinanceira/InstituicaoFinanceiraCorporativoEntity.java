/*
 * Maps a financial institution row of admfis.tb_instituicaofinanceira, whose only data besides the
 * sequence id is a link to an economic registration through id_cadastroeconomico.
 */
package br.com.mivalin.corporativo.instituicaofinanceira;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;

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

@Entity(name = "instituicaoFinanceiraCorporativo")
@Table(schema = "admfis", name = "tb_instituicaofinanceira")
public class InstituicaoFinanceiraCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1, so each insert takes the next value of sq_idinstituicaofinanceira.
     */
    @SequenceGenerator(name = "InstituicaoFinanceiraCorporativoIdSequence", sequenceName = "sq_idinstituicaofinanceira", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "InstituicaoFinanceiraCorporativoIdSequence")
    @Column(name = "id_instituicaofinanceira")
    private Long id;

    /**
     * The join column has no NOT NULL flag, so the link may be empty. It carries the Hibernate
     * filter named tenant, like the economic link in FiscalizacaoCorporativoEntity, which uses the
     * same column name.
     */
    @ManyToOne
    @JoinColumn(name = "id_cadastroeconomico")
    @Filter(name = "tenant")
    private EconomicoCorporativoEntity economico;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public EconomicoCorporativoEntity getEconomico() {
        return economico;
    }

    public void setEconomico(EconomicoCorporativoEntity economico) {
        this.economico = economico;
    }
}
