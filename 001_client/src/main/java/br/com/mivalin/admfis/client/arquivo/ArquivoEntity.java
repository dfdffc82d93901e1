/*
 * Maps a stored file to a row of admfis.tb_arquivo: its raw bytes plus a required name, with
 * Envers auditing and the tenant and user columns inherited from UsuarioMultiTenantEntity. The
 * JArch configuration turns off the generated search, filter selection and data detail screens for
 * it.
 */
package br.com.mivalin.admfis.client.arquivo;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchValidRequired;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_arquivo")
@Entity(name = "arquivo")
@JArchConfiguration(generateSearch = false,
        generateFilterSelection = false,
        generateDataDetail = false
)
public class ArquivoEntity extends UsuarioMultiTenantEntity {

    /**
     * With allocationSize 1, each insert takes its id straight from sq_idarquivo, one sequence
     * call per row, so ids follow the database sequence with no block kept in memory.
     */
    @SequenceGenerator(
            name = "ArquivoIdSequence",
            sequenceName = "sq_idarquivo",
            allocationSize = 1
    )
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ArquivoIdSequence")
    @Column(name = "id_arquivo")
    private Long id;

    /**
     * Stored as a LOB with lazy fetch requested, which JPA treats as a hint to the provider. The
     * field is both not-null in the database and required by JArch validation.
     */
    @Column(name = "bi_arquivo", nullable = false)
    @JArchValidRequired("label.arquivo")
    @Basic(fetch = FetchType.LAZY, optional = false)
    @Lob
    private byte[] arquivo;

    @Column(name = "nm_arquivo", nullable = false)
    @JArchValidRequired("label.nomeArquivo")
    private String nomeArquivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
}
