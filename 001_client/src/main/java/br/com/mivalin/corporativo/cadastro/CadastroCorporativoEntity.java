/*
 * Minimal mapping of admfis.tb_cadastro: a sequence-generated id, a required registration number
 * and an optional municipal registration. It declares no relations and no equals or hashCode of
 * its own, so equality is whatever the superclass provides.
 */
package br.com.mivalin.corporativo.cadastro;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "cadastroCorporativo")
@Table(schema = "admfis", name = "tb_cadastro")
public class CadastroCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 makes each insert take its own value from sq_idcadastro, matching a
     * sequence that increments by one.
     */
    @SequenceGenerator(name = "CadastroCorporativoIdSequence", sequenceName = "sq_idcadastro", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CadastroCorporativoIdSequence")
    @Column(name = "id_cadastro")
    private Long id;

    /**
     * Declared non-null; a row without a registration number is rejected on insert.
     */
    @Column(name = "nr_inscricao", nullable = false, length = 18)
    private String inscricao;

    @Column(name = "im_municipal", length = 20)
    private String inscricaoMunicipal;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getInscricao() {
        return inscricao;
    }

    public void setInscricao(String inscricao) {
        this.inscricao = inscricao;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }
}
