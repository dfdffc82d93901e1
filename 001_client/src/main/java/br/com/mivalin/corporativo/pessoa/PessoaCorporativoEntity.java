/*
 * Person record of a tenant whose addresses are reached through listaEndereco. The link itself is
 * kept on the address side, in PessoaEnderecoCorporativoEntity.pessoa.
 */
package br.com.mivalin.corporativo.pessoa;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Entity(name = "pessoaCorporativo")
@Table(schema = "admfis", name = "tb_pessoa")
public class PessoaCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Each insert takes the next value of sq_idpessoa, and allocationSize 1 keeps no ids reserved
     * in memory.
     */
    @SequenceGenerator(name = "PessoaCorporativoIdSequence", sequenceName = "sq_idpessoa", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PessoaCorporativoIdSequence")
    @Column(name = "id_pessoa")
    private Long id;

    @Column(name = "nm_pessoa", nullable = false, length = 150)
    private String nome;

    /**
     * Nullable, up to 18 characters, which is room for a CNPJ written with its punctuation.
     */
    @Column(name = "nr_cpfcnpj", length = 18)
    private String cpfCnpj;

    @Column(name = "nm_paisnaturalidade", length = 60)
    private String paisNaturalidade;

    /**
     * Inverse side because of mappedBy "pessoa". Adding an address to this set alone writes
     * nothing; the address's pessoa must be set for id_pessoa to be saved. The set loads lazily by
     * the one-to-many default, and the Hibernate filter named tenant restricts it only while that
     * filter is enabled on the session.
     */
    @OneToMany(mappedBy = "pessoa")
    @Filter(name = "tenant")
    private Set<PessoaEnderecoCorporativoEntity> listaEndereco;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public Set<PessoaEnderecoCorporativoEntity> getListaEndereco() {
        return listaEndereco;
    }

    public void setListaEndereco(Set<PessoaEnderecoCorporativoEntity> listaEndereco) {
        this.listaEndereco = listaEndereco;
    }
}
