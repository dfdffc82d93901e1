/*
 * Adds the file name and file bytes on top of the shared work-paper columns; the distinct entity
 * name papelTrabalhoArquivo keeps queries on it separate from the plain mapping.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Papel de trabalho com o seu arquivo (modelo Word), na mesma tabela de {@link PapelTrabalhoEntity}.
 */
@Audited
@Table(schema = "admfis", name = "tb_papeltrabalho")
@Entity(name = "papelTrabalhoArquivo")
public class PapelTrabalhoArquivoEntity extends PapelTrabalhoBaseEntity {

    @Column(name = "nm_arquivo")
    private String nomeArquivo;

    /**
     * Mapped lazy so the bytes are read on getArquivo, where the provider supports lazy basic
     * fields.
     */
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "bi_arquivo")
    private byte[] arquivo;

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }
}
