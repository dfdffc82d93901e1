/*
 * Persisted value of one application parameter. The unique constraint allows one row per tenant,
 * system and key. ParametroAplicacaoService finds that row with buscaPor before choosing between
 * insert and update. Each value type has its own nullable column, so a row normally fills only the
 * slot its parameter uses and leaves the others null.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/** Valor gravado de um parâmetro da aplicação: um por tenant, sistema e chave. */
@Entity(name = "parametroAplicacaoCorporativo")
@Table(schema = "admfis", name = "tb_parametro_aplicacao",
        uniqueConstraints = @UniqueConstraint(columnNames = {"multitenant_id", "ds_sistema", "ds_chave"}))
public class ParametroAplicacaoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    // Each insert takes the next value of sq_idparametroaplicacao, and allocationSize 1 keeps no
    // block of ids reserved in memory.
    @SequenceGenerator(name = "ParametroAplicacaoIdSequence", sequenceName = "sq_idparametroaplicacao", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ParametroAplicacaoIdSequence")
    @Column(name = "id_parametroaplicacao")
    private Long id;

    // Part of the unique key, up to 50 characters, such as the DSF_CORPORATIVO system name used by
    // the corporate parameters.
    @Column(name = "ds_sistema", nullable = false, length = 50)
    private String sistema;

    // Part of the unique key, up to 150 characters.
    @Column(name = "ds_chave", nullable = false, length = 150)
    private String chave;

    @Column(name = "vl_texto", length = 4000)
    private String valorTexto;

    // Whole numbers of up to 38 digits, with no fractional part.
    @Column(name = "vl_inteiro", precision = 38, scale = 0)
    private BigInteger valorInteiro;

    // Up to 19 significant digits, 6 of them after the point, which leaves at most 13 before it.
    // For example, 1234567890123.123456 fits, but a value with 14 integer digits does not.
    @Column(name = "vl_decimal", precision = 19, scale = 6)
    private BigDecimal valorDecimal;

    // Mapped as a large object, so the byte array is not bound by a fixed column length.
    @Lob
    @Column(name = "vl_binario")
    private byte[] valorBinario;

    @Column(name = "ds_outrainformacao", length = 4000)
    private String outraInformacao;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getValorTexto() {
        return valorTexto;
    }

    public void setValorTexto(String valorTexto) {
        this.valorTexto = valorTexto;
    }

    public BigInteger getValorInteiro() {
        return valorInteiro;
    }

    public void setValorInteiro(BigInteger valorInteiro) {
        this.valorInteiro = valorInteiro;
    }

    public BigDecimal getValorDecimal() {
        return valorDecimal;
    }

    public void setValorDecimal(BigDecimal valorDecimal) {
        this.valorDecimal = valorDecimal;
    }

    public byte[] getValorBinario() {
        return valorBinario;
    }

    public void setValorBinario(byte[] valorBinario) {
        this.valorBinario = valorBinario;
    }

    public String getOutraInformacao() {
        return outraInformacao;
    }

    public void setOutraInformacao(String outraInformacao) {
        this.outraInformacao = outraInformacao;
    }
}
