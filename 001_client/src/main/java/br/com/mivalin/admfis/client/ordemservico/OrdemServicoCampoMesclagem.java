/*
 * Turns one service order into the named merge fields of a document template. getCamposMesclagem
 * creates a CampoMesclagem and runs the preenche steps, each of which writes fields under fixed
 * short keys from the order, its taxpayer, auditors, taxes, objectives, alterations and
 * cancellation data. Text that may hold HTML is written twice: once through adicionaHtml, and once
 * with tags stripped under a key ending in SH. Auditors are also rendered as two TableAspose
 * layouts, and the latest alteration is computed once and shared by the lavratura and alteration
 * steps.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.util.EnderecoSujeitoPassivoUtils;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.core.aspose.ColumnAspose;
import br.com.mivalin.core.aspose.LineAspose;
import br.com.mivalin.core.aspose.TableAspose;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;
import br.com.jarch.util.CharacterUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;

public class OrdemServicoCampoMesclagem implements ICamposMesclagemPapelTrabalho {

    /**
     * These widths and font sizes are shared so that the header, auditor rows and placeholder row
     * of getTabelaAuditores line up, giving 101 plus 500, or 601 width units per row.
     */
    private final static int MATRICULA_WIDTH = 101;
    private final static int MATRICULA_FONT_SIZE = 11;
    private final static int NOME_WIDTH = 500;
    private final static int NOME_FONT_SIZE = 11;

    /**
     * This field is the only state and is read on every call, so changes made to the order show up
     * in the next getCamposMesclagem.
     */
    private final OrdemServicoEntity ordemServico;

    public OrdemServicoCampoMesclagem(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    @Override
    public ICampoMesclagem getCamposMesclagem() {
        var campoMesclagem = new CampoMesclagem();
        // Picks the alteration with the greatest dataHoraAlteracao; an empty list yields a new
        // OrdemServicoAlteracaoEntity, so the two steps that receive it need no null check.
        var ultimaAlteracao = ordemServico.getListaAlteracao().stream().max(Comparator.comparing(UsuarioMultiTenantEntity::getDataHoraAlteracao))
                .orElse(new OrdemServicoAlteracaoEntity());
        // Each step writes its own keys and no two steps write the same key, so reordering these
        // calls does not change the result.
        preencheCamposComuns(campoMesclagem);
        preencheEndereco(campoMesclagem);
        preencheAtividade(campoMesclagem);
        preencheObjetivoFiscalizacao(campoMesclagem);
        preencheLavratura(campoMesclagem, ultimaAlteracao);
        preencheUltimaAlteracao(campoMesclagem, ultimaAlteracao);
        preencheDadosTributo(campoMesclagem);
        preencheDadosCancelamento(campoMesclagem);
        return campoMesclagem;
    }

    /**
     * Writes the cancellation fields only for a cancelled order; otherwise no CAN key is added at
     * all, not even as an empty value. Example: a cancellation at 14:07 gives CANHORLAV 14:07 and
     * CANHORLAVFM2 14h07min, with CANDATLAV as day/month/four-digit year.
     */
    private void preencheDadosCancelamento(ICampoMesclagem campoMesclagem) {
        if (ordemServico.isCancelada()) {
            campoMesclagem.adiciona("CANDATLAV", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("CANHORLAV", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("HH:mm")));
            campoMesclagem.adiciona("CANHORLAVFM2", ordemServico.getDadosCancelamento().getDataCancelamento().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
            campoMesclagem.adicionaHtml("CANDESMOT", ordemServico.getDadosCancelamento().getObservacaoCancelamento());
            campoMesclagem.adiciona("CANDESMOTSH", CharacterUtils.removeHtmlTags(ordemServico.getDadosCancelamento().getObservacaoCancelamento()));
        }
    }

    /**
     * Joins one entry per tax as description (start, label.ate text, end), separated by a comma
     * and a space; an empty list gives an empty string. Example: taxes A and B give A (s1 <ate>
     * e1), B (s2 <ate> e2).
     */
    private void preencheDadosTributo(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("DESTRBPRD", ordemServico.getListaOrdemServicoTributo().stream()
                .map(t -> t.getDescricaoTributo() + " (" + t.getInicioFormatado() + " " + BundleUtils.messageBundle("label.ate") + " " + t.getFimFormatado() + ")")
                .collect(Collectors.joining(", ")));
    }

    /**
     * The three suspension fields are always written as empty HTML, so templates that use them
     * render blank; ALTOS and ALTOSSH carry the latest alteration's text with and without tags.
     */
    private void preencheUltimaAlteracao(ICampoMesclagem campoMesclagem, OrdemServicoAlteracaoEntity ultimaAlteracao) {
        campoMesclagem.adicionaHtml("DATINISUS", "");
        campoMesclagem.adicionaHtml("DATFIMSUS", "");
        campoMesclagem.adicionaHtml("MOTSUS", "");
        campoMesclagem.adicionaHtml("ALTOS", ultimaAlteracao.getAlteracao());
        campoMesclagem.adiciona("ALTOSSH", CharacterUtils.removeHtmlTags(ultimaAlteracao.getAlteracao()));
    }

    /**
     * For a complementary order, the lavratura moment is the latest alteration's time, or the
     * current time when that has none; for any other order it is the emission time. Both branches
     * write all three keys, so templates always find DATLAV, HORLAV and HORLAVFM2.
     */
    private void preencheLavratura(ICampoMesclagem campoMesclagem, OrdemServicoAlteracaoEntity ultimaAlteracao) {
        if (ordemServico.isComplementar()) {
            LocalDateTime dataLavraturaOSComplementar;
            if (ultimaAlteracao.getDataHoraAlteracao() != null) {
                dataLavraturaOSComplementar = ultimaAlteracao.getDataHoraAlteracao();
            } else {
                dataLavraturaOSComplementar = LocalDateTime.now();
            }
            campoMesclagem.adiciona("DATLAV", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("HORLAV", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("HH:mm")));
            campoMesclagem.adiciona("HORLAVFM2", dataLavraturaOSComplementar.format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
        } else {
            campoMesclagem.adiciona("DATLAV", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            campoMesclagem.adiciona("HORLAV", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("HH:mm")));
            campoMesclagem.adiciona("HORLAVFM2", ordemServico.getDataHoraEmissao().format(DateTimeFormatter.ofPattern("HH'h'mm'min'")));
        }
    }

    /**
     * Appends the complement after a space only when it is non-null, then sorts the texts in
     * natural String order before joining them, so the output does not depend on list order.
     * Example: B and A x become A x, B.
     */
    private void preencheObjetivoFiscalizacao(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("OBJS", ordemServico.getListaOrdemServicoObjetivoFiscalizacao().stream()
                .map(a -> a.getDescricaoObjetivoFiscalizacao() + (a.getComplemento() == null ? "" : " " + a.getComplemento()))
                .sorted()
                .collect(Collectors.joining(", ")));
    }

    /**
     * ATVPRI becomes the masked CNAE code, a dash and the activity's full name when the taxpayer
     * has a main activity, and an empty string otherwise, so the key is always present.
     */
    private void preencheAtividade(ICampoMesclagem campoMesclagem) {
        if (ordemServico.getSujeitoPassivo().getAtividadePrincipal().isPresent()) {
            var cnaeFormatada = MaskUtils.formataCnae(ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getCodigoCnae());
            campoMesclagem.adiciona("ATVPRI", cnaeFormatada + " - " + ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getNomeCompleto());
        } else {
            campoMesclagem.adiciona("ATVPRI", "");
        }
    }

    private void preencheCamposComuns(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("CODOS", ordemServico.getCodigo());
        campoMesclagem.adiciona("CODPRO", ordemServico.getCodigoProtocolo());
        campoMesclagem.adiciona("CODOSCOM", ordemServico.getCodigoComplementar());
        campoMesclagem.adiciona("RAZSOC", ordemServico.getRazaoSocialSujeitoPassivo());
        // Falls back to today's date when the order has no start date.
        campoMesclagem.adiciona("DATINI", ordemServico.getInicio().orElse(LocalDate.now()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        campoMesclagem.adiciona("INSMUN", ordemServico.getInscricaoMunicipal());
        campoMesclagem.adiciona("INSIMO", ordemServico.getInscricaoMunicipalImovel());
        campoMesclagem.adiciona("CPFCNPJ", ordemServico.getSujeitoPassivo().getCpfCnpjFormatado());
        campoMesclagem.adiciona("TABADT", getTabelaAuditores());
        campoMesclagem.adiciona("TABADTLIN", getTabelaAuditoresLinha());
        campoMesclagem.adiciona("TIPFIS", ordemServico.getTipoAcaoFiscal().getDescricao());
        campoMesclagem.adiciona("TIPPRO", ordemServico.getTipoProcedimento().getDescricao());
        campoMesclagem.adiciona("PERINIFIM", ordemServico.getPeriodoFiscalizacao());
        campoMesclagem.adicionaHtml("OBSOS", ordemServico.getObservacao());
        campoMesclagem.adiciona("OBSOSSH", CharacterUtils.removeHtmlTags(ordemServico.getObservacao()));
        campoMesclagem.adiciona("PRZENC", ordemServico.getPrazo());
        campoMesclagem.adiciona("PRZENCEXT", ordemServico.getPrazoExtenso());
        configuraUsuarioAbertura(campoMesclagem);

        // DATCIEOS takes the acknowledgement date of whichever acknowledged auditor findAny
        // returns, which is not necessarily the earliest, or an empty string when no auditor has
        // acknowledged.
        var ordemServicoAuditorEntity = ordemServico.getListaAuditor().stream()
                .filter(OrdemServicoAuditorEntity::isTemCiencia)
                .findAny()
                .orElse(null);

        campoMesclagem.adiciona("DATCIEOS", ordemServicoAuditorEntity == null ? "" : ordemServicoAuditorEntity.getDataCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));

        if (ordemServico.getListaAuditor() != null && !ordemServico.getListaAuditor().isEmpty()) {
            // DATCIEAUD and its two time keys use the earliest acknowledgement among the auditors;
            // when no auditor has acknowledged, these three keys are not written at all.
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
     * Uses the opening user already on the order when JpaUtils reports it as initialised;
     * otherwise it fetches the user through OrdemServicoRepository, so the uninitialised
     * association is not read directly. NOMAUDABE and MATAUDABE then take that user's name and
     * matricula.
     */
    private void configuraUsuarioAbertura(ICampoMesclagem campoMesclagem) {
        UsuarioCorporativoEntity usuarioAbertura;
        if (JpaUtils.isObjectInitialize(ordemServico.getUsuarioAbertura())) {
            usuarioAbertura = ordemServico.getUsuarioAbertura();
        } else {
            usuarioAbertura = OrdemServicoRepository.getInstance().buscaUsuarioAbertura(ordemServico);
        }
        campoMesclagem.adiciona("NOMAUDABE", usuarioAbertura.getNome());
        campoMesclagem.adiciona("MATAUDABE", usuarioAbertura.getMatricula());
    }

    private void preencheEndereco(ICampoMesclagem campoMesclagem) {
        campoMesclagem.adiciona("END", EnderecoSujeitoPassivoUtils.carregaDadosEndereco(ordemServico.getSujeitoPassivo()));
    }

    /**
     * Builds a header row plus one matricula/name row per auditor. A null auditor list gives the
     * header plus one underscore placeholder row, while an empty list gives the header alone.
     * Example: two auditors give three rows.
     */
    public TableAspose getTabelaAuditores() {
        var tabela = new TableAspose();
        adicionaLinhaHeader(tabela);
        if (ordemServico.getListaAuditor() == null) {
            adicionaLinhaVazio(tabela);
        } else {
            adicionaLinhasAuditores(tabela);
        }
        return tabela;
    }

    /**
     * Lays out each auditor as three label/value rows (name, cargo, matricula), with labels 70
     * wide, values 200 wide in bold, and no header; two auditors give six rows. The cargo is read
     * through the auditor, its usuario and that user's cargo, so each of these must be set.
     */
    public TableAspose getTabelaAuditoresLinha() {
        var tabela = new TableAspose();
        for (OrdemServicoAuditorEntity entity : ordemServico.getListaAuditor()) {
            var linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.nome") + ":").withWidth(70).withFontSize(11));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getNome()).withWidth(200).withFontSize(11).withBold());
            tabela.addLine(linhaTabela);
            linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.cargo") + ":").withWidth(70).withFontSize(11));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getUsuario().getCargo().getDescricao()).withWidth(200).withFontSize(11).withBold());
            tabela.addLine(linhaTabela);
            linhaTabela = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linhaTabela.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.matricula") + ":").withWidth(70).withFontSize(11));
            linhaTabela.addColumn(new ColumnAspose().withValue(entity.getAuditor().getMatricula()).withWidth(200).withFontSize(11).withBold());
            tabela.addLine(linhaTabela);
        }
        return tabela;
    }

    /**
     * Adds one row per auditor in list order, using the same widths and font sizes as the header
     * so that the columns align.
     */
    private void adicionaLinhasAuditores(TableAspose tabela) {
        for (OrdemServicoAuditorEntity entity : ordemServico.getListaAuditor()) {
            var linha = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
            linha.addColumn(new ColumnAspose().withValue(entity.getAuditor().getMatricula()).withWidth(MATRICULA_WIDTH).withFontSize(MATRICULA_FONT_SIZE));
            linha.addColumn(new ColumnAspose().withValue(entity.getAuditor().getNome()).withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
            tabela.addLine(linha);
        }
    }

    /**
     * Fills both columns with underscores at the header widths; this row is used when the order
     * has no auditor list.
     */
    private static void adicionaLinhaVazio(TableAspose tabela) {
        var linha = LineAspose.createLineDetail().withHeight(13).withHeightRule(1);
        linha.addColumn(new ColumnAspose().withValue("____________________").withFontSize(MATRICULA_FONT_SIZE).withWidth(MATRICULA_WIDTH));
        linha.addColumn(new ColumnAspose().withValue("_________________________________________________________").withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
        tabela.addLine(linha);
    }

    private static void adicionaLinhaHeader(TableAspose tabela) {
        var cabecalho = LineAspose.createLineHeader().withHeight(13).withHeightRule(1);
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.matricula")).withWidth(MATRICULA_WIDTH).withFontSize(MATRICULA_FONT_SIZE));
        cabecalho.addColumn(new ColumnAspose().withValue(BundleUtils.messageBundle("label.nome")).withWidth(NOME_WIDTH).withFontSize(NOME_FONT_SIZE));
        tabela.addLine(cabecalho);
    }

}
