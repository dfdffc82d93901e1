/*
 * Persists a prorrogação granted on an ordem de serviço in an audited, tenant-filtered table. It
 * holds the prazo, an observation, the linked avaliação, the enviadoDec flag with
 * dataHoraRecebidoDec, and an optional ciência record. The ciência side owns their link, and
 * cascade ALL from here carries saves and removals of the prorrogação to it. getCamposMesclagem
 * builds the merge fields for the papel de trabalho: it reloads the ordem de serviço through its
 * service, copies all of that order's merge fields and adds three of its own. It then appends the
 * ciência data when a ciência is attached.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.mivalin.admfis.client.avaliacao.AvaliacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_prorrogacao")
@Entity
public class ProrrogacaoEntity extends UsuarioMultiTenantEntity implements ICamposMesclagemPapelTrabalho {

    /**
     * With allocationSize 1, each insert takes one value straight from sq_idprorrogacao, with no
     * block of ids cached in memory.
     */
    @SequenceGenerator(name = "ProrrogacaoIdSequence", sequenceName = "sq_idprorrogacao", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProrrogacaoIdSequence")
    @Column(name = "id_prorrogacao")
    private Long id;

    /**
     * Required, and getCamposMesclagem uses its id to reload the order, so it must be set before
     * merge fields are built.
     */
    @JArchValidRequired("label.ordemServico")
    @OneToOne
    @JoinColumn(name = "id_ordemservico")
    @Filter(name = "tenant")
    private OrdemServicoEntity ordemServico;

    /**
     * Not-null in the column and required in validation; precision 8 only shapes the generated
     * column definition.
     */
    @Column(name = "qt_prazo", nullable = false, precision = 8)
    @JArchValidRequired("label.prazo")
    private Long prazo;

    @Column(name = "mm_observacao", nullable = false, length = 4000)
    @JArchValidRequired("label.observacao")
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String observacao;

    @JArchValidRequired("label.avaliacao")
    @ManyToOne
    @JoinColumn(name = "id_avaliacao")
    @Filter(name = "tenant")
    private AvaliacaoEntity avaliacao;

    /**
     * Inverse side: assigning only this field does not write id_prorrogacao, so callers must also
     * call setProrrogacao on the ciência. Cascade ALL then persists, merges and removes the
     * ciência together with this entity.
     */
    @OneToOne(mappedBy = "prorrogacao", cascade = CascadeType.ALL)
    @Filter(name = "tenant")
    private ProrrogacaoCienciaEntity prorrogacaoCiencia;

    /**
     * Stored through BooleanSNJpaConverter rather than as a native boolean column; the Boolean
     * type lets it also be null.
     */
    @Column(name = "sn_enviadodec")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean enviadoDec;

    @Column(name = "dh_recebidodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraRecebidoDec;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(Long prazo) {
        this.prazo = prazo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public AvaliacaoEntity getAvaliacao() {
        return avaliacao;
    }

    public void setAvaliacao(AvaliacaoEntity avaliacao) {
        this.avaliacao = avaliacao;
    }

    public ProrrogacaoCienciaEntity getProrrogacaoCiencia() {
        return prorrogacaoCiencia;
    }

    public void setProrrogacaoCiencia(ProrrogacaoCienciaEntity prorrogacaoCiencia) {
        this.prorrogacaoCiencia = prorrogacaoCiencia;
    }

    public Boolean getEnviadoDec() {
        return enviadoDec;
    }

    public void setEnviadoDec(Boolean enviadoDec) {
        this.enviadoDec = enviadoDec;
    }

    public LocalDateTime getDataHoraRecebidoDec() {
        return dataHoraRecebidoDec;
    }

    public void setDataHoraRecebidoDec(LocalDateTime dataHoraRecebidoDec) {
        this.dataHoraRecebidoDec = dataHoraRecebidoDec;
    }

    /**
     * True whenever a ciência object is attached in memory, whether or not it has been saved yet.
     */
    public boolean isCiencia() {
        return prorrogacaoCiencia != null;
    }

    /**
     * Returns QualificacaoType.getCollection() unchanged, so the qualification choices can be
     * reached from the entity.
     */
    public Collection<QualificacaoType> getListaQualificacoes() {
        return QualificacaoType.getCollection();
    }

    @Override
    public ICampoMesclagem getCamposMesclagem() {
        final ICampoMesclagem campoMesclagem = new CampoMesclagem();

        // Reloads the order by id through OrdemServicoService instead of using the associated
        // instance. A null ordemServico makes this line throw, so the link must be set first.
        final OrdemServicoEntity ordemServicoAtual = CDI.current().select(OrdemServicoService.class).get().loadCrud(this.ordemServico.getId());
        // Every merge field of the reloaded order is copied under the same name before the
        // prorrogação-specific fields are added.
        ordemServicoAtual.getCamposMesclagem().listaCampos().forEach(campo -> {
            final Object conteudo = ordemServicoAtual.getCamposMesclagem().getConteudo(campo);
            campoMesclagem.adiciona(campo, conteudo);
        });

        // OBSOS goes through adicionaHtml, unlike the plain values, so the order's observation is
        // added as HTML content.
        campoMesclagem.adicionaHtml("OBSOS", ordemServicoAtual.getObservacao());
        campoMesclagem.adiciona("CODDOC", ordemServicoAtual.getCodigo());
        campoMesclagem.adiciona("DESTIPAND", PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO.getDescricao());

        // Ciência fields are added only when a ciência exists; without one, the result holds only
        // the order's fields and the three above.
        if (prorrogacaoCiencia != null) {
            // A missing qualificação becomes an empty string. tipoCiencia and dataHoraCiencia
            // below are dereferenced without a check, so both must be set.
            campoMesclagem.adiciona("TIPQUA", prorrogacaoCiencia.getTipoQualificacao() == null ? "" : prorrogacaoCiencia.getTipoQualificacao().getDescricao());
            campoMesclagem.adiciona("NOMCIE", prorrogacaoCiencia.getNome());
            campoMesclagem.adiciona("DESTIPCIE", prorrogacaoCiencia.getTipoCiencia().getDescricao());
            campoMesclagem.adiciona("CPFCIE", prorrogacaoCiencia.getCpf());
            campoMesclagem.adiciona("RGCIE", prorrogacaoCiencia.getRg());
            campoMesclagem.adiciona("ORGRGCIE", prorrogacaoCiencia.getOrgaoEmissor());
            // Keeps only the date part: a ciência at 14:30 on day 5 of month 3 gives 05/03
            // followed by the four-digit year.
            campoMesclagem.adiciona("DATCIE", prorrogacaoCiencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("ARCIE", prorrogacaoCiencia.getNumeroAr());
        }
        return campoMesclagem;
    }
}
