/*
 * Builds the named merge fields that fill a work-paper document for one fiscal procedure step (the
 * held AndamentoEntity). getCamposMesclagem creates an empty CampoMesclagem and copies in the
 * service order's own fields. It then runs a fixed sequence of fillers; most return at once unless
 * the step is of their kind. Many values come in pairs: an HTML field and an "SH" twin with
 * entities unescaped and tags stripped. Some fillers query repositories or the current user, so
 * building the fields needs an active CDI container and the step's associations reachable.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.qdc.DetalheValorQuadroCampoMesclagem;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.util.EnderecoSujeitoPassivoUtils;
import br.com.mivalin.admfis.client.util.FormatacaoOrdemServicoFiscalizadaUtils;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoJpqlBuilder;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.HashTagUtils;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.br.CpfCnpjUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Each instance serves a single andamento. Fields are rebuilt on every getCamposMesclagem call, so
 * clock-based values such as HORLAV and DATEXCCIE can differ between two calls on the same
 * instance.
 */
public class AndamentoCampoMesclagem implements ICamposMesclagemPapelTrabalho {

    /**
     * Every branch of preencheDadosAnexoAiNld writes under this one key, so a call stores exactly
     * one anexo table here.
     */
    private static final String DETQDC = "DETQDC";

    private AndamentoEntity andamento;
    /**
     * False for instances built with the constructor; only criaExclusaoCienciaCampoMesclagem sets
     * it, which enables the NOMEXCCIE/MATEXCCIE/CPFEXCCIE group.
     */
    private boolean isExclusaoCiencia;
    /**
     * The initializer runs for every construction, including through the factory that later
     * replaces the value. Creating an instance therefore needs a CDI container to resolve
     * UserInformation.
     */
    private transient UserInformation userInformation = CDI.current().select(UserInformation.class).get();

    /**
     * Keeps the user resolved from CDI and leaves the ciência-exclusion fields switched off.
     */
    public AndamentoCampoMesclagem(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * Replaces the CDI-resolved user with the one passed in, so NOMAUD and the exclusion fields
     * describe that user. It also turns on the exclusion flag; nothing else differs from the plain
     * constructor.
     */
    public static AndamentoCampoMesclagem criaExclusaoCienciaCampoMesclagem(AndamentoEntity andamento, UserInformation userInformation) {
        AndamentoCampoMesclagem andamentoCampoMesclagem = new AndamentoCampoMesclagem(andamento);
        andamentoCampoMesclagem.userInformation = userInformation;
        andamentoCampoMesclagem.isExclusaoCiencia = true;
        return andamentoCampoMesclagem;
    }

    /**
     * Order matters. preencheCamposComuns runs first, so later fillers writing the same key
     * (DESTIPAND in preencheDadosTeaf) are the last write for that key. RELAT/RELATSH can be
     * written by the TEAF, TI, TIT, RAAF and RFF fillers, each only when its own type check
     * passes.
     */
    @Override
    public ICampoMesclagem getCamposMesclagem() {
        ICampoMesclagem campoMesclagem = new CampoMesclagem();
        preencheCamposComuns(campoMesclagem);
        preencheDadosEndereco(campoMesclagem);
        preencheDadosAtividade(campoMesclagem);
        preenchdeDadosCiencia(campoMesclagem);
        preencheDadosObjetivos(campoMesclagem);
        preencheDadosDocs(campoMesclagem);
        preencheDadosTiaf(campoMesclagem);
        preencheDadosTi(campoMesclagem);
        preencheDadosTit(campoMesclagem);
        preencheDadosTa(campoMesclagem);
        preencheDadosTrd(campoMesclagem);
        preencheDadosTdd(campoMesclagem);
        preencheDadosRaaf(campoMesclagem);
        preencheDadosRff(campoMesclagem);
        preencheDadosAiNldTcd(campoMesclagem);
        preencheDadosTeaf(campoMesclagem);
        preencheDadosExclusaoCiencia(campoMesclagem);
        preencheDadosTermoCancelamento(campoMesclagem);
        return campoMesclagem;
    }

    /**
     * The cancellation timestamp is formatted three ways; 14:05 yields CANHORLAV "14:05" and
     * CANHORLAVFM2 "14h05min".
     */
    private void preencheDadosTermoCancelamento(ICampoMesclagem campoMesclagem) {
        // There is no else branch, so without a cancellation the CAN* keys are not written at all,
        // rather than written empty.
        if (andamento.getAndamentoCancelamento() != null) {
            campoMesclagem.adiciona("CANDATLAV", andamento.getAndamentoCancelamento().getDataHoraCancelamento().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("CANHORLAV", andamento.getAndamentoCancelamento().getDataHoraCancelamento().format(DateTimeFormatter.ofPattern("HH:mm")));
            campoMesclagem.adiciona("CANHORLAVFM2", andamento.getAndamentoCancelamento().getDataHoraCancelamento().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
            campoMesclagem.adiciona("CANDESMOT", andamento.getAndamentoCancelamento().getMotivo());
        }
    }

    private void preencheDadosDocs(ICampoMesclagem campoMesclagem) {
        // A null document list aborts the whole merge with a ValidationException. An empty list is
        // accepted and gives empty DOCS unless demais documentos is filled.
        if (andamento.getListaAndamentoDocumento() == null) {
            throw new ValidationException();
        }
        StringBuilder sbDados = geraDadosDocs();
        // Collapses " , " into ", ". For example, a document with an empty complement appends "A "
        // and then ", ", which would read "A , B" without this step.
        String dados = sbDados.toString().replace(" , ", ", ");
        // The introductory message appears only for TEAF steps that produced some document text;
        // otherwise DESCDOCS is the empty string.
        campoMesclagem.adiciona("DESCDOCS", (!dados.isEmpty() && andamento.isTeaf()) ? BundleUtils.messageBundle("message.documentosAnalisadosProcedimentoFiscal") : "");
        campoMesclagem.adicionaHtml("DOCS", dados);
        // Plain-text twin of DOCS: entities are unescaped first, then tags are removed.
        campoMesclagem.adiciona("DOCSSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(dados)));
    }

    /**
     * Joins the documents as Portuguese prose, with ", " between items and " e " before the last.
     * Items follow the collection's iteration order. With A, B, C and no free text the result is
     * "A, B e C". With free text D it is "A, B, C e D". A single item gives "A".
     */
    private StringBuilder geraDadosDocs() {
        boolean isDemaisDocumentosPreenchido = andamento.getDemaisDocumentos() != null && !andamento.getDemaisDocumentos().trim().isEmpty();
        // For index i, i + 2 == length identifies the second-to-last item, the one followed by " e
        // ".
        int diferencaAntepenultimaParaUltmaPosicao = 2;
        StringBuilder sb = new StringBuilder();
        AndamentoDocumentoEntity[] lista = andamento.getListaAndamentoDocumento().toArray(new AndamentoDocumentoEntity[0]);
        for (int i = 0; i < lista.length; i++) {
            AndamentoDocumentoEntity a = lista[i];
            // Description and complement are trimmed; a null complement adds nothing, but an empty
            // one still adds a trailing space.
            sb.append(a.getDocumento().getDescricao().trim() + (a.getComplemento() == null ? "" : (" ".concat(a.getComplemento().trim()))));
            // When free text will follow, the " e " is saved for it, so every stored document is
            // separated by commas instead.
            if (i + diferencaAntepenultimaParaUltmaPosicao  == lista.length && !isDemaisDocumentosPreenchido) {
                sb.append(" e ");
            } else if (i + 1 < lista.length) {
                sb.append(", ");
            }
        }
        if (isDemaisDocumentosPreenchido) {
            // With an empty document list the free text stands alone, with no leading " e ".
            sb.append(sb.toString().trim().isEmpty() ? "" : " e ");
            sb.append(andamento.getDemaisDocumentos());
        }
        return sb;
    }

    /**
     * Each objective with its optional, untrimmed complement. The list is sorted by natural String
     * order (case-sensitive) and joined with ", ".
     */
    private void preencheDadosObjetivos(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("OBJS", andamento.getOrdemServico().getListaOrdemServicoObjetivoFiscalizacao().stream().map(a -> a.getDescricaoObjetivoFiscalizacao() + (a.getComplemento() == null ? "" : (" ".concat(a.getComplemento())))).sorted().collect(Collectors.joining(", ")));
    }

    /**
     * Copies every plain and HTML field of the service order before the step's own values are
     * added. HTML content is concatenated with "", so a null value becomes the text "null".
     */
    private void preencheCamposComuns(ICampoMesclagem campoMesclagem) {
        ICampoMesclagem camposMesclagemOrdemServico = andamento.getOrdemServico().getCamposMesclagem();
        camposMesclagemOrdemServico.listaCampos().forEach(campo -> {
            Object conteudo = camposMesclagemOrdemServico.getConteudo(campo);
            campoMesclagem.adiciona(campo, conteudo);
        });
        camposMesclagemOrdemServico.listaCamposHtml().forEach(campo -> {
            Object conteudo = camposMesclagemOrdemServico.getConteudoHtml(campo);
            campoMesclagem.adicionaHtml(campo, "" + conteudo);
        });
        // os campos abaixo sobrepõem os da ordem de serviço
        configuraCampoCodigoDocumento(campoMesclagem);
        // CODPRODOC is always written: the protocol code only for AI/NLD/TCD steps that have one,
        // the empty string in every other case.
        if (andamento.isAiNldTcd() && andamento.getCodigoProtocolo() != null) {
            campoMesclagem.adiciona("CODPRODOC", andamento.getCodigoProtocolo());
        } else {
            campoMesclagem.adiciona("CODPRODOC", "");
        }
        campoMesclagem.adiciona("DESTIPAND", andamento.getPapelTrabalho().getDescricao());
        // PRZDOC keeps the raw number. The prazo must be non-null, since intValue is called on it
        // for the extensive forms.
        campoMesclagem.adiciona("PRZDOC", andamento.getPrazoDiasEntregaDocumento());
        campoMesclagem.adiciona("PRZDOCEXT", NumberUtils.numberExtensive(andamento.getPrazoDiasEntregaDocumento().intValue()));
        campoMesclagem.adiciona("DATLAV", andamento.getDataLavratura().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        // HORLAV and HORLAVFM2 use the current clock time, not a time stored on the step; 09:30
        // gives "09:30" and "09h30min".
        campoMesclagem.adiciona("HORLAV", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        campoMesclagem.adiciona("HORLAVFM2", LocalTime.now().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
        // Day and year are written in words and lower-cased with a Portuguese locale. The month
        // comes from Month.getDisplayName as its full Portuguese name.
        campoMesclagem.adiciona("DIALAVEXT", NumberUtils.numberExtensive(andamento.getDataLavratura().getDayOfMonth()).toLowerCase(Locale.forLanguageTag("pt")));
        campoMesclagem.adiciona("MESLAVEXT", andamento.getDataLavratura().getMonth().getDisplayName(TextStyle.FULL, Locale.forLanguageTag("pt")));
        campoMesclagem.adiciona("ANOLAVEXT", NumberUtils.numberExtensive(andamento.getDataLavratura().getYear()).toLowerCase(Locale.forLanguageTag("pt")));
        // Same value as PRZDOCEXT, published under a second key.
        campoMesclagem.adiciona("DIAENTDOCEXT", NumberUtils.numberExtensive(andamento.getPrazoDiasEntregaDocumento().intValue()));
        campoMesclagem.adiciona("DATCIETIAF", geraDataInicioAcaoFiscal());
        // Assumes the service order always has a data limite de encerramento; a null here would
        // stop the merge.
        campoMesclagem.adiciona("DATLIMENC", andamento.getOrdemServico().getDataLimiteEncerramento().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        campoMesclagem.adiciona("NOMAUD", userInformation.get().getNome());
        // CODDOCTIAF is written only when some TIAF exists for the service order. Otherwise the
        // key keeps whatever the service order's own fields supplied, if anything.
        AndamentoRepository
                .getInstance()
                .buscaQualquerTiafPor(andamento.getOrdemServico())
                .ifPresent(a -> campoMesclagem.adiciona("CODDOCTIAF", a.getCodigo()));
    }

    /**
     * Marks controverso/incontroverso codes by inserting a letter before every "/": "15/A" becomes
     * "15C/A", and "1/2/3" becomes "1C/2C/3". Controverso is checked first when both flags could
     * be true.
     */
    private void configuraCampoCodigoDocumento(ICampoMesclagem campoMesclagem) {
        String codigo = andamento.getCodigo();
        if (andamento.isControverso()) {
            codigo = codigo.replace("/", "C/");
        } else if (andamento.isIncontroverso()) {
            codigo = codigo.replace("/", "I/");
        }
        campoMesclagem.adiciona("CODDOC", codigo);
    }

    /**
     * Uses the TIAF ciência timestamp, falling back to the ciência date of one auditor of the
     * order. findAny does not promise which auditor that is. Returns "" when neither date exists.
     */
    private String geraDataInicioAcaoFiscal() {
        LocalDateTime dataInicioAcaoFiscal = andamento.getOrdemServico().getDataHoraCienciaTiaf();
        Optional<OrdemServicoAuditorEntity> optAuditor = andamento.getOrdemServico().getListaAuditor().stream().findAny();
        if (dataInicioAcaoFiscal == null && optAuditor.isPresent()) {
            dataInicioAcaoFiscal = optAuditor.get().getDataCiencia();
        }
        if (dataInicioAcaoFiscal != null) {
            return dataInicioAcaoFiscal.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        return "";
    }

    private void preencheDadosExclusaoCiencia(ICampoMesclagem campoMesclagem) {
        if (isExclusaoCiencia) {
            // Loads the corporate user matching the current user's id; single() expects exactly
            // one row.
            UsuarioCorporativoEntity usuario = UsuarioCorporativoJpqlBuilder.newInstance().where().equalsTo(UsuarioCorporativoEntity_.id, userInformation.get().getId()).collect().single();
            campoMesclagem.adiciona("NOMEXCCIE", usuario.getNome());
            campoMesclagem.adiciona("MATEXCCIE", usuario.getMatricula());
            campoMesclagem.adiciona("CPFEXCCIE", CpfCnpjUtils.formata(usuario.getCpfCnpj()));
            // RG is always written empty for this document.
            campoMesclagem.adiciona("RGEXCCIE", "");
            campoMesclagem.adiciona("DATEXCCIE", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
        }
    }

    /**
     * TIPQUA tolerates a missing qualification type. The other lines assume the ciência record,
     * its type and its timestamp are all present.
     */
    private void preenchdeDadosCiencia(ICampoMesclagem campoMesclagem) {
        if (andamento.isCiencia()) {
		    campoMesclagem.adiciona("TIPQUA", andamento.getAndamentoCiencia().getTipoQualificacao() == null ? "" : andamento.getAndamentoCiencia().getTipoQualificacao().getDescricao());
            campoMesclagem.adiciona("NOMCIE", andamento.getAndamentoCiencia().getNome());
            campoMesclagem.adiciona("DESTIPCIE", andamento.getAndamentoCiencia().getTipoCiencia().getDescricao());
            campoMesclagem.adiciona("CPFCIE", CpfCnpjUtils.formataCpfCnpj(andamento.getAndamentoCiencia().getCpf()));
            campoMesclagem.adiciona("RGCIE", andamento.getAndamentoCiencia().getRg());
            campoMesclagem.adiciona("ORGRGCIE", andamento.getAndamentoCiencia().getOrgaoEmissor());
            campoMesclagem.adiciona("DATCIE", andamento.getAndamentoCiencia().getDataHoraCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("ARCIE", andamento.getAndamentoCiencia().getNumeroAr());
        }
    }

    /**
     * The impugnação check runs after preencheCamposComuns, so its label replaces the
     * papel-de-trabalho description already stored in DESTIPAND.
     */
    private void preencheDadosTeaf(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTeaf()) {
            return;
        }
        if (andamento.getOrdemServico().getTipoAcaoFiscal().isImpugnacao()) {
            campoMesclagem.adiciona("DESTIPAND", BundleUtils.messageBundle("label.pronunciamentoAuditorFiscal"));
        }
        String relatorio = andamento.getRelatorio();
        campoMesclagem.adicionaHtml("RELAT", relatorio);
        campoMesclagem.adiciona("RELATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(relatorio)));
        // Lists the active AI/NLD/TCD documents of the same service order as table rows in LISAUT.
        adicionaLinhasAutosTeaf(campoMesclagem);
        campoMesclagem.adiciona("LISTRBFIS",
                FormatacaoOrdemServicoFiscalizadaUtils.textoTributoPeriodoFiscalizado(
                        "",
                        andamento.getOrdemServico().getDescriptionCollection(),
                        andamento.getCodigoOrdemServico(),
                        andamento.getOrdemServico().getTipoProcedimento(),
                        andamento.getOrdemServico().getListaOrdemServicoTributo(),
                        false));


        // DESCTIAF cites the TIAF code prefixed with "#" except for plantão fiscal and
        // análise/parecer orders. In those two cases both keys are written as empty strings. The
        // message is built twice: once kept as HTML, once stripped to plain text.
        if (!andamento.getOrdemServico().isPlantaoFiscal() && !andamento.getOrdemServico().isAnaliseParecer()) {
            campoMesclagem.adicionaHtml("DESCTIAF",
                    BundleUtils.messageBundleParam("message.complementoMensagemTeafSobreTiaf", new String[]{"#" + andamento.getOrdemServico().getCodigoTiaf()}));
            campoMesclagem.adiciona("DESCTIAFSH",
                    CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(
                            BundleUtils.messageBundleParam("message.complementoMensagemTeafSobreTiaf", new String[]{"#" + andamento.getOrdemServico().getCodigoTiaf()}))));
        } else {
            campoMesclagem.adicionaHtml("DESCTIAF", "");
            campoMesclagem.adiciona("DESCTIAFSH", "");
        }
    }

    private void preencheDadosAiNldTcd(ICampoMesclagem campoMesclagem) {
        if (!andamento.isAiNldTcd()) {
            return;
        }
        // COMPS lists the competências, chosen differently for obrigação principal and acessória.
        geraCompetencias(campoMesclagem);
        campoMesclagem.adiciona("NUMPRO", andamento.getOrdemServico().getCodigoProtocolo());
        // A missing tributo gives an empty DESTRB here, but preencheDadosAnexoAiNld needs it
        // non-null whenever it reaches the tributo checks.
        campoMesclagem.adiciona("DESTRB", andamento.getOrdemServicoTributo() == null ? "" : andamento.getOrdemServicoTributo().getDescricaoTributo());
        // The legal-limit message is shown when either the minimum or the maximum flag is set, and
        // is empty only when both are false.
        campoMesclagem.adiciona("MSGMINMAX", (!andamento.isMinimoPermitido() && !andamento.isMaximoPermitido()) ? ""  : BundleUtils.messageBundle("message.valorMaximoAdmitidoLegislacao"));
        campoMesclagem.adiciona("CODPEN", andamento.getDispositivoPenalidade().getCodigo());
        campoMesclagem.adicionaHtml("CAPPEN", andamento.getDispositivoPenalidade().getCaptulacaoLegal());
        String capitulacaoLegal = CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getDispositivoPenalidade().getCaptulacaoLegal()));
        campoMesclagem.adiciona("CAPPENSH", capitulacaoLegal);
        campoMesclagem.adiciona("DESPEN", andamento.getDispositivoPenalidade().getDescricaoResumida());
        campoMesclagem.adiciona("CODOBR", andamento.getDispositivoPenalidade().getDispositivoObrigacao().getCodigo());
        campoMesclagem.adicionaHtml("CAPOBR", andamento.getDispositivoPenalidade().getDispositivoObrigacao().getCaptulacaoLegal());
        campoMesclagem.adiciona("CAPOBRSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getDispositivoPenalidade().getDispositivoObrigacao().getCaptulacaoLegal())));
        campoMesclagem.adiciona("DESOBR", andamento.getDispositivoPenalidade().getDispositivoObrigacao().getDescricaoResumida());
        campoMesclagem.adiciona("MSGAI", andamento.isAdicionaAnexoAiNldTcd() ? BundleUtils.messageBundle("message.detalhamentoValorLancado") : "");
        geraPercentualMultaInfracao(campoMesclagem);
        // The total must be non-null. VLRTOTEXT is spelled out from a double conversion of the
        // same BigDecimal.
        BigDecimal total = andamento.getTotal();
        campoMesclagem.adiciona("VLRTOT", NumberUtils.formatMoney(total));
        campoMesclagem.adiciona("VLRTOTEXT", NumberUtils.currencyExtensive(total.doubleValue()));
        campoMesclagem.adicionaHtml("DESFAT", andamento.getDescricaoFato());
        campoMesclagem.adiciona("DESFATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getDescricaoFato())));
        campoMesclagem.adiciona("PERCORMON", NumberUtils.formatPercent(andamento.getPercentualCorrecao()));
        campoMesclagem.adiciona("PERJURMES", ParametroAdmfisUtils.getPercentualJurosMensal());
        campoMesclagem.adiciona("PERJURAI", NumberUtils.formatPercent(andamento.getPercentualJuros()));
        // One flag chooses the TIPAUT label and both parameter texts below, so the three always
        // agree on principal versus acessória.
        campoMesclagem.adiciona("TIPAUT", BundleUtils.messageBundle(andamento.isAiNldTcdObrigacaoPrincipal() ? "label.obrigacaoPrincipal" : "label.obrigacaoAcessoria"));
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            campoMesclagem.adiciona("OBSCLCPRI", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(ParametroAdmfisUtils.getObservacaoCalculoAiNldTcdObrigacaoPrincipal())));
            campoMesclagem.adiciona("DSPARTINC", ParametroAdmfisUtils.getDispositivoArtigoIncisoObrigacaoPrincipal());
        } else {
            campoMesclagem.adiciona("OBSCLCPRI", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(ParametroAdmfisUtils.getObservacaoCalculoAiNldTcdObrigacaoAcessoria())));
            campoMesclagem.adiciona("DSPARTINC", ParametroAdmfisUtils.getDispositivoArtigoIncisoObrigacaoAcessoria());
        }
        // Tables are built before the anexo message. Neither call depends on the other's output.
        geraDetalheAi(campoMesclagem);
        geraMensagemAnexo(campoMesclagem);
    }

    /**
     * MSGANX is checked in the order AI, NLD, TCD. When none matches, the key is not written.
     */
    private void geraMensagemAnexo(ICampoMesclagem campoMesclagem) {
        String campoMsgAnx = "MSGANX";
        if (andamento.isAi()) {
            campoMesclagem.adiciona(campoMsgAnx, BundleUtils.messageBundle("message.anexoAutoInfracao"));
        } else if (andamento.isNld()) {
            campoMesclagem.adiciona(campoMsgAnx, BundleUtils.messageBundle("message.anexoNotificacaoLancamentoDebito"));
        } else if (andamento.isTcd()) {
            campoMesclagem.adiciona(campoMsgAnx, BundleUtils.messageBundle("message.anexoTermoConfissaoDebito"));
        }
    }

    /**
     * Fills the table keys TABDETAI, TABTOTAI, TABDSCAID and TABDSCAIT, chosen in this precedence:
     * controverso/incontroverso first, then obrigação principal, then acessória. When the penalty
     * is neither principal nor acessória, none of these keys is written.
     */
    private void geraDetalheAi(ICampoMesclagem campoMesclagem) {
        if (andamento.isControversoOuIncontroverso()) {
            campoMesclagem.adiciona("TABDETAI", "");
            // Controverso/incontroverso steps get only the total table; the detail and discount
            // keys are blanked.
            campoMesclagem.adiciona("TABTOTAI", new TabelaAsposeTotalAutoInfracao(andamento).geraTabelaTotalAutoInfracao());
            campoMesclagem.adiciona("TABDSCAID", "");
            campoMesclagem.adiciona("TABDSCAIT", "");
        } else if (andamento.getDispositivoPenalidade().isObrigacaoPrincipal()) {
            campoMesclagem.adiciona("TABDETAI", "");
            campoMesclagem.adiciona("TABTOTAI", new TabelaAsposeTotalAutoInfracao(andamento).geraTabelaTotalAutoInfracao());
            campoMesclagem.adiciona("TABDSCAID", new TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalDetalhe(andamento).geraTabelaDetalheAutoInfracao());
            campoMesclagem.adiciona("TABDSCAIT", new TabelaAsposeDescontoAutoInfracaoObrigacaoPrincipalTotal(andamento).geraTabelaDetalheAutoInfracao());
            // For obrigação principal the anexo table in DETQDC is always added.
            preencheDadosAnexoAiNld(campoMesclagem);
        } else if (andamento.getDispositivoPenalidade().isObrigacaoAcessoria()) {
            // Only in this municipality is the acessória detail table chosen by penalty kind. The
            // first matching predicate wins, and the generic table is the fallback.
            if (PrefeituraUtils.isMaceio()) {
                if (andamento.getDispositivoPenalidade().isTipoMoedaPercentual()) {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracaoAcrescimoDezPorcentoRepeticao(andamento).geraTabelaDetalheAutoInfracaoAcrescimoDezPorcentoRepeticao());
                } else if (andamento.isPeriodoCertoMoedaSemMinimoSemMaximo()) {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracaoValorFixo(andamento).geraTabelaDetalheAutoInfracaoValorFixo());
                } else if (andamento.isPeriodoCertoPercentual()) {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracaoPercentual(andamento).geraTabelaDetalheAutoInfracaoPercentual());
                } else if (andamento.isPeriodoCertoMoedaComMinimoOuMaximo()) {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracaoValorMinimoNumeroInfracoes(andamento).geraTabelaDetalheAutoInfracaoValorMinimoNumeroInfracoes());
                } else if (andamento.isPeriodoCertoMoedaComMinimoIgualValorMultaAcessoriaTipoMoeda()) {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracaoValorVariavelEntreMinimoMaximo(andamento).geraTabelaDetalheAutoInfracaoValorVariavelEntreMinimoMaximo());
                } else {
                    campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracao(andamento).geraTabelaDetalheAutoInfracao());
                }
            } else if (andamento.getDispositivoPenalidade().isPeriodoCertoMensal()) {
                campoMesclagem.adiciona("TABDETAI", "");
            } else {
                campoMesclagem.adiciona("TABDETAI", new TabelaAsposeDetalheAutoInfracao(andamento).geraTabelaDetalheAutoInfracao());
            }
            campoMesclagem.adiciona("TABDSCAID", new TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaDetalhe(andamento).geraTabelaDetalheAutoInfracao());
            campoMesclagem.adiciona("TABDSCAIT", new TabelaAsposeDescontoAutoInfracaoObrigacaoAcessoriaTotal(andamento).geraTabelaDetalheAutoInfracao());
            // TABTOTAI stays empty for acessória; totals come from the discount total table
            // instead.
            campoMesclagem.adiciona("TABTOTAI", "");
            if (andamento.getDispositivoPenalidade().isPeriodoCertoMensal()) {
                preencheDadosAnexoAiNld(campoMesclagem);
            }
        }
    }

    /**
     * The TCD rate is used only when the parameter enables termo de confissão and this step is a
     * TCD. Every other case, including a TCD with the parameter off, uses the AI rate.
     */
    private void geraPercentualMultaInfracao(ICampoMesclagem campoMesclagem) {
        if (ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && andamento.isTcd()) {
            campoMesclagem.adiciona("PERMULINF", NumberUtils.formatPercent(andamento.getDispositivoPenalidade().getPercentualInfracaoTcd()));
        } else {
            campoMesclagem.adiciona("PERMULINF", NumberUtils.formatPercent(andamento.getDispositivoPenalidade().getPercentualInfracaoAi()));
        }
    }

    /**
     * For obrigação principal the competências are taken from the values, sorted, formatted as
     * MM/yyyy and de-duplicated after formatting. Months 3, 1 and 3 of one year therefore give two
     * entries, January first. For acessória the list order is kept and repeats are not removed.
     */
    private void geraCompetencias(ICampoMesclagem campoMesclagem) {
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            campoMesclagem.adiciona("COMPS",
                    andamento
                            .getListaValores()
                            .stream()
                            .sorted(Comparator.comparing(ValorQuadroEntity::getCompetencia))
                            .map(c -> c.getCompetencia().format(DateTimeFormatter.ofPattern("MM/yyyy"))).distinct()
                            .collect(Collectors.joining(", ")));
        } else {
            campoMesclagem.adiciona("COMPS",
                    andamento
                            .getListaCompetenciasObrigacaoAcessoria()
                            .stream()
                            .map(c -> c.getCompetencia().format(DateTimeFormatter.ofPattern("MM/yyyy")))
                            .collect(Collectors.joining(", ")));
        }
    }

    /**
     * Tests run in order: a monthly acessória penalty first, then the tributo kind (próprio,
     * retido, estimativa). The sociedade profissional table is the fallback when none of those
     * match.
     */
    private void preencheDadosAnexoAiNld(ICampoMesclagem campoMesclagem) {
        if (andamento.getDispositivoPenalidade().isObrigacaoAcessoria() && andamento.getDispositivoPenalidade().isPeriodoCertoMensal()) {
            campoMesclagem.adiciona(DETQDC, DetalheValorQuadroCampoMesclagem.tabelaAnexoAutoInfracaoObrigacaoAcessoriaCompetencia(andamento));
        } else if (andamento.getOrdemServicoTributo().isProprio()) {
            campoMesclagem.adiciona(DETQDC, DetalheValorQuadroCampoMesclagem.tabelaAnexoAutoInfracaoProprio(andamento));
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            campoMesclagem.adiciona(DETQDC, DetalheValorQuadroCampoMesclagem.tabelaAnexoAutoInfracaoRetido(andamento));
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            campoMesclagem.adiciona(DETQDC, DetalheValorQuadroCampoMesclagem.tabelaAnexoAutoInfracaoEstimativa(andamento));
        } else {
            campoMesclagem.adiciona(DETQDC, DetalheValorQuadroCampoMesclagem.tabelaAnexoAutoInfracaoSociedadeProfissional(andamento));
        }
    }

    private void preencheDadosTi(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTi()) {
            return;
        }
        // RELAT keeps the report's HTML, while RELATSH carries the same text unescaped and
        // stripped of tags.
        campoMesclagem.adicionaHtml("RELAT", andamento.getRelatorio());
        campoMesclagem.adiciona("RELATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getRelatorio())));
    }

    private void preencheDadosTit(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTit()) {
            return;
        }
        campoMesclagem.adicionaHtml("RELAT", andamento.getRelatorio());
        campoMesclagem.adiciona("RELATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getRelatorio())));
        // Assumes a third party is attached to every TIT step; a null economico terceiro would
        // stop the merge.
        campoMesclagem.adiciona("CPFCNPJTER", andamento.getEconomicoTerceiro().getCpfCnpjFormatado());
        campoMesclagem.adiciona("INSMUNTER", andamento.getEconomicoTerceiro().getInscricaoMunicipal());
        campoMesclagem.adiciona("RAZSOCTER", andamento.getEconomicoTerceiro().getNomeRazaoSocial());
    }
    private void preencheDadosRaaf(ICampoMesclagem campoMesclagem) {
        if (!andamento.isRaaf()) {
            return;
        }
        campoMesclagem.adicionaHtml("RELAT", andamento.getRelatorio());
        campoMesclagem.adiciona("RELATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getRelatorio())));
    }

    private void preencheDadosRff(ICampoMesclagem campoMesclagem) {
        if (!andamento.isRff()) {
            return;
        }
        campoMesclagem.adicionaHtml("RELAT", andamento.getRelatorio());
        campoMesclagem.adiciona("RELATSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getRelatorio())));
        // Reloads the service order by id through loadCrud and builds TABSEIAI from that instance,
        // not from the andamento's own reference.
        OrdemServicoEntity ordemServico = OrdemServicoRepository.getInstance().loadCrud(andamento.getOrdemServico().getId());
        campoMesclagem.adiciona("TABSEIAI", new TabelaAsposeDetalheAutoInfracaoSei(ordemServico).geraTabelaDetalheAutoInfracao());
    }

    private void preencheDadosTdd(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTdd()) {
            return;
        }
        // TDD and TRD read the same recebimento/devolução list but publish it under different
        // keys, TERREC and TERINIINT.
        campoMesclagem.adiciona("TERREC",
                andamento
                        .getListaRecebimentoDevolucao()
                        .stream()
                        .map(rd -> rd.getRecebimentoDevolucao().getDescricaoTermoDocumento())
                        .collect(Collectors.joining(", ")));
    }

    private void preencheDadosTrd(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTrd()) {
            return;
        }
        campoMesclagem.adiciona("TERINIINT",
                andamento
                        .getListaRecebimentoDevolucao()
                        .stream()
                        .map(rd -> rd.getRecebimentoDevolucao().getDescricaoTermoDocumento())
                        .collect(Collectors.joining(", ")));
    }

    private void preencheDadosTa(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTa()) {
            return;
        }
        campoMesclagem.adicionaHtml("MOTAPR", andamento.getMotivoApreensao());
        campoMesclagem.adiciona("MOTAPRSH", CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getMotivoApreensao())));
    }

    private void preencheDadosTiaf(ICampoMesclagem campoMesclagem) {
        if (!andamento.isTiaf()) {
            return;
        }
        // Orientação and dados da ação fiscal count as empty when null or blank. In that case both
        // the HTML field and its SH twin are empty strings.
        campoMesclagem.adicionaHtml("ORIEN", andamento.getOrientacao() != null && !andamento.getOrientacao().trim().isEmpty() ? andamento.getOrientacao() : "");
        campoMesclagem.adiciona("ORIENSH", andamento.getOrientacao() != null && !andamento.getOrientacao().trim().isEmpty() ? CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getOrientacao())) : "");
        campoMesclagem.adicionaHtml("DADACAFIS", andamento.getDadosAcaoFiscal() != null && !andamento.getDadosAcaoFiscal().trim().isEmpty() ? andamento.getDadosAcaoFiscal() : "");
        campoMesclagem.adiciona("DADACAFISSH", andamento.getDadosAcaoFiscal() != null && !andamento.getDadosAcaoFiscal().trim().isEmpty() ? CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(andamento.getDadosAcaoFiscal())) : "");
        // MSGSUSESP is passed through as is, while a null authenticity code becomes "".
        campoMesclagem.adiciona("MSGSUSESP", andamento.getMensagemSuspensaoEspontaneidade());
        campoMesclagem.adiciona("CODAUT", andamento.getCodigoAutenticidade() == null ? "" : andamento.getCodigoAutenticidade());
    }

    private void preencheDadosAtividade(ICampoMesclagem campoMesclagem) {
        // Formats the CNAE code through MaskUtils followed by " - " and the full activity name;
        // without a main activity the value is "".
        campoMesclagem.adiciona("ATVPRI", andamento.getOrdemServico().getSujeitoPassivo().getAtividadePrincipal().map(ea -> MaskUtils.formataCnae(ea.getAtividade().getCodigoCnae()) + " - " + ea.getAtividade().getNomeCompleto()).orElse(""));
    }

    private void preencheDadosEndereco(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("END", EnderecoSujeitoPassivoUtils.carregaDadosEndereco(andamento.getOrdemServico().getSujeitoPassivo()));
    }

    /**
     * LISAUT holds the empty string when there are no active AI/NLD/TCD documents. Otherwise it
     * holds a table with a header line followed by one 500-wide line per document, so the field's
     * type depends on the case.
     */
    private void adicionaLinhasAutosTeaf(ICampoMesclagem campoMesclagem) {
        List<AndamentoEntity> aisNldsTcds = AndamentoRepository.getInstance().buscaTodosAiNldTcdAtivosPor(andamento.getOrdemServico());
        if (aisNldsTcds.isEmpty()) {
            campoMesclagem.adiciona("LISAUT", "");
        } else {
            TableAspose tableAspose = new TableAspose();
            tableAspose.addLine(LineAspose.createLineDetail().addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("message.noDeccorerPrazoFoiConstatadoExpostoSeguir")).withWidth(500)));
            aisNldsTcds.forEach(a -> {
                LineAspose linha = LineAspose.createLineDetail();
                linha.addColumn(new ColumnAspose().withValue(geraTextoDocumentoAnalisadoAiNldTcdNoTeaf(a)).withWidth(500));
                tableAspose.addLine(linha);
            });
            campoMesclagem.adiciona("LISAUT", tableAspose);
        }
    }

    /**
     * Works on the listed AI/NLD/TCD passed in, not on the instance's own step. Map.of rejects
     * null values, so the description, dates, total and descrição do fato must all be present;
     * only the code is guarded. CAPLEG adds the capitulação text only for auditoria fiscal orders.
     */
    private static String geraTextoDocumentoAnalisadoAiNldTcdNoTeaf(AndamentoEntity andamento) {
        Map<String, String> parametros = Map.of(
                "PAPTRA", andamento.getPapelTrabalho().getDescricao(),
                "CODAND", andamento.getCodigo() == null ? "" : andamento.getCodigo(),
                "DATLAV", andamento.getDataLavratura().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "VALTOT", NumberUtils.formatMoney(andamento.getTotal()),
                "DESFAT", andamento.getDescricaoFato(),
                "CAPLEG", andamento.getOrdemServico().isProcedimentoAuditoriaFiscal() ? ", " + BundleUtils.messageBundle("label.porTerInfrigidoODispostoNo") + " " + andamento.getDispositivoPenalidade().getDispositivoObrigacao().getCaptulacaoLegal() + " " + BundleUtils.messageBundle("message.foiAutuadoPelo") + andamento.getDispositivoPenalidade().getCaptulacaoLegal() : ""
        );
        // The bundle template is filled from the map through HashTagUtils, then unescaped and
        // stripped so the table cell receives plain text.
        return CharacterUtils.removeHtmlTags(StringEscapeUtils.unescapeHtml4(HashTagUtils.replaceHashTag(BundleUtils.messageBundle("message.listaAiNldTcdTeaf"), parametros)));
    }
}
