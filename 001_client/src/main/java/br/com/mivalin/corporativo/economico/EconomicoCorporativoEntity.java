/*
 * Maps an economic registration in admfis.tb_cadastroeconomico, with its CPF/CNPJ, municipal
 * inscription and name. JArchLookup names inscricaoMunicipal as the code and nomeRazaoSocial as
 * the description, and toString joins the same two fields. getCpfCnpjFormatado derives a display
 * form from the stored value, and equality rests only on the generated id.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@JArchLookup(codeAttribute = "inscricaoMunicipal", descriptionAttribute = "nomeRazaoSocial")
@Entity(name = "economicoCorporativo")
@Table(schema = "admfis", name = "tb_cadastroeconomico")
public class EconomicoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "EconomicoCorporativoIdSequence", sequenceName = "sq_idcadastroeconomico", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EconomicoCorporativoIdSequence")
    @Column(name = "id_cadastroeconomico")
    private Long id;

    /**
     * Eighteen characters is exactly a 14-digit CNPJ plus its four separators; getCpfCnpjFormatado
     * removes non-digits before formatting in either case.
     */
    @Column(name = "nr_cpfcnpj", nullable = false, length = 18)
    private String cpfCnpj;

    @Column(name = "im_municipal", nullable = false, length = 20)
    private String inscricaoMunicipal;

    @Column(name = "nm_nomerazaosocial", nullable = false, length = 150)
    private String nomeRazaoSocial;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public String getNomeRazaoSocial() {
        return nomeRazaoSocial;
    }

    public void setNomeRazaoSocial(String nomeRazaoSocial) {
        this.nomeRazaoSocial = nomeRazaoSocial;
    }

    public String getCpfCnpjFormatado() {
        // Non-digits are removed first, so bare and punctuated stored values format alike; null
        // becomes an empty string and falls through.
        String numeros = cpfCnpj == null ? "" : cpfCnpj.replaceAll("\\D", "");
        // Eleven digits take the CPF layout: 12345678901 becomes 123.456.789-01.
        if (numeros.length() == 11) {
            return numeros.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
        }
        if (numeros.length() == 14) {
            // Fourteen digits take the CNPJ layout: 12345678000195 becomes 12.345.678/0001-95.
            return numeros.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
        }
        // Any other digit count returns the stored value unchanged, including null.
        return cpfCnpj;
    }

    @Override
    public String toString() {
        return inscricaoMunicipal + " - " + nomeRazaoSocial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EconomicoCorporativoEntity)) {
            return false;
        }
        // Two unsaved entities (null id) are equal only if they are the same instance.
        return id != null && id.equals(((EconomicoCorporativoEntity) o).getId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so a new entity's hash changes once an id is assigned; add it to
        // hash-based sets only after saving.
        return Objects.hashCode(id);
    }
}
