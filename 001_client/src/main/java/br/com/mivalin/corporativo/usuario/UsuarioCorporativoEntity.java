/*
 * JPA entity for a user row in admfis.tb_usuario, scoped to a tenant through
 * CrudMultiTenantEntity. It keeps the name, login, CPF/CNPJ, registration number, a password hash
 * and a many-to-one link to a cargo. Identity rests only on the generated id.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;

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

/**
 * The lookup shows matricula as the code and nome as the description, the same pair that toString
 * prints.
 */
@JArchLookup(codeAttribute = "matricula", descriptionAttribute = "nome")
@Entity(name = "usuarioU")
@Table(schema = "admfis", name = "tb_usuario")
public class UsuarioCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each insert takes exactly one value from sq_idusuario, and no block
     * of ids is held in memory.
     */
    @SequenceGenerator(name = "UsuarioCorporativoIdSequence", sequenceName = "sq_idusuario", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "UsuarioCorporativoIdSequence")
    @Column(name = "id_usuario")
    private Long id;

    @Column(name = "nm_usuario", nullable = false, length = 150)
    private String nome;

    @Column(name = "ds_login", nullable = false, length = 50)
    private String login;

    /**
     * Length 18 fits the masked CNPJ pattern 00.000.000/0000-00, so values can be stored with or
     * without the mask.
     */
    @Column(name = "nr_cpfcnpj", length = 18)
    private String cpfCnpj;

    @Column(name = "nr_matricula", length = 20)
    private String matricula;

    /** Hash SHA-256 (hexadecimal) da senha: ver {@code HashUtils.sha256Hex}. */
    @Column(name = "ds_senha", length = 64)
    private String senha;

    @ManyToOne
    @JoinColumn(name = "id_cargo")
    @Filter(name = "tenant")
    private CargoCorporativoEntity cargo;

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

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public CargoCorporativoEntity getCargo() {
        return cargo;
    }

    public void setCargo(CargoCorporativoEntity cargo) {
        this.cargo = cargo;
    }

    /**
     * matricula 42 with nome X gives "42 - X". A missing matricula prints as "null".
     */
    @Override
    public String toString() {
        return matricula + " - " + nome;
    }

    /**
     * Users without an id are equal only to themselves. The other side is read through getId(), so
     * a subclass or lazy proxy with the same id still compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsuarioCorporativoEntity)) {
            return false;
        }
        return id != null && id.equals(((UsuarioCorporativoEntity) o).getId());
    }

    /**
     * Matches equals: every user without an id hashes to 0, and the hash changes once an id is
     * assigned.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
