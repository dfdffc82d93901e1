/*
 * Maps rows of admfis.vw_sujeitopassivo, keyed by id_cadastroeconomico, with a lazy link to a
 * person and three tenant-filtered collections joined on that same key. isCredenciado,
 * getDescricaoEnquadramento and getDataEnquadramento each fill an uninitialized collection from a
 * repository singleton on first use, then look for the entry that has no end date.
 * getAtividadePrincipal runs a fresh query on every call and falls back in three steps: principal
 * and active, then any active, then any activity. Two search conditions are declared inactive for
 * the search layer to switch on, and Jackson writes every reference to this entity as its id.
 */
package br.com.mivalin.admfis.client.sujeitopassivo;

import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.corporativo.economico.EconomicoAtividadeCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoAtividadeCorporativoEntity_;
import br.com.mivalin.corporativo.economico.EconomicoAtividadeCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.economico.EconomicoCredenciamentoNotaFiscalCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoCredenciamentoNotaFiscalCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoRepository;
import br.com.mivalin.corporativo.economico.PessoaEconomicoJpaConverter;
import br.com.mivalin.corporativo.economico.PessoaEconomicoType;
import br.com.mivalin.corporativo.economico.StatusSituacaoFuncionamentoJpaConverter;
import br.com.mivalin.corporativo.economico.StatusSituacaoFuncionamentoType;
import br.com.mivalin.corporativo.pessoa.PessoaCorporativoEntity;
import br.com.mivalin.corporativo.tipo.InscricaoJpaConverter;
import br.com.mivalin.corporativo.tipo.InscricaoType;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.crud.entity.BaseMultiTenantEntity;
import br.com.jarch.core.util.JpaUtils;
import br.com.jarch.util.br.CpfCnpjUtils;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Table(schema = "admfis", name = "vw_sujeitopassivo")
@Entity(name = "sujeitoPassivo")
@JArchLookup(codeAttribute = "cpfCnpj", descriptionAttribute = "nomeRazaoSocial")
@JArchSearchWhereJpa.List({@JArchSearchWhereJpa(id = SujeitoPassivoEntity.FILTRO_TIPO_CADASTRO_EXCETO_SEM_INSCRICAO, active = false,
    conditionWhereJpa = "sujeitoPassivo.tipoCadastro != :tipo"),
    @JArchSearchWhereJpa(id = SujeitoPassivoEntity.FILTRO_STATUS_SITUACAO_FUNCIONAMENTO, active = false,
        conditionWhereJpa = "sujeitoPassivo.statusSituacaoFuncionamento == :statusSituacaoFuncionamento")
})
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
@JsonIdentityReference(alwaysAsId = true)
public class SujeitoPassivoEntity extends BaseMultiTenantEntity {

    public static final String FILTRO_TIPO_CADASTRO_EXCETO_SEM_INSCRICAO =  "filtroTipoCadastro";
    public static final String FILTRO_STATUS_SITUACAO_FUNCIONAMENTO =  "filtroStatusSituacaoFuncionamento";

    // This primary key is the same id_cadastroeconomico column that the three collections below
    // join on.
    @Id
    @Column(name = "id_cadastroeconomico")
    private Long id;

    @Column(name = "id_cadastroeconomicoorg")
    private Long idOriginal;

    @Column(name = "nr_cpfcnpj", nullable = false, length = 18)
    private String cpfCnpj;

    @Column(name = "im_municipal", nullable = false, length = 20)
    private String inscricaoMunicipal;

    @Column(name = "nm_nomeRazaoSocial", nullable = false, length = 50)
    private String nomeRazaoSocial;

    @Column(name = "nm_nomeRazaoSocialResumido", nullable = false, length = 50)
    private String nomeRazaoSocialResumido;

    @Column(name = "tp_inscricao")
    @Convert(converter = InscricaoJpaConverter.class)
    private InscricaoType tipoInscricao;

    @Column(name = "st_situacao")
    private String situacao;

    @Column(name = "st_situacaofunc")
    @Convert(converter = StatusSituacaoFuncionamentoJpaConverter.class)
    private StatusSituacaoFuncionamentoType statusSituacaoFuncionamento;

    @Column(name = "tp_pessoa")
    @Convert(converter = PessoaEconomicoJpaConverter.class)
    private PessoaEconomicoType tipoPessoa;

    @Column(name = "tp_cadastro")
    private CadastroType tipoCadastro;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pessoa")
    @Filter(name = "tenant")
    private PessoaCorporativoEntity pessoa;

    // insertable and updatable are false, so this side never writes the join column on the child
    // rows.
    @OneToMany
    @JoinColumn(name = "id_cadastroeconomico", referencedColumnName = "id_cadastroeconomico", insertable = false, updatable = false)
    @Filter(name = "tenant")
    private Set<EconomicoAtividadeCorporativoEntity> listaAtividade;

    @OneToMany
    @JoinColumn(name = "id_cadastroeconomico", referencedColumnName = "id_cadastroeconomico", insertable = false, updatable = false)
    @Filter(name = "tenant")
    private Set<EconomicoCredenciamentoNotaFiscalCorporativoEntity> listaCredenciamento;

    @OneToMany
    @JoinColumn(name = "id_cadastroeconomico", referencedColumnName = "id_cadastroeconomico", insertable = false, updatable = false)
    @Filter(name = "tenant")
    private Set<EconomicoEnquadramentoCorporativoEntity> listaEnquadramento;

    // Transient cache of the current classification; it is not persisted. Empty means no open
    // entry has been found yet, so a subject without a current classification repeats the search
    // on each call to the two getters.
    private transient Optional<EconomicoEnquadramentoCorporativoEntity> enquadramentoAtual = Optional.empty();

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdOriginal() {
        return this.idOriginal;
    }

    public void setIdOriginal(Long idOriginal) {
        this.idOriginal = idOriginal;
    }

    public String getCpfCnpj() {
        return this.cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    // A stored "0" means no municipal registration and is shown as "-". Every other value,
    // including null, is returned unchanged.
    public String getInscricaoMunicipal() {
        if ("0".equalsIgnoreCase(inscricaoMunicipal)) {
            return "-";
        }
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public String getNomeRazaoSocial() {
        return this.nomeRazaoSocial;
    }

    public void setNomeRazaoSocial(String nomeRazaoSocial) {
        this.nomeRazaoSocial = nomeRazaoSocial;
    }

    public String getNomeRazaoSocialResumido() {
        return nomeRazaoSocialResumido;
    }

    public void setNomeRazaoSocialResumido(String nomeRazaoSocialResumido) {
        this.nomeRazaoSocialResumido = nomeRazaoSocialResumido;
    }

    public InscricaoType getTipoInscricao() {
        return this.tipoInscricao;
    }

    public void setTipoInscricao(InscricaoType tipoInscricao) {
        this.tipoInscricao = tipoInscricao;
    }

    public String getSituacao() {
        return this.situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public StatusSituacaoFuncionamentoType getStatusSituacaoFuncionamento() {
        return statusSituacaoFuncionamento;
    }

    public void setStatusSituacaoFuncionamento(StatusSituacaoFuncionamentoType statusSituacaoFuncionamento) {
        this.statusSituacaoFuncionamento = statusSituacaoFuncionamento;
    }

    public PessoaEconomicoType getTipoPessoa() {
        return this.tipoPessoa;
    }

    public void setTipoPessoa(PessoaEconomicoType tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public PessoaCorporativoEntity getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(PessoaCorporativoEntity pessoa) {
        this.pessoa = pessoa;
    }

    public Set<EconomicoAtividadeCorporativoEntity> getListaAtividade() {
        return listaAtividade;
    }

    public void setListaAtividade(Set<EconomicoAtividadeCorporativoEntity> listaAtividade) {
        this.listaAtividade = listaAtividade;
    }

    public Set<EconomicoCredenciamentoNotaFiscalCorporativoEntity> getListaCredenciamento() {
        return listaCredenciamento;
    }

    public void setListaCredenciamento(Set<EconomicoCredenciamentoNotaFiscalCorporativoEntity> listaCredenciamento) {
        this.listaCredenciamento = listaCredenciamento;
    }

    public Set<EconomicoEnquadramentoCorporativoEntity> getListaEnquadramento() {
        return listaEnquadramento;
    }

    public void setListaEnquadramento(Set<EconomicoEnquadramentoCorporativoEntity> listaEnquadramento) {
        this.listaEnquadramento = listaEnquadramento;
    }

    // Returns the same value as getId.
    public Long getIdCadastroEconomico(){
        return id;
    }

    // If the lazy set is not initialized, it is replaced by a set loaded through the repository by
    // economico.id, and later calls reuse that set. The result is true when any credential has a
    // null end date.
    public boolean isCredenciado() {
        if (!JpaUtils.isCollectionInitialized(listaCredenciamento)) {
            listaCredenciamento = EconomicoCredenciamentoNotaFiscalCorporativoRepository.getInstance().searchAllBy("economico.id", this.id)
                .stream().collect(Collectors.toSet());
        }
        return listaCredenciamento
            .stream()
            .anyMatch(c -> Objects.isNull(c.getDataFim()));
    }

    // Returns an empty string when there is no current classification or when that classification
    // has no enquadramento.
    public String getDescricaoEnquadramento() {
        carregaEnquadramento();
        return enquadramentoAtual.isPresent() && enquadramentoAtual.get().getEnquadramento() != null
            ? enquadramentoAtual.get().getEnquadramento().getDescricao() : "";
    }

    // Returns null when there is no current classification or when it has no start date.
    public LocalDate getDataEnquadramento() {
        carregaEnquadramento();
        return enquadramentoAtual.isPresent() && enquadramentoAtual.get().getDataInicio() != null
            ? enquadramentoAtual.get().getDataInicio() : null;
    }

    // Returns at once when a current classification is already cached. Otherwise it loads the set
    // if needed and caches any entry with a null end date. If several entries are open, the choice
    // among them is not fixed, because the source is a Set.
    private void carregaEnquadramento() {
        if (enquadramentoAtual.isPresent()) {
            return;
        }

        if (!JpaUtils.isCollectionInitialized(listaEnquadramento)) {
            listaEnquadramento = EconomicoEnquadramentoCorporativoRepository.getInstance().searchAllBy("economicoEnquadramentoId.economico.id", this.id)
                .stream().collect(Collectors.toSet());
        }

        enquadramentoAtual = listaEnquadramento.stream()
            .filter(c -> Objects.isNull(c.getDataFim()))
            .findAny();
    }

    // Formats the raw stored value with CpfCnpjUtils.formata on every call; the formatted text is
    // not stored.
    public String getCpfCnpjFormatado() {
        return CpfCnpjUtils.formata(this.cpfCnpj);
    }

    public CadastroType getTipoCadastro() {
        return tipoCadastro;
    }

    public void setTipoCadastro(CadastroType tipoCadastro) {
        this.tipoCadastro = tipoCadastro;
    }

    // Queries the activity table directly instead of using listaAtividade, keeping only rows whose
    // composite economicoAtividadeId is not null.
    public Optional<EconomicoAtividadeCorporativoEntity> getAtividadePrincipal() {
        List<EconomicoAtividadeCorporativoEntity> atividades = EconomicoAtividadeCorporativoJpqlBuilder.newInstance().where()
            .equalsTo("economicoAtividadeId.economico.id", id)
            .and().isNotNull(EconomicoAtividadeCorporativoEntity_.economicoAtividadeId)
            .collect().list();

        // With no activity rows at all, the result is empty rather than a fallback.
        if (atividades.isEmpty()) {
            return Optional.empty();
        }

        // encontra uma com flag principal e que esta ativa
        Optional<EconomicoAtividadeCorporativoEntity> result = atividades
            .stream()
            .filter(EconomicoAtividadeCorporativoEntity::getPrincipal)
            .filter(ea -> ea.getDataFim() == null || ea.getDataFim().isAfter(LocalDate.now()))
            .findAny();

        if (result.isPresent()) {
            return result;
        }

        // encontra uma marcada como ativa.
        result = atividades
            .stream()
            .filter(ea -> ea.getDataFim() == null || ea.getDataFim().isAfter(LocalDate.now()))
            .findAny();

        if (result.isPresent()) {
            return result;
        }

        // uma tem que ter
        return atividades.stream().findAny();
    }
}
