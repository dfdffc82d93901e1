/*
 * Builds the named merge fields that fill a suspension document template, drawing on a suspension,
 * its service order, the order's taxpayer, its auditors and the suspension's acknowledgement.
 * getCamposMesclagem creates one CampoMesclagem and passes it through a fixed series of fill
 * methods, each of which adds its own keys to it. The service order is read from the suspension
 * once, in the constructor, and every fill method shares it. Auditor data is also built as
 * TableAspose tables, which are stored under their own keys; the two table builders are public and
 * can be called on their own.
 */
package br.com.mivalin.admfis.client.suspensao;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAlteracaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.util.EnderecoSujeitoPassivoUtils;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.util.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;

import static br.com.mivalin.admfis.client.util.MaskUtils.formataCnae;
import static br.com.jarch.core.util.BundleUtils.messageBundle;
import static br.com.jarch.core.util.JpaUtils.isObjectInitialize;
import static br.com.jarch.util.CharacterUtils.removeHtmlTags;

public class SuspensaoCampoMesclagem implements ICamposMesclagemPapelTrabalho {

    /**
     * Widths and font sizes shared by the header, auditor and placeholder rows of the auditor
     * table, so the matricula and name columns line up across all three row kinds.
     */
    private static final int MATRICULA_WIDTH = 101;
    private static final int MATRICULA_FONT_SIZE = 11;
    private static final int NOME_WIDTH = 500;
    private static final int NOME_FONT_SIZE = 11;

    private final OrdemServicoEntity ordemServico;
    private final SuspensaoEntity suspensao;

    /**
     * The order is read here, once, so a null suspension fails at construction rather than later
     * inside a fill method.
     */
    public SuspensaoCampoMesclagem(SuspensaoEntity suspensao) {
        this.suspensao = suspensao;
        this.ordemServico = suspensao.getOrdemServico();
    }

    @Override
    public ICampoMesclagem getCamposMesclagem() {
        ICampoMesclagem campoMesclagem = new CampoMesclagem();

        // Picks the alteration with the latest dataHoraAlteracao. An empty list falls back to a
        // new, empty alteration, and the null check on its date in preencheLavratura then decides
        // whether the current time is used.
        OrdemServicoAlteracaoEntity ultimaAlteracao = ordemServico.getListaAlteracao().stream().
                max(Comparator.comparing(UsuarioMultiTenantEntity::getDataHoraAlteracao)).orElse(new OrdemServicoAlteracaoEntity());

        // No key is written by more than one of these methods, so their order does not change
        // which value a field receives.
        preencheCamposComuns(campoMesclagem);
        preencheEndereco(campoMesclagem);
        preencheAtividade(campoMesclagem);
        preencheObjetivoFiscalizacao(campoMesclagem);
        preencheLavratura(campoMesclagem, ultimaAlteracao);
        preencheUltimaSuspensao(campoMesclagem);
        preencheDadosTributo(campoMesclagem);
        preencheDadosCancelamento(campoMesclagem);
        preencheCampoCiencia(campoMesclagem);
        return campoMesclagem;
    }

    /**
     * Acknowledgement fields are added only when an acknowledgement exists; otherwise none of
     * these keys are set. The qualification type may be null and becomes an empty string, but the
     * acknowledgement type and date are dereferenced directly, so they must be set.
     */
    private void preencheCampoCiencia(ICampoMesclagem campoMesclagem) {
        SuspensaoCienciaEntity suspensaoCiencia = suspensao.getSuspensaoCiencia();
        if (suspensaoCiencia != null) {
            campoMesclagem.adiciona("TIPQUA",suspensaoCiencia.getTipoQualificacao() == null ? "" : suspensaoCiencia.getTipoQualificacao().getDescricao());
            campoMesclagem.adiciona("NOMCIE",suspensaoCiencia.getNome());
            campoMesclagem.adiciona("DESTIPCIE",suspensaoCiencia.getTipoCiencia().getDescricao() );
            campoMesclagem.adiciona("CPFCIE",suspensaoCiencia.getCpf() );
            campoMesclagem.adiciona("RGCIE",suspensaoCiencia.getRg() );
            campoMesclagem.adiciona("ORGRGCIE",suspensaoCiencia.getOrgaoEmissor() );
            campoMesclagem.adiciona("DATCIE",suspensaoCiencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) );
            campoMesclagem.adiciona("ARCIE",suspensaoCiencia.getNumeroAr() );
        }
    }

    /**
     * Cancellation fields exist only for cancelled orders, and the cancellation date must then be
     * present. The time appears twice, as plain "HH:mm" and in the FM2 style, where 14:07 becomes
     * "14h07min". The observation is stored as HTML and, under the SH key, with its tags removed.
     */
    private void preencheDadosCancelamento(ICampoMesclagem campoMesclagem) {
        if(ordemServico.isCancelada()) {
            campoMesclagem.adiciona("CANDATLAV", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) );
            campoMesclagem.adiciona("CANHORLAV", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("HH:mm")) );
            campoMesclagem.adiciona("CANHORLAVFM2", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")) );
            campoMesclagem.adicionaHtml("CANDESMOT", ordemServico.getDadosCancelamento().getObservacaoCancelamento() );
            campoMesclagem.adiciona("CANDESMOTSH", removeHtmlTags(ordemServico.getDadosCancelamento().getObservacaoCancelamento()) );
        }
    }

    /**
     * Each tax becomes "description (start label.ate end)", with the middle word taken from the
     * message bundle, and the entries are joined with ", " in list order. An empty tax list yields
     * an empty string.
     */
    private void preencheDadosTributo(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("DESTRBPRD", ordemServico
                .getListaOrdemServicoTributo()
                .stream()
                .map(tributo -> tributo.getDescricaoTributo() + " (" + tributo.getInicioFormatado() + " " + messageBundle("label.ate") + " " + tributo.getFimFormatado() + ")")
                .collect(Collectors.joining(", ")));
    }

    private void preencheUltimaSuspensao(ICampoMesclagem campoMesclagem) {
        // Start and end dates go through DateUtils as day/month/year and are added as HTML, like
        // the reason.
        campoMesclagem.adicionaHtml("DATINISUS", DateUtils.formatddMMyyyy(suspensao.getDataInicio()) );
        campoMesclagem.adicionaHtml("DATFIMSUS", DateUtils.formatddMMyyyy(suspensao.getDataFim()) );

        campoMesclagem.adicionaHtml("MOTSUS", suspensao.getMotivo() );
        // ALTOS and its stripped twin are set to empty strings, so templates that reference them
        // still resolve to blank.
        campoMesclagem.adicionaHtml("ALTOS", "");
        campoMesclagem.adiciona("ALTOSSH", "");
    }

    /**
     * The emission time is used for ordinary orders. Complementary orders instead use the latest
     * alteration's time, or the current time when that date is null. Each case fills the same
     * three date and time formats.
     */
    private void preencheLavratura(ICampoMesclagem campoMesclagem, OrdemServicoAlteracaoEntity ultimaAlteracao) {
        LocalDateTime dataLavraturaOSComplementar;
        if(ordemServico.isComplementar()) {
            if(ultimaAlteracao.getDataHoraAlteracao() != null) {
                dataLavraturaOSComplementar = ultimaAlteracao.getDataHoraAlteracao();
            } else {
                dataLavraturaOSComplementar = LocalDateTime.now();
            }
            campoMesclagem.adiciona("DATLAV", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) );
            campoMesclagem.adiciona("HORLAV", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("HH:mm")) );
            campoMesclagem.adiciona("HORLAVFM2", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("HH'h'mm'min'")) );
        } else {
            campoMesclagem.adiciona("DATLAV", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) );
            campoMesclagem.adiciona("HORLAV", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("HH:mm")) );
            campoMesclagem.adiciona("HORLAVFM2", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")) );
        }
    }

    /**
     * Each objective's description gets its complement appended after a space when the complement
     * is non-null. Sorting the resulting strings makes the output independent of list order: "B"
     * and "A x" give "A x, B".
     */
    private void preencheObjetivoFiscalizacao(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("OBJS", ordemServico.getListaOrdemServicoObjetivoFiscalizacao()
                .stream()
                .map(objetivo -> objetivo.getDescricaoObjetivoFiscalizacao() + (objetivo.getComplemento() == null ? "" : " " + objetivo.getComplemento()))
                .sorted()
                .collect(Collectors.joining(", ")));
    }

    /**
     * With a principal activity present, ATVPRI reads "formatted CNAE - full name"; without one it
     * is an empty string, so the key is always set.
     */
    private void preencheAtividade(ICampoMesclagem campoMesclagem) {
        if (ordemServico.getSujeitoPassivo().getAtividadePrincipal().isPresent()) {
            String cnaeFormatada = formataCnae(ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getCodigoCnae());
            campoMesclagem.adiciona("ATVPRI",  cnaeFormatada + " - " + ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getNomeCompleto());
        } else {
            campoMesclagem.adiciona("ATVPRI", "");
        }
    }

    private void preencheCamposComuns(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("CODOS", ordemServico.getCodigo());
        campoMesclagem.adiciona("CODPRO", ordemServico.getCodigoProtocolo());
        campoMesclagem.adiciona("CODOSCOM", ordemServico.getCodigoComplementar());
        campoMesclagem.adiciona("RAZSOC", ordemServico.getRazaoSocialSujeitoPassivo());
        // DATINI falls back to today's date when the order has no start date.
        campoMesclagem.adiciona("DATINI", ordemServico.getInicio().orElse(LocalDate.now()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        campoMesclagem.adiciona("INSMUN",  ordemServico.getInscricaoMunicipal());
        campoMesclagem.adiciona("INSIMO", ordemServico.getInscricaoMunicipalImovel());
        campoMesclagem.adiciona("CPFCNPJ", ordemServico.getSujeitoPassivo().getCpfCnpjFormatado());
        // The same auditors go out in two layouts: a two-column grid under TABADT and stacked
        // label/value rows under TABADTLIN.
        campoMesclagem.adiciona("TABADT", getTabelaAuditores());
        campoMesclagem.adiciona("TABADTLIN", getTabelaAuditoresLinha());
        campoMesclagem.adiciona("TIPFIS", ordemServico.getTipoAcaoFiscal().getDescricao());
        campoMesclagem.adiciona("TIPPRO",  ordemServico.getTipoProcedimento().getDescricao());
        campoMesclagem.adiciona("PERINIFIM", ordemServico.getPeriodoFiscalizacao());
        // The observation is stored both as HTML and, under the SH key, with its tags removed, for
        // templates that need plain text.
        campoMesclagem.adicionaHtml("OBSOS", ordemServico.getObservacao());
        campoMesclagem.adiciona("OBSOSSH", removeHtmlTags(ordemServico.getObservacao()));
        campoMesclagem.adiciona("PRZENC",  ordemServico.getPrazo());
        campoMesclagem.adiciona("PRZENCEXT", ordemServico.getPrazoExtenso());
        campoMesclagem.adiciona("CODDOC",  ordemServico.getCodigoOrdemServico());
        campoMesclagem.adiciona("DESTIPAND", messageBundle("label.suspensaoOrdemServico"));

        // Must run before the keys below are added; it may query the repository when the opening
        // user is not loaded.
        configuraUsuarioAbertura(campoMesclagem);

        // DATCIEOS uses whichever acknowledged auditor findAny returns, while the block below
        // picks the earliest acknowledgement date.
        OrdemServicoAuditorEntity ordemServicoAuditorEntity = ordemServico.getListaAuditor().stream().filter(OrdemServicoAuditorEntity::isTemCiencia).findAny().orElse(null);
        campoMesclagem.adiciona("DATCIEOS", ordemServicoAuditorEntity == null ? "" :  ordemServicoAuditorEntity.getDataCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        if(!(ordemServico.getListaAuditor() == null || ordemServico.getListaAuditor().isEmpty())) {
            // Only auditors flagged as acknowledged are considered, and the earliest date wins. If
            // none is acknowledged, the three DATCIEAUD, HORCIEAUD and HORCIEAUDFM2 keys are left
            // unset instead of being blank.
            Optional<OrdemServicoAuditorEntity> auditor = ordemServico.getListaAuditor().stream().filter(OrdemServicoAuditorEntity::isTemCiencia).min(Comparator.comparing(OrdemServicoAuditorEntity::getDataCiencia));
            if (auditor.isPresent()) {
                LocalDateTime dataCienciaAuditor = auditor.get().getDataCiencia();

                campoMesclagem.adiciona("DATCIEAUD", dataCienciaAuditor.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                campoMesclagem.adiciona("HORCIEAUD", dataCienciaAuditor.format(DateTimeFormatter.ofPattern("HH:mm")));
                campoMesclagem.adiciona("HORCIEAUDFM2", dataCienciaAuditor.format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
            }
        }
    }

    /**
     * Uses the order's opening user when JPA reports it as initialized; otherwise it loads the
     * user through the repository singleton, so the name and matricula can be read outside a
     * lazy-loading session.
     */
    private void configuraUsuarioAbertura(ICampoMesclagem campoMesclagem) {
        UsuarioCorporativoEntity usuarioAbertura;
        if (isObjectInitialize(ordemServico.getUsuarioAbertura())) {
            usuarioAbertura = ordemServico.getUsuarioAbertura();
        } else {
            usuarioAbertura = OrdemServicoRepository.getInstance().buscaUsuarioAbertura(ordemServico);
        }

        campoMesclagem.adiciona("NOMAUDABE", usuarioAbertura.getNome());
        campoMesclagem.adiciona("MATAUDABE", usuarioAbertura.getMatricula());
    }

    /**
     * The address text is assembled entirely by EnderecoSujeitoPassivoUtils from the taxpayer.
     */
    private void preencheEndereco(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("END", EnderecoSujeitoPassivoUtils.carregaDadosEndereco(ordemServico.getSujeitoPassivo()));
    }

    /**
     * Always starts with a header row. A null auditor list adds one underscore placeholder row; a
     * non-null list adds one row per auditor, so an empty list leaves only the header.
     */
    public TableAspose getTabelaAuditores() {
        TableAspose tabela = new TableAspose();
        adicionaLinhaHeader(tabela);
        if (ordemServico.getListaAuditor() == null) {
            adicionaLinhaVazio(tabela);
        } else {
            adicionaLinhasAuditores(tabela);
        }

        return tabela;
    }


    /**
     * Emits three rows per auditor (name, cargo, matricula), each a 70-wide label followed by a
     * 200-wide bold value; two auditors give six rows. The cargo comes through the auditor's user,
     * so that chain must be populated. An empty list gives a table with no rows.
     */
    public TableAspose getTabelaAuditoresLinha() {
        TableAspose tabela = new TableAspose();
        LineAspose linhaTabela;
        for (OrdemServicoAuditorEntity entity : ordemServico.getListaAuditor()) {
            linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(messageBundle("label.nome") + ":").withWidth(70).withFontSize(11.0));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getNome()).withWidth(200).withFontSize(NOME_FONT_SIZE).withBold());
            tabela.addLine(linhaTabela);

            linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(messageBundle("label.cargo") + ":").withWidth(70).withFontSize(11.0));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getUsuario().getCargo().getDescricao()).withWidth(200).withFontSize(NOME_FONT_SIZE).withBold());
            tabela.addLine(linhaTabela);

            linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(messageBundle("label.matricula") + ":").withWidth(70).withFontSize(11.0));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getMatricula()).withWidth(200).withFontSize(NOME_FONT_SIZE).withBold());
            tabela.addLine(linhaTabela);
        }
        return tabela;
    }


    /**
     * One row per auditor in list order, with matricula and name in the widths used by the header.
     */
    private void adicionaLinhasAuditores(TableAspose tabela) {
        for (OrdemServicoAuditorEntity entity : ordemServico.getListaAuditor()) {
            LineAspose linha = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linha.addColumn(new ColumnAspose().withValue(entity.getAuditor().getMatricula()).withWidth(MATRICULA_WIDTH).withFontSize(MATRICULA_FONT_SIZE));
            linha.addColumn(new ColumnAspose().withValue(entity.getAuditor().getNome()).withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
            tabela.addLine(linha);
        }
    }

    /**
     * Underscore runs in the header's column widths leave blank lines for hand entry when no
     * auditor list exists.
     */
    private static void adicionaLinhaVazio(TableAspose tabela) {
        LineAspose linha = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
        linha.addColumn(new ColumnAspose().withValue("____________________").withFontSize(MATRICULA_FONT_SIZE).withWidth(MATRICULA_WIDTH));
        linha.addColumn(new ColumnAspose().withValue("_________________________________________________________").withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
        tabela.addLine(linha);
    }

    /**
     * Header labels come from the message bundle and use the same widths as the data rows beneath
     * them.
     */
    private static void adicionaLinhaHeader(TableAspose tabela) {
        LineAspose cabecalho = LineAspose.createLineHeader().withHeight(13).withHeightRule(1);
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.matricula")).withWidth(MATRICULA_WIDTH).withFontSize(MATRICULA_FONT_SIZE));
        cabecalho.addColumn(new ColumnAspose().withValue(messageBundle("label.nome")).withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
        tabela.addLine(cabecalho);
    }


}
