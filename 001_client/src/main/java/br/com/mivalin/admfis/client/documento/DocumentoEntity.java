/*
 * JPA entity for the audited, multi-tenant table admfis.tb_documento, holding a code, a
 * description, nine upload flags stored as one-letter S/N columns, and a map of extra columns read
 * from a view. Lookups show codigo and descricao, and listings sort by descricao. The complemento,
 * nomeArquivo and arquivo fields are never persisted; they carry upload data only while the object
 * lives. validaTamanhoArquivo checks that in-memory file against a size limit.
 * DocumentoJpaRepository reads the flags to pick the documents required for a work-paper type.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.dynamic.IDynamicColumn;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.core.util.BundleUtils;

import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the tb_documento database table.
 *
 */
@Audited
@Table(schema = "admfis", name = "tb_documento")
@Entity
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchOrderBy(fields = @JArchOrderByField("descricao"))
public class DocumentoEntity extends UsuarioMultiTenantEntity implements IDynamicColumn {

    /**
     * allocationSize 1 makes the provider take one value from sq_iddocumento per insert instead of
     * reserving a block of ids in memory.
     */
    @SequenceGenerator(name = "DocumentoIdSequence", sequenceName = "sq_iddocumento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DocumentoIdSequence")
    @Column(name = "id_documento")
    private Long id;

    @Column(name = "cd_documento", nullable = false, length = 20)
    @JArchValidRequired("label.codigo")
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidExclusive
    private String codigo;

    /**
     * Same pairing as codigo: the validation limit and the column length are both 500.
     */
    @Column(name = "ds_documento", nullable = false, length = 500)
    @JArchValidRequired("label.descricao")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    @JArchValidExclusive
    private String descricao;

    /**
     * Each of the nine flags is mapped through BooleanSNJpaConverter to a NOT NULL one-character
     * column, and each is matched to one work-paper type in buscaDocumentosObrigatorios.
     */
    @Column(name = "sn_obrigatoriouploadtiaf", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTiaf;

    @Column(name = "sn_obrigatoriouploadti", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTi;

    @Column(name = "sn_obrigatoriouploadtit", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTit;

    @Column(name = "sn_obrigatoriouploadta", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTa;

    @Column(name = "sn_obrigatoriouploadtdd", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTdd;

    @Column(name = "sn_obrigatoriouploadtrd", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTrd;

    @Column(name = "sn_obrigatoriouploadainldtcd", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioAiNldTcd;

    @Column(name = "sn_obrigatoriouploadteaf", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioTeaf;

    @Column(name = "sn_obrigatoriouploadrff", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean uploadObrigatorioRff;

    /**
     * Eagerly loaded map from the view vw_documento_dyn, joined on id_entity = id_documento, with
     * nm_column as key and gn_value as value. Rows are restricted only while the Hibernate filter
     * named tenant is enabled in the session.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(schema = "admfis", name = "vw_documento_dyn", joinColumns = @JoinColumn(name = "id_entity", referencedColumnName = "id_documento"))
    @MapKeyColumn(name = "nm_column")
    @Column(name = "gn_value")
    @Filter(name = "tenant")
    private Map<String, String> dynamicColumn;

    @Transient
    private String complemento;

    @Transient
    private String nomeArquivo;

    /**
     * Raw upload bytes; validaTamanhoArquivo reads only this array's length.
     */
    @Transient
    private byte[] arquivo;

    /**
     * No-argument constructor required by JPA to build instances when loading rows.
     */
    public DocumentoEntity() {
    }

    /**
     * Sets only id, codigo and descricao; the flags and the dynamic map stay null.
     */
    public DocumentoEntity(Long id, String codigo, String descricao) {
        this.id = id;
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Overrides the superclass accessor so the generic CRUD layer sees the sequence-generated id.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean getUploadObrigatorioTiaf() {
        return uploadObrigatorioTiaf;
    }

    public void setUploadObrigatorioTiaf(Boolean uploadObrigatorioTiaf) {
        this.uploadObrigatorioTiaf = uploadObrigatorioTiaf;
    }

    public Boolean getUploadObrigatorioTit() {
        return uploadObrigatorioTit;
    }

    public void setUploadObrigatorioTit(Boolean uploadObrigatorioTit) {
        this.uploadObrigatorioTit = uploadObrigatorioTit;
    }

    public Boolean getUploadObrigatorioTi() {
        return uploadObrigatorioTi;
    }

    public void setUploadObrigatorioTi(Boolean uploadObrigatorioTi) {
        this.uploadObrigatorioTi = uploadObrigatorioTi;
    }

    public Boolean getUploadObrigatorioTa() {
        return uploadObrigatorioTa;
    }

    public void setUploadObrigatorioTa(Boolean uploadObrigatorioTa) {
        this.uploadObrigatorioTa = uploadObrigatorioTa;
    }

    public Boolean getUploadObrigatorioTdd() {
        return uploadObrigatorioTdd;
    }

    public void setUploadObrigatorioTdd(Boolean uploadObrigatorioTdd) {
        this.uploadObrigatorioTdd = uploadObrigatorioTdd;
    }

    public Boolean getUploadObrigatorioTrd() {
        return uploadObrigatorioTrd;
    }

    public void setUploadObrigatorioTrd(Boolean uploadObrigatorioTrd) {
        this.uploadObrigatorioTrd = uploadObrigatorioTrd;
    }

    public Boolean getUploadObrigatorioAiNldTcd() {
        return uploadObrigatorioAiNldTcd;
    }

    public void setUploadObrigatorioAiNldTcd(Boolean uploadObrigatorioAiNldTcd) {
        this.uploadObrigatorioAiNldTcd = uploadObrigatorioAiNldTcd;
    }

    public Boolean getUploadObrigatorioTeaf() {
        return uploadObrigatorioTeaf;
    }

    public void setUploadObrigatorioTeaf(Boolean uploadObrigatorioTeaf) {
        this.uploadObrigatorioTeaf = uploadObrigatorioTeaf;
    }

    public Boolean getUploadObrigatorioRff() {
        return uploadObrigatorioRff;
    }

    public void setUploadObrigatorioRff(Boolean uploadObrigatorioRff) {
        this.uploadObrigatorioRff = uploadObrigatorioRff;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array change what
     * validaTamanhoArquivo measures.
     */
    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * Returns the live map, not a copy; it is null on a new entity until set.
     */
    @Override
    public Map<String, String> getDynamicColumn() {
        return dynamicColumn;
    }

    public void setDynamicColumn(Map<String, String> dynamicColumn) {
        this.dynamicColumn = dynamicColumn;
    }

    /**
     * Returns silently when no file is attached, so calling it on entities loaded from the
     * database is harmless.
     */
    public void validaTamanhoArquivo() {
        if (arquivo == null) {
            return;
        }

        // Tamanho limitado a 50 Mb
        // Pega em bytes e converte para Megabytes
        final int tamanhoArquivo = arquivo.length;
        // Integer division truncates before the comparison. 50,999,999 bytes gives 50 and passes,
        // while 51,000,000 bytes gives 51 and throws, counting megabytes as 1,000,000 bytes.
        if ((tamanhoArquivo / 1000000) > 50) {
            // The limit is passed to the bundle message as the text "50", so changing the
            // threshold above means changing this argument too.
            throw new ValidationException(BundleUtils.messageBundleParam("message.tamanhoMaximoPermitidoUpload", "50"));
        }
    }
}
